package com.dalrotor.core.utils

enum class NavigationType(val type: String) {
    BOTTOM("bottom"),
    DRAWER("drawer")
}

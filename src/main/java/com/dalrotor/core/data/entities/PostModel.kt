package com.dalrotor.core.data.entities

import io.realm.RealmObject

open class PostModel : RealmObject() {
    var id: String? = null
    var title: String? = null
    var type: String? = null

    enum class PostType(val type: String) {
        ARTICLE("article"),
        VIDEO("video");

        companion object {
            // Unknown types open as articles
            fun getType(type: String?) = values().firstOrNull { it.type == type } ?: ARTICLE
        }
    }
}

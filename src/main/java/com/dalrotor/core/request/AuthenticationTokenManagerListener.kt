package com.dalrotor.core.request

interface AuthenticationTokenManagerListener {
    fun authenticationSignIn()
    fun authenticationSignOut()
}

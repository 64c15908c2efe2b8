package com.dalrotor.core.data.dao

import com.dalrotor.core.request.AuthenticationTokenManager

class AuthenticationDao {

    fun logout() {
        AuthenticationTokenManager.getInstance().token = null
    }
}

/*
 * Keeps the sign-in token in shared preferences and tells registered listeners when it changes.
 * There is one process-wide instance, which init creates and getInstance returns. Calling
 * getInstance before init throws, because the instance is lateinit.
 */
package com.dalrotor.core.request

import android.content.Context

import com.dalrotor.core.utils.DataProcessor

class AuthenticationTokenManager private constructor(context: Context) {

    private val mDataProcessor = DataProcessor(context)
    private val mListeners = mutableSetOf<AuthenticationTokenManagerListener>()

    // A change of the stored token signs the listeners in or out
    var token: String?
        get() = mDataProcessor.getStr("AUTHENTICATION_TOKEN")
        set(value) {
            // Setting the same value again notifies no one.
            if (value == token) return
            mDataProcessor.setStr("AUTHENTICATION_TOKEN", value)
            // Iterates over a copy, so a listener may register or unregister during the call.
            mListeners.toList().forEach { if (value != null) it.authenticationSignIn() else it.authenticationSignOut() }
        }

    fun registerListener(listener: AuthenticationTokenManagerListener) = mListeners.add(listener)

    fun unregisterListener(listener: AuthenticationTokenManagerListener) = mListeners.remove(listener)

    companion object {
        private lateinit var sInstance: AuthenticationTokenManager

        fun init(context: Context) {
            sInstance = AuthenticationTokenManager(context)
        }

        fun getInstance() = sInstance
    }
}

interface AuthenticationTokenManagerListener {
    fun authenticationSignIn()
    fun authenticationSignOut()
}

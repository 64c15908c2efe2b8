// Stand-in for Firebase Cloud Messaging (the maker's project can't be had): messages come only by onMessageReceived.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent

abstract class FirebaseMessagingService : Service() {
    abstract fun onMessageReceived(message: RemoteMessage)

    override fun onBind(intent: Intent?) = null
}

class RemoteMessage(val data: Map<String, String>)

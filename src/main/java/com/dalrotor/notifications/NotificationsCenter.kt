/*
 * Receives push messages and hands each one to the registered manager. For payloads with a title
 * or a message, it then posts a notification whose tap sends the manager's pending intent. The
 * manager is a static field set by register, and without it messages are ignored. The channel is
 * created on every message, which Android treats as a no-op once the channel exists.
 */
package com.dalrotor.notifications

import android.app.NotificationChannel
import android.app.NotificationManager.IMPORTANCE_DEFAULT
import android.app.PendingIntent
import android.content.Context
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.dalrotor.R
import com.dalrotor.notifications.data.PayloadModel
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class NotificationsCenter : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val manager = getManager() ?: return
        val payload = PayloadModel(message.data)
        manager.notificationReceived(payload)
        // toModel is null when both the title and the message are blank, so such a message reaches
        // the manager but is not shown.
        if (payload.toModel == null) return
        // Post the notification, whose tap opens the main screen
        val notification = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(R.drawable.ic_home)
            .setContentTitle(payload.title)
            .setContentText(payload.message)
            .setAutoCancel(true)
            .setContentIntent(manager.notificationPendingIntent(this, payload))
        NotificationManagerCompat.from(this).apply {
            createNotificationChannel(NotificationChannel(CHANNEL, getString(R.string.app_name), IMPORTANCE_DEFAULT))
            // PayloadModel does not override hashCode, so the notification id comes from the
            // object's identity hash.
            notify(payload.hashCode(), notification.build())
        }
    }

    interface NotificationsCenterManager {
        fun notificationPendingIntent(context: Context, payloadModel: PayloadModel): PendingIntent
        fun notificationReceived(payloadModel: PayloadModel)
        fun notificationOpenDetail(context: Context, extras: Bundle?)
        fun notificationClicked(context: Context, extras: Bundle?)
    }

    companion object {
        private const val CHANNEL = "notifications"
        private var sManager: NotificationsCenterManager? = null

        fun register(manager: NotificationsCenterManager) {
            sManager = manager
        }

        fun getManager() = sManager
    }
}

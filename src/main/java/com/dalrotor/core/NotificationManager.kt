package com.dalrotor.core

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.google.gson.Gson
import com.dalrotor.core.data.dao.ConfigurationDao
import com.dalrotor.core.data.dao.NotificationDao
import com.dalrotor.core.data.entities.NotificationModel
import com.dalrotor.core.utils.NavigationType
import com.dalrotor.core.data.entities.PostModel
import com.dalrotor.managers.NavigationManager
import com.dalrotor.managers.PreferencesManager
import com.dalrotor.notifications.NotificationsCenter
import com.dalrotor.notifications.data.PayloadModel
import com.dalrotor.ui.main.bottom.MainBottomActivity
import com.dalrotor.ui.main.drawer.MainDrawerActivity

import java.util.Date

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

//------------------------------------------------------------------------------------------
// NotificationManager
//------------------------------------------------------------------------------------------
class NotificationManager : NotificationsCenter.NotificationsCenterManager, KoinComponent {

    // Notification intent extra constants
    companion object {
        /**
         * Extras under this key hold a NotificationModel as JSON, written by
         * notificationPendingIntent and read back by notificationOpenDetail and
         * notificationClicked.
         */
        const val EXTRA_NOTIFICATION = "KEY_EXTRA_NOTIFICATION"
    }

    // DAOs
    private val notificationDao: NotificationDao by lazy { NotificationDao() }
    /**
     * The DAOs are created on first use, not when this object is built.
     */
    private val configurationDao: ConfigurationDao by lazy { ConfigurationDao() }

    // Get preferences
    private val preferences: PreferencesManager by inject()

    //------------------------------------------------------------------------------------------
    // notificationPendingIntent builds the pending intent opened by a notification
    //------------------------------------------------------------------------------------------
    override fun notificationPendingIntent(context: Context, payloadModel: PayloadModel): PendingIntent {
        // Navigate to
        var intent = Intent(context, MainBottomActivity::class.java)
        // Get config
        val config = configurationDao.fetchSingle()
        // Check config model
        if (config?.menuType == NavigationType.DRAWER.type) {
            // Navigate to the MainDrawerActivity
            intent = Intent(context, MainDrawerActivity::class.java)
        }
        // Prepare flag
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                // With CLEAR_TOP and SINGLE_TOP, an open instance of the main activity is reused
                // instead of stacking a new one. The bottom activity is the default, including
                // when no configuration is stored.
                Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Map PayloadModel to NotificationModel
        val notification = payloadModel.toModel
        // Add notification model to be able to process it later
        intent.putExtra(EXTRA_NOTIFICATION, Gson().toJson(notification))
        // Build notification pending activity intent
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, so the latest extras replace earlier ones. A null model is serialized as
        // the JSON "null", which reads back as null.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    //------------------------------------------------------------------------------------------
    // notificationReceived stores the received payload as a notification model
    //------------------------------------------------------------------------------------------
    override fun notificationReceived(payloadModel: PayloadModel) {
        // Payloads that map to no model are not stored.
        payloadModel.toModel?.apply {
            // Save notification to database
            notificationDao.insertOrUpdate(this)
        }
    }

    //------------------------------------------------------------------------------------------
    // notificationOpenDetail prepare open detail activity
    //------------------------------------------------------------------------------------------
    override fun notificationOpenDetail(context: Context, extras: Bundle?) {
        // A notification in the extras takes priority over one saved in preferences.
        var json = extras?.getString(EXTRA_NOTIFICATION)
        if (json == null) {
            // Maybe a preferences has the notification
            json = preferences.notification
        }
        // Process the json
        json?.apply {
            // The saved notification is cleared before the link is checked, so a notification
            // without a link is still consumed. Gson throws on malformed JSON.
            Gson().fromJson(this, NotificationModel::class.java)?.apply {
                // Clear notification
                preferences.clearNotification()
                // Detail link must not to be empty
                detailLink?.apply {
                    // A blank link opens nothing.
                    if (this.isNotBlank()) {
                        // Open detail page
                        NavigationManager.instance.openDetail(context,
                            PostModel.PostType.getType(postType),
                            postId,
                            detailLink,
                            false)
                    }
                }
            }
        }
    }

    //------------------------------------------------------------------------------------------
    // notificationClicked process notification data
    //------------------------------------------------------------------------------------------
    override fun notificationClicked(context: Context, extras: Bundle?) {
        // Plain detailLink extras take priority over an embedded notification JSON.
        var notification: NotificationModel? = null
        // Get notification data, could be saved in case when the application wasn't started
        // Get id
        val id = extras?.getString("id")
        // Get detailLink
        val detailLink = extras?.getString("detailLink")
        // Get notification post type: see PostModel.get/set type
        val postType = extras?.getString("postType")
        // Check detail link to not to be empty
        if (!detailLink.isNullOrBlank()) {
            // Notification has some data to restore when this application will be started
            val date = Date()
            notification = NotificationModel().apply {
                // The id is the current date as text, which has one-second resolution, so two
                // clicks within the same second share an id.
                this.id = date.toString()
                this.date = date
                this.postId = id
                this.detailLink = detailLink
                this.postType = postType
            }
        } else if (extras != null && extras.containsKey(EXTRA_NOTIFICATION)) {
            // Check if it has embedded notification
            extras.getString(EXTRA_NOTIFICATION)?.apply {
                Gson().fromJson(this, NotificationModel::class.java)?.apply {
                    notification = this
                }
            }
        }
        // This data will be processed in the detail activity
        notification?.apply {
            // Only one notification is kept, and a later click overwrites an earlier one that was
            // never processed.
            preferences.notification = Gson().toJson(this)
        }
    }
}

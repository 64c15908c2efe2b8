package com.dalrotor

import android.app.Activity.RESULT_OK
import android.content.Intent

import com.dalrotor.core.NotificationManager
import com.dalrotor.core.data.dao.ConfigurationDao
import com.dalrotor.core.data.dao.NotificationDao
import com.dalrotor.core.data.entities.NotificationModel
import com.dalrotor.core.utils.DataProcessor
import com.dalrotor.managers.AdManager
import com.dalrotor.managers.PreferencesManager
import com.dalrotor.notifications.NotificationsCenter
import com.dalrotor.ui.main.bottom.MainBottomActivity
import com.dalrotor.ui.main.drawer.MainDrawerActivity
import com.dalrotor.ui.qr.CodeReaderActivity
import com.google.firebase.messaging.RemoteMessage

import io.realm.Realm

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

// App start, code scanning and notifications
class StartTest : AppTest() {

    @Test
    fun startSetsUpDatabaseKoinAndNotifications() {
        NotificationDao().insertOrUpdate(NotificationModel().apply { id = "1" })
        assertEquals("1", Realm.getDefaultInstance().where(NotificationModel::class.java).findFirst()!!.id)
        GlobalContext.get().get<AdManager>()
        assertTrue(NotificationsCenter.getManager() is NotificationManager)
    }

    // Start the launcher and answer its scan as the scanner would
    private fun scan(text: String?) = Robolectric.setupActivity(CodeReaderActivity::class.java).also {
        shadowOf(it).receiveResult(shadowOf(it).nextStartedActivityForResult.intent, RESULT_OK, Intent().putExtra("SCAN_RESULT", text))
    }

    @Test
    fun scannedCodeOpensBottomScreenWithConfigurationStored() {
        val activity = scan("$cms/config/bottom")
        waitFor { activity.isFinishing }
        assertEquals(MainBottomActivity::class.java.name, opened(activity))
        assertEquals(4, ConfigurationDao().fetchSingle()!!.menu!!.size)
    }

    @Test
    fun storedDrawerEndpointOpensDrawerScreenWithoutScanning() {
        DataProcessor(app).setStr(DataProcessor.CONFIG_ENDPOINT, "$cms/config/drawer")
        val activity = Robolectric.setupActivity(CodeReaderActivity::class.java)
        waitFor { activity.isFinishing }
        assertEquals(MainDrawerActivity::class.java.name, opened(activity))
        assertNull(opened(activity))
    }

    @Test
    fun emptyScanShowsMessageAndLeavesTheScanner() {
        assertTrue(opened(scan(null))!!.endsWith("CaptureActivity"))
        assertEquals(app.getString(R.string.scan_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pushMessageIsStoredAndItsTapOpensTheDetail() {
        store("drawer")
        val message = RemoteMessage(mapOf("id" to "h1", "title" to "Port", "detailLink" to "https://example.com/h1"))
        Robolectric.setupService(NotificationsCenter::class.java).onMessageReceived(message)
        assertEquals("h1", Realm.getDefaultInstance().where(NotificationModel::class.java).findFirst()!!.postId)
        val notification = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.single()
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals("https://example.com/h1", opened(Robolectric.buildActivity(MainDrawerActivity::class.java, tap).setup().get()))
    }

    @Test
    fun trayTapIsKeptThenOpenedAndCleared() {
        Robolectric.buildActivity(CodeReaderActivity::class.java, Intent().putExtra("detailLink", " ")).setup()
        val preferences = GlobalContext.get().get<PreferencesManager>()
        assertNull(preferences.notification)
        Robolectric.buildActivity(CodeReaderActivity::class.java, Intent().putExtra("detailLink", "https://example.com/1")).setup()
        assertEquals("https://example.com/1", opened(Robolectric.setupActivity(MainBottomActivity::class.java)))
        assertNull(preferences.notification)
    }
}

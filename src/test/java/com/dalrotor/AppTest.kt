/*
 * Runs the app under Robolectric against a local content server and checks its main paths end to
 * end: start-up, scanning, the bottom and drawer screens with paging, push messages and opening a
 * detail. Network work runs on io threads, so the tests drive the main looper through waitFor
 * until the expected state appears. store saves a configuration the way a scan would, and start
 * launches a main screen on it.
 */
package com.dalrotor

import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.ListView
import android.widget.TextView

import com.aurelhubert.ahbottomnavigation.R.id.bottom_navigation_item_title
import com.dalrotor.components.navigation.BottomNavigation
import com.dalrotor.core.NotificationManager
import com.dalrotor.core.data.dao.ConfigurationDao
import com.dalrotor.core.data.dao.NotificationDao
import com.dalrotor.core.data.dao.SectionDao
import com.dalrotor.core.data.entities.ConfigurationModel
import com.dalrotor.core.data.entities.NotificationModel
import com.dalrotor.core.request.AuthenticationTokenManager
import com.dalrotor.core.utils.DataProcessor
import com.dalrotor.managers.AdManager
import com.dalrotor.managers.PreferencesManager
import com.dalrotor.notifications.NotificationsCenter
import com.dalrotor.ui.main.MainBaseActivity
import com.dalrotor.ui.main.bottom.MainBottomActivity
import com.dalrotor.ui.main.drawer.MainDrawerActivity
import com.dalrotor.ui.qr.CodeReaderActivity
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson

import io.realm.Realm

import org.altbeacon.beacon.BeaconManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import java.net.URL
import java.time.Duration

// Each test's Application starts Koin
@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * startKoin throws while Koin is already running, so Koin must be stopped between tests.
     */
    @After
    fun stopApp() = stopKoin()

    // Run the main looper while io threads work, until the condition holds
    private fun waitFor(condition: () -> Boolean) {
        // Up to 250 rounds, each advancing the main looper by 20 ms and sleeping 20 ms of real
        // time, before the wait fails.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("Timed out")
    }

    /**
     * Gives the class of the next started activity, or its data URI when it has no component, as
     * for a link opened through ACTION_VIEW. It is null when nothing was started.
     */
    private fun opened(activity: Activity) = shadowOf(activity).nextStartedActivity?.run { component?.className ?: dataString }

    private fun store(type: String) {
        // Fetches the configuration directly and stores both the configuration and its endpoint.
        ConfigurationDao().insertOrUpdate(Gson().fromJson(URL("$cms/config/$type").readText(), ConfigurationModel::class.java))
        DataProcessor(app).setStr(DataProcessor.CONFIG_ENDPOINT, "$cms/config/$type")
    }

    private fun <A : MainBaseActivity> start(activity: Class<A>, type: String): A {
        store(type)
        // Set before setupActivity, which runs the activity's create, start and resume.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        return Robolectric.setupActivity(activity)
    }

    // The post titles that the shown section lists
    private fun titles(activity: MainBaseActivity) = activity.findViewById<ListView?>(android.R.id.list)?.run { (0 until count).map(::getItemAtPosition) }

    @Test
    fun startSetsUpDatabaseKoinAndNotifications() {
        // Writing and then reading a notification shows that start-up configured the default
        // Realm.
        NotificationDao().insertOrUpdate(NotificationModel())
        assertTrue(Realm.getDefaultInstance().where(NotificationModel::class.java).findFirst() != null)
        // Throws unless the Koin module was loaded.
        GlobalContext.get().get<AdManager>()
        assertTrue(NotificationsCenter.getManager() is NotificationManager)
    }

    @Test
    fun scannedCodeOpensBottomScreenAndAnEmptyOneShowsMessage() {
        val activity = Robolectric.setupActivity(CodeReaderActivity::class.java)
        // The scan request that onCreate started, since no endpoint is stored yet.
        val scanner = shadowOf(activity).nextStartedActivityForResult.intent
        // A result without SCAN_RESULT reads as an empty scan.
        shadowOf(activity).receiveResult(scanner, RESULT_OK, Intent())
        assertEquals(app.getString(R.string.scan_failed), ShadowToast.getTextOfLatestToast())
        shadowOf(activity).receiveResult(scanner, RESULT_OK, Intent().putExtra("SCAN_RESULT", "$cms/config/bottom"))
        // Finishing means the configuration loaded and the next screen started.
        waitFor { activity.isFinishing }
        assertEquals(MainBottomActivity::class.java.name, opened(activity))
        assertEquals(4, ConfigurationDao().fetchSingle()!!.menu!!.size)
    }

    @Test
    fun bottomScreenShowsMenuAndSectionsPageByPage() {
        val activity = start(MainBottomActivity::class.java, "bottom")
        val navigation = activity.findViewById<BottomNavigation>(R.id.bottom_navigation)
        // Three post titles across the home section's two widgets.
        waitFor { titles(activity) == listOf("Port opens", "New tram", "Fair") }
        assertEquals(2, SectionDao().fetchSingle("home")!!.widgets!!.size)
        assertTrue(BeaconManager.getInstanceForApplication(app).rangedRegions.isNotEmpty())
        // -1 marks icons that were not made from a resource. The last two items use local
        // drawables.
        val icons = listOf(-1, -1, R.drawable.ic_home, R.drawable.ic_qr_code)
        assertEquals(icons, (0..3).map { shadowOf(navigation.getItem(it).getDrawable(app)).createdFromResId })
        assertEquals("NEWS", navigation.getItem(1).getTitle(app))
        assertEquals(app.getColor(R.color.menuHighlightedColor), (navigation.getViewAtPosition(1).background as ColorDrawable).color)
        fun typeface(position: Int) = navigation.getViewAtPosition(position).findViewById<TextView>(bottom_navigation_item_title).typeface
        // The selected first tab uses the bold typeface the activity passed in.
        assertEquals(Typeface.DEFAULT_BOLD, typeface(0))
        navigation.getViewAtPosition(1).performClick()
        // Selecting tab 1 loads its section and moves the bold typeface to that tab.
        waitFor { titles(activity) == listOf("Council") && typeface(1) == Typeface.DEFAULT_BOLD && typeface(0) == Typeface.DEFAULT }
        navigation.getViewAtPosition(2).performClick()
        waitFor { titles(activity) == listOf("Best of May") }
        val shown = navigation.getItem(0)
        // A sign-in notifies the token listeners. The test expects the bar to be rebuilt, still
        // with four items.
        AuthenticationTokenManager.getInstance().token = "token"
        waitFor { navigation.getItem(0) !== shown && navigation.itemsCount == 4 }
    }

    @Test
    fun drawerScreenShowsMenuAndResetsOnQrcode() {
        val activity = start(MainDrawerActivity::class.java, "drawer")
        val list = activity.findViewById<ListView>(R.id.drawer_list)
        // Three rows in the first section, and the menu's second title in the drawer.
        waitFor { titles(activity)?.size == 3 && list.getItemAtPosition(1) == "News" }
        // The fourth item is expected to open the code reader and clear the stored configuration.
        shadowOf(list).performItemClick(3)
        assertEquals(CodeReaderActivity::class.java.name, opened(activity))
        assertNull(ConfigurationDao().fetchSingle())
    }

    @Test
    fun pushMessageIsStoredAndItsTapOpensTheDetail() {
        store("drawer")
        // There is no message key, but the title alone makes toModel non-null, so the notification
        // is shown.
        val message = RemoteMessage(mapOf("id" to "h1", "title" to "Port", "detailLink" to "https://example.com/h1"))
        Robolectric.setupService(NotificationsCenter::class.java).onMessageReceived(message)
        // The manager is expected to store toModel, whose postId is the payload's id.
        assertEquals("h1", Realm.getDefaultInstance().where(NotificationModel::class.java).findFirst()!!.postId)
        val notification = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.single()
        // The intent that a tap on the notification would send.
        val tap = shadowOf(notification.contentIntent).savedIntent
        // The drawer screen, started with that intent, is expected to open the link.
        assertEquals("https://example.com/h1", opened(Robolectric.buildActivity(MainDrawerActivity::class.java, tap).setup().get()))
    }

    @Test
    fun trayTapOpensTheStoredMainScreenAndThenTheDetail() {
        store("drawer")
        // A detailLink extra of the kind a tray tap carries. With an endpoint stored, no scan
        // starts.
        val launcher = Robolectric.buildActivity(CodeReaderActivity::class.java, Intent().putExtra("detailLink", "https://example.com/1")).setup().get()
        waitFor { launcher.isFinishing }
        assertEquals(MainDrawerActivity::class.java.name, opened(launcher))
        // The next main screen opens the link and clears the stored notification.
        assertEquals("https://example.com/1", opened(Robolectric.setupActivity(MainDrawerActivity::class.java)))
        assertNull(GlobalContext.get().get<PreferencesManager>().notification)
    }

    companion object {
        // The content server, started once on a free port
        private val cms by lazy {
            // The argument 0 and the first output line carry the port. Error output is discarded.
            val process = ProcessBuilder("python3", "stubs/cms.py", "0").redirectError(ProcessBuilder.Redirect.DISCARD).start()
            // Ends the server when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(Thread(process::destroy))
            "http://127.0.0.1:" + process.inputStream.bufferedReader().readLine()
        }
    }
}

package com.dalrotor

import android.content.pm.PackageManager
import android.os.Looper
import android.view.ViewGroup
import android.widget.ListView

import com.dalrotor.components.navigation.BottomNavigation
import com.dalrotor.core.data.dao.ConfigurationDao
import com.dalrotor.core.data.dao.SectionDao
import com.dalrotor.core.data.entities.ConfigurationModel
import com.dalrotor.core.request.AuthenticationTokenManager
import com.dalrotor.core.utils.DataProcessor
import com.dalrotor.ui.main.MainBaseActivity
import com.dalrotor.ui.main.bottom.MainBottomActivity
import com.dalrotor.ui.main.drawer.MainDrawerActivity
import com.dalrotor.ui.qr.CodeReaderActivity
import com.google.gson.Gson
import com.mobinteg.imageloadingsdk.toMD5

import org.altbeacon.beacon.BeaconManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import java.io.File
import java.net.URL
import java.time.Duration

class MainScreenTest : AppTest() {

    // Start a main screen with the server's configuration stored, less the items past `size`
    private fun <A : MainBaseActivity> start(activity: Class<A>, type: String, size: Int = 4): A {
        val endpoint = Cms.base + "/config/" + type
        val configuration = Gson().fromJson(URL(endpoint).readText(), ConfigurationModel::class.java)
        configuration.menu!!.subList(size, 4).clear()
        ConfigurationDao().insertOrUpdate(configuration)
        DataProcessor(app).setStr(DataProcessor.CONFIG_ENDPOINT, endpoint)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        return Robolectric.setupActivity(activity)
    }

    private fun titles(activity: MainBaseActivity): List<String> {
        val refresh = activity.findViewById<ViewGroup>(R.id.main_holder).getChildAt(0) as ViewGroup? ?: return listOf()
        val list = (0 until refresh.childCount).map(refresh::getChildAt).filterIsInstance<ListView>().single()
        return (0 until list.count).map { list.getItemAtPosition(it) as String }
    }

    @Test
    fun bottomScreenShowsMenuAndItsSections() {
        val activity = start(MainBottomActivity::class.java, "bottom")
        val navigation = activity.findViewById<BottomNavigation>(R.id.bottom_navigation)
        // The first item's section shows every page, each stored
        waitFor { titles(activity).size == 5 }
        assertEquals(listOf("Harbour reopens", "New tram line", "Market day", "Library hours", "Fair weather"), titles(activity))
        assertEquals(3, SectionDao().fetchSingle("home")!!.widgets!!.size)
        assertEquals(4, navigation.itemsCount)
        assertTrue(File(app.cacheDir.parent, (Cms.base + "/icons/home.png").toMD5() + ".png").exists())
        navigation.getViewAtPosition(1).performClick()
        waitFor { titles(activity) == listOf("Council meets", "Bridge works") }
        // A fixed section shows as it is
        navigation.getViewAtPosition(2).performClick()
        waitFor { titles(activity) == listOf("Pick of the week") }
    }

    @Test
    fun drawerScreenShowsTitlesAndSwitchesSections() {
        val activity = start(MainDrawerActivity::class.java, "drawer")
        val list = activity.findViewById<ListView>(R.id.drawer_list)
        waitFor { titles(activity).size == 5 }
        assertEquals(listOf("Home", "News", "Picks", "Scan"), (0 until list.count).map { list.getItemAtPosition(it) })
        shadowOf(list).performItemClick(1)
        waitFor { titles(activity) == listOf("Council meets", "Bridge works") }
    }

    @Test
    fun qrcodeItemResetsAndOpensScanner() {
        val activity = start(MainBottomActivity::class.java, "bottom")
        activity.switchFragment(activity, ConfigurationDao().fetchSingle()!!.menu!![3], null)
        assertEquals(CodeReaderActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        assertNull(DataProcessor(app).getStr(DataProcessor.CONFIG_ENDPOINT))
        assertNull(ConfigurationDao().fetchSingle())
    }

    @Test
    fun backTwiceWithinTimeExits() {
        val activity = Robolectric.setupActivity(MainBottomActivity::class.java)
        activity.onBackPressed()
        assertEquals(app.getString(R.string.back_to_exit), ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun signInRebuildsMenu() {
        val activity = start(MainBottomActivity::class.java, "bottom", 3)
        val navigation = activity.findViewById<BottomNavigation>(R.id.bottom_navigation)
        waitFor { navigation.itemsCount == 3 }
        AuthenticationTokenManager.getInstance().token = "token"
        waitFor { navigation.itemsCount == 4 }
    }

    @Test
    fun beaconsRangeAfterServiceConnects() {
        start(MainBottomActivity::class.java, "bottom")
        waitFor { BeaconManager.getInstanceForApplication(app).rangedRegions.isNotEmpty() }
    }
}

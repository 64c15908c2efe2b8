package com.dalrotor

import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import com.aurelhubert.ahbottomnavigation.R.id.bottom_navigation_item_title
import com.dalrotor.components.navigation.BottomNavigation
import com.dalrotor.components.navigation.NavigationDecorator
import com.dalrotor.core.data.dao.ConfigurationDao
import com.dalrotor.core.data.dao.SectionDao
import com.dalrotor.core.data.entities.MenuModel
import com.dalrotor.core.request.AuthenticationTokenManager
import com.dalrotor.ui.main.MainBaseActivity
import com.dalrotor.ui.main.bottom.MainBottomActivity
import com.dalrotor.ui.main.drawer.MainDrawerActivity
import com.dalrotor.ui.qr.CodeReaderActivity
import com.mobinteg.imageloadingsdk.toMD5

import org.altbeacon.beacon.BeaconManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import java.io.File
import java.time.Duration

// Main screens, bottom navigation and sections
class MainScreenTest : AppTest() {

    private fun <A : MainBaseActivity> start(activity: Class<A>, type: String = "bottom", size: Int = 4): A {
        store(type, size)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        return Robolectric.setupActivity(activity)
    }

    // The post titles that the shown section lists
    private fun titles(activity: MainBaseActivity): List<Any> {
        val refresh = activity.findViewById<ViewGroup>(R.id.main_holder).getChildAt(0) as ViewGroup? ?: return listOf()
        val list = (0 until refresh.childCount).map(refresh::getChildAt).filterIsInstance<ListView>().single()
        return (0 until list.count).map(list::getItemAtPosition)
    }

    @Test
    fun bottomScreenShowsMenuAndSectionsPageByPage() {
        val activity = start(MainBottomActivity::class.java)
        val navigation = activity.findViewById<BottomNavigation>(R.id.bottom_navigation)
        waitFor { titles(activity) == listOf("Port opens", "New tram", "Fair") }
        assertEquals(2, SectionDao().fetchSingle("home")!!.widgets!!.size)
        assertTrue(File(app.cacheDir.parent, "$cms/icons/home.png".toMD5() + ".png").exists())
        assertTrue(BeaconManager.getInstanceForApplication(app).rangedRegions.isNotEmpty())
        navigation.getViewAtPosition(1).performClick()
        waitFor { titles(activity) == listOf("Council") }
        navigation.getViewAtPosition(2).performClick()
        waitFor { titles(activity) == listOf("Best of May") }
    }

    @Test
    fun drawerScreenListsTitlesAndSwitchesSections() {
        val activity = start(MainDrawerActivity::class.java, "drawer")
        val list = activity.findViewById<ListView>(R.id.drawer_list)
        waitFor { titles(activity).size == 3 && list.getItemAtPosition(3) == "Scan" }
        shadowOf(list).performItemClick(1)
        waitFor { titles(activity) == listOf("Council") }
    }

    @Test
    fun qrcodeItemResetsAndOpensScanner() {
        val activity = start(MainBottomActivity::class.java)
        activity.switchFragment(activity, ConfigurationDao().fetchSingle()!!.menu!![3], null)
        assertEquals(CodeReaderActivity::class.java.name, opened(activity))
        assertTrue(activity.isFinishing)
        assertNull(ConfigurationDao().fetchSingle())
    }

    @Test
    fun backTwiceWithinTimeExits() {
        val activity = Robolectric.setupActivity(MainBottomActivity::class.java)
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun signInRebuildsMenu() {
        val navigation = start(MainBottomActivity::class.java, size = 3).findViewById<BottomNavigation>(R.id.bottom_navigation)
        waitFor { navigation.itemsCount == 3 }
        AuthenticationTokenManager.getInstance().token = "token"
        waitFor { navigation.itemsCount == 4 }
    }

    @Test
    fun bottomNavigationShowsIconsTitlesAndColours() {
        val activity = Robolectric.setupActivity(MainBottomActivity::class.java)
        val navigation = activity.findViewById<BottomNavigation>(R.id.bottom_navigation)
        File("stubs/icon.png").copyTo(File(app.cacheDir.parent, "cached".toMD5() + ".png"))
        val items = listOf(99, 999, 3, 4).map { id -> MenuModel().also { it.id = id; it.icon = "cached"; it.title = "t$id" } }
        items[2].titleRes = R.string.back_to_exit
        items[3].apply { icon = "new"; title = null; highlighted = true }
        val decorator = NavigationDecorator(Color.RED, Color.GRAY, Typeface.DEFAULT, Typeface.DEFAULT_BOLD)
        navigation.setup(activity, items, decorator)
        navigation.setup(activity, items, decorator)
        assertEquals(listOf("T99", "T999", "PRESS BACK AGAIN TO EXIT", ""), (0..3).map { navigation.getItem(it).getTitle(app) })
        val icons = (0..3).map { shadowOf(navigation.getItem(it).getDrawable(app)).createdFromResId }
        assertEquals(listOf(R.drawable.ic_menu_other, R.drawable.ic_qr_code, -1, R.drawable.ic_home), icons)
        assertEquals(listOf(Color.RED, Color.GRAY), listOf(navigation.accentColor, navigation.inactiveColor))
        fun title(position: Int) = navigation.getViewAtPosition(position).findViewById<TextView>(bottom_navigation_item_title).typeface
        waitFor { title(0) == Typeface.DEFAULT_BOLD && title(1) == Typeface.DEFAULT }
        assertEquals(app.getColor(R.color.menuHighlightedColor), (navigation.getViewAtPosition(3).background as ColorDrawable).color)
        navigation.getViewAtPosition(2).performClick()
        waitFor { title(2) == Typeface.DEFAULT_BOLD && title(0) == Typeface.DEFAULT }
    }
}

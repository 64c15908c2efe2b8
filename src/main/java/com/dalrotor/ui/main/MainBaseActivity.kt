/*
 * Base screen for the main flow: it attaches a MainContract presenter to this view, routes menu
 * selections either to fragments or back to code scanning, and passes notification extras to
 * NotificationsCenter on launch and on each new intent. onCreate forces the night mode, starts the
 * presenter and fetches the menu before handling a pending notification. Token sign-in and
 * sign-out events, received once registered in onResume, rebuild the menu, and a beacon service
 * connection triggers beacon setup.
 */
package com.dalrotor.ui.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.dalrotor.R
import com.dalrotor.core.data.dao.AuthenticationDao
import com.dalrotor.core.data.dao.DatabaseDao
import com.dalrotor.core.data.entities.MenuModel
import com.dalrotor.core.request.AuthenticationTokenManager
import com.dalrotor.core.request.AuthenticationTokenManagerListener
import com.dalrotor.core.utils.DataProcessor
import com.dalrotor.core.utils.Navigator
import com.dalrotor.core.utils.showMessage
import com.dalrotor.managers.AdManager
import com.dalrotor.managers.NavigationManager
import com.dalrotor.notifications.NotificationsCenter
import com.dalrotor.ui.qr.CodeReaderActivity

import org.altbeacon.beacon.BeaconConsumer
import org.koin.android.ext.android.inject

abstract class MainBaseActivity: AppCompatActivity(), MainContract.View, BeaconConsumer, AuthenticationTokenManagerListener {

    /**
     * Back presses in the current 1.5 second window; the delayed task or the exit branch sets it
     * back to 0.
     */
    private var mCounter = 0
    val mPresenter: MainContract.Presenter by lazy { MainPresenter() }

    private val authenticationDao: AuthenticationDao by inject()
    private val adManager: AdManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Light mode is forced on every creation, whatever the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        mPresenter.onCreate(this)
        initializeView()
        // Open a notification that is still pending
        NotificationsCenter.getManager()?.notificationOpenDetail(this, intent.extras)
    }

    override fun onResume() {
        super.onResume()
        AuthenticationTokenManager.getInstance().registerListener(this)
        adManager.openInterstitialSplashAd(this)
    }

    override fun onDestroy() {
        mPresenter.onDestroy(this)
        AuthenticationTokenManager.getInstance().unregisterListener(this)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        NotificationsCenter.getManager()?.notificationOpenDetail(this, intent?.extras)
    }

    override fun onBeaconServiceConnect() {
        mPresenter.initializeBeacons()
    }

    fun initializeView() {
        mPresenter.attachView(this)
        mPresenter.presenterFetchMenu()
    }

    fun switchFragment(context: AppCompatActivity, item: MenuModel, list: ArrayList<Int>?) {
        // The "qrcode" item is a full reset: the session, the stored endpoint and the Realm data
        // are cleared before the scanner opens and this activity finishes.
        if (item.type == "qrcode") {
            // Reset the session and configuration, then go back to code scanning
            authenticationDao.logout()
            DataProcessor(context).setStr(DataProcessor.CONFIG_ENDPOINT, null)
            DatabaseDao().clearFromRealm()

            Navigator.activity(context, CodeReaderActivity::class.java)
            context.finish()
        } else {
            // Any other item becomes the fragment shown in main_holder, built from the item and
            // the optional id list.
            val fragment = NavigationManager.instance.getMainFragment(item, list)
            Navigator.fragment(context, R.id.main_holder, fragment)
        }
    }

    // Press back twice within 1.5 seconds to exit
    override fun onBackPressed() {
        mCounter++
        if (mCounter == 1) {
            showMessage(R.string.back_to_exit)
            // Only the first press schedules the reset, so a second press within 1500 ms reaches
            // the exit branch; after that the counter is back at 0.
            Handler().postDelayed({ mCounter = 0 }, 1500)
        } else if (mCounter == 2) {
            mCounter = 0
            finish()
        }
    }

    /**
     * Signing in and signing out both change the menu, so each rebuilds it the same way.
     */
    override fun authenticationSignIn() {
        mPresenter.updateMenu()
    }

    override fun authenticationSignOut() {
        mPresenter.updateMenu()
    }
}

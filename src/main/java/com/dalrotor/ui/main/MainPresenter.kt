/*
 * Drives the main screen. It binds the beacon manager on create and unbinds it on destroy. It
 * shows the stored menu after caching the menu icons, and refreshes the stored configuration from
 * the saved endpoint. onCreate must run first, since the context and the beacon manager are
 * lateinit. Results reach the view only while it is attached.
 */
package com.dalrotor.ui.main

import android.content.Context

import com.dalrotor.core.data.dao.ConfigurationDao
import com.dalrotor.core.ui.base.BasePresenter
import com.dalrotor.core.utils.DataProcessor
import com.mobinteg.imageloadingsdk.toMD5

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.Region

import timber.log.Timber

import java.io.File
import java.net.URL

class MainPresenter : BasePresenter<MainContract.View>(), MainContract.Presenter {

    private val mConfigurationDao = ConfigurationDao()
    private lateinit var mContext: Context
    private lateinit var mBeaconManager: BeaconManager

    override fun onCreate(activity: MainBaseActivity) {
        mContext = activity.applicationContext
        mBeaconManager = BeaconManager.getInstanceForApplication(activity)
        mBeaconManager.bind(activity)
    }

    override fun onDestroy(activity: MainBaseActivity) {
        mBeaconManager.unbind(activity)
        detachView()
    }

    override fun presenterFetchMenu() {
        checkViewAttached()
        // With no stored configuration or no menu, nothing is shown.
        val menu = mConfigurationDao.fetchSingle()?.menu?.toList() ?: return
        // Cache the icons not cached yet, then show the menu
        Single
            .fromCallable {
                for (item in menu) {
                    // The file is named by toMD5 of the icon URL and sits in the parent of the
                    // cache directory, so an icon fetched once is not fetched again.
                    val icon = File(mContext.cacheDir.parent, item.icon.toMD5() + ".png")
                    // A failed download is logged and skipped, and the menu is still shown.
                    if (!icon.exists()) runCatching { icon.writeBytes(URL(item.icon).readBytes()) }.onFailure { Timber.d(it) }
                }
                menu
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { mRootView?.showMenu(it) }
            .also { addSubscription(it) }
    }

    override fun updateMenu() {
        val endpoint = DataProcessor(mContext).getStr(DataProcessor.CONFIG_ENDPOINT) ?: return
        mConfigurationDao
            .configurationRequest(endpoint)
            .subscribe({
                // Stores the new configuration, then shows the menu from the stored copy.
                mConfigurationDao.insertOrUpdate(it)
                presenterFetchMenu()
            }, { Timber.d(it) })
            .also { addSubscription(it) }
    }

    override fun initializeBeacons() {
        mBeaconManager.startRangingBeaconsInRegion(Region("all-beacons", null, null, null))
    }
}

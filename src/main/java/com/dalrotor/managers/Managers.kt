/*
 * Groups the app's helpers. A single shared NavigationManager builds the home fragment for a menu
 * item and opens a post's link through ACTION_VIEW. PreferencesManager wraps the stored
 * notification string. AdManager loads an interstitial ad and shows it once loaded.
 */
package com.dalrotor.managers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dalrotor.core.data.entities.MenuModel
import com.dalrotor.core.data.entities.PostModel
import com.dalrotor.core.utils.DataProcessor
import com.dalrotor.ui.home.HomeFragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class NavigationManager private constructor() {

    fun getMainFragment(item: MenuModel, list: ArrayList<Int>?) = HomeFragment.newInstance(item)

    fun openDetail(context: Context, type: PostModel.PostType, postId: String?, detailLink: String?, animated: Boolean) =
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(detailLink)))

    companion object {
        val instance = NavigationManager()
    }
}

class PreferencesManager(context: Context) {

    private val mDataProcessor = DataProcessor(context)

    var notification: String?
        get() = mDataProcessor.getStr("NOTIFICATION")
        set(value) = mDataProcessor.setStr("NOTIFICATION", value)

    /**
     * Storing null removes the key.
     */
    fun clearNotification() {
        notification = null
    }
}

class AdManager {

    fun openInterstitialSplashAd(activity: Activity) =
        InterstitialAd.load(activity, "ca-app-pub-3940256099942544/1033173712", AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            // The ad shows only if it loads. A failed load does nothing, because onAdFailedToLoad
            // is not overridden.
            override fun onAdLoaded(ad: InterstitialAd) = ad.show(activity)
        })
}

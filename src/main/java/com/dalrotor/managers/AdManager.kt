package com.dalrotor.managers

import android.app.Activity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdManager {

    // Show the splash interstitial once one loads
    fun openInterstitialSplashAd(activity: Activity) =
        InterstitialAd.load(activity, "ca-app-pub-3940256099942544/1033173712", AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) = ad.show(activity)
        })
}

package com.dalrotor.managers

import android.content.Context

import com.dalrotor.core.utils.DataProcessor

class PreferencesManager(context: Context) {

    private val mDataProcessor = DataProcessor(context)

    // A tapped notification, kept as JSON until it is opened
    var notification: String?
        get() = mDataProcessor.getStr("NOTIFICATION")
        set(value) = mDataProcessor.setStr("NOTIFICATION", value)

    fun clearNotification() {
        notification = null
    }
}

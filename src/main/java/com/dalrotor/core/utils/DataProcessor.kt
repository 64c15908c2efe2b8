package com.dalrotor.core.utils

import android.content.Context

class DataProcessor(context: Context) {

    private val mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun setStr(key: String, value: String?) = mPreferences.edit().putString(key, value).apply()

    fun getStr(key: String): String? = mPreferences.getString(key, null)

    companion object {
        private const val PREFERENCES = "data_processor"
        const val CONFIG_ENDPOINT = "CONFIG_ENDPOINT"
    }
}

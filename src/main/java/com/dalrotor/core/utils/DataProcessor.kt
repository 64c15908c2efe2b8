package com.dalrotor.core.utils

import android.content.Context

class DataProcessor(context: Context) {

    private val mPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE)

    fun setStr(key: String, value: String?) = mPreferences.edit().putString(key, value).apply()

    fun getStr(key: String): String? = mPreferences.getString(key, null)

    companion object {
        const val CONFIG_ENDPOINT = "CONFIG_ENDPOINT"
    }
}

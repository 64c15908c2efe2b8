/*
 * Small helpers: the menu layouts a configuration can name, string storage in the private "data"
 * preferences, screen navigation and a short toast.
 */
package com.dalrotor.core.utils

import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

enum class NavigationType(val type: String) {
    BOTTOM("bottom"),
    DRAWER("drawer")
}

class DataProcessor(context: Context) {

    private val mPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE)

    /**
     * apply writes to disk in the background, but getStr sees the new value at once. Storing null
     * removes the key.
     */
    fun setStr(key: String, value: String?) = mPreferences.edit().putString(key, value).apply()

    fun getStr(key: String): String? = mPreferences.getString(key, null)

    companion object {
        const val CONFIG_ENDPOINT = "CONFIG_ENDPOINT"
    }
}

object Navigator {

    fun activity(context: Context, activity: Class<*>) = context.startActivity(Intent(context, activity))

    /**
     * replace removes whatever fragment the container held.
     */
    fun fragment(activity: AppCompatActivity, containerId: Int, fragment: Fragment) =
        activity.supportFragmentManager.beginTransaction().replace(containerId, fragment).commit()
}

fun Context.showMessage(message: Int) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

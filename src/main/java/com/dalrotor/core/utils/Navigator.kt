package com.dalrotor.core.utils

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

object Navigator {

    fun activity(context: Context, activity: Class<*>) = context.startActivity(Intent(context, activity))

    fun fragment(activity: AppCompatActivity, containerId: Int, fragment: Fragment) =
        activity.supportFragmentManager.beginTransaction().replace(containerId, fragment).commit()
}

package com.dalrotor.core.utils

import android.content.Context
import android.widget.Toast

import androidx.annotation.StringRes

fun Context.showMessage(@StringRes message: Int) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

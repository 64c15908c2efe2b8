package com.dalrotor.core.utils

import android.content.Context
import android.widget.Toast

fun Context.showMessage(message: Int) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

package com.dalrotor.helpers.bottomnavigation

import android.graphics.drawable.Drawable

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem

class AHBottomNavigationItemCustom(title: String, drawable: Drawable?, val backgroundColor: Int?) : AHBottomNavigationItem(title, drawable)

package com.dalrotor.components.navigation

import android.graphics.Typeface

//----------------------------------------------------------------------------------------------------------------------
// NavigationDecorator
//----------------------------------------------------------------------------------------------------------------------
open class NavigationDecorator(var primaryColor: Int?, var inactiveColor: Int?, var typeface: Typeface? = null, var typefaceSelected: Typeface? = null)

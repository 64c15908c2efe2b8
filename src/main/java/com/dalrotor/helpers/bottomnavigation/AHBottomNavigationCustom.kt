package com.dalrotor.helpers.bottomnavigation

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.R

open class AHBottomNavigationCustom : AHBottomNavigation {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var mSelectedTypeface: Typeface? = null

    var titleTypeface: Typeface? = null
        @JvmName("setTitleTypefaceValue") set(value) {
            field = value
            super.setTitleTypeface(value)
        }

    var notificationBackgroundColor = 0
        @JvmName("setNotificationBackgroundColorValue") set(value) {
            field = value
            super.setNotificationBackgroundColor(value)
        }

    fun setTitleSelecyedTypeface(typeface: Typeface) {
        mSelectedTypeface = typeface
        updateItemViews(currentItem)
    }

    override fun setOnTabSelectedListener(listener: OnTabSelectedListener) = super.setOnTabSelectedListener { position, wasSelected ->
        listener.onTabSelected(position, wasSelected).also { if (it) updateItemViews(position) }
    }

    // The library makes its item views anew on most changes: style them once laid out
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateItemViews(currentItem)
    }

    private fun updateItemViews(selected: Int) {
        for (position in 0 until itemsCount) {
            val view = getViewAtPosition(position) ?: continue
            (getItem(position) as? AHBottomNavigationItemCustom)?.backgroundColor?.let { view.setBackgroundColor(it) }
            view.findViewById<TextView>(R.id.bottom_navigation_item_title).typeface = if (position == selected) mSelectedTypeface ?: titleTypeface else titleTypeface
        }
    }
}

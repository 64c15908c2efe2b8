/*
 * Extends the library's bottom bar with a typeface for the selected title and with background
 * colors per item, applied to the item views after each layout pass. Setting the selected typeface
 * requests a layout, and that layout pass restyles the items. The two properties forward to the
 * library's setters and keep their value for use in onLayout.
 */
package com.dalrotor.helpers.bottomnavigation

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import com.aurelhubert.ahbottomnavigation.R

open class AHBottomNavigationCustom : AHBottomNavigation {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var mSelectedTypeface: Typeface? = null

    var titleTypeface: Typeface? = null
        /**
         * JvmName keeps this setter from clashing with the inherited setTitleTypeface, which has
         * the same JVM signature.
         */
        @JvmName("setTitleTypefaceValue") set(value) {
            field = value
            super.setTitleTypeface(value)
        }

    var notificationBackgroundColor = 0
        @JvmName("setNotificationBackgroundColorValue") set(value) {
            field = value
            super.setNotificationBackgroundColor(value)
        }

    fun setTitleSelectedTypeface(typeface: Typeface) {
        mSelectedTypeface = typeface
        requestLayout()
    }

    // Style the item views, which the library makes anew, once laid out
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        for (position in 0 until itemsCount) {
            val view = getViewAtPosition(position) ?: continue
            (getItem(position) as? AHBottomNavigationItemCustom)?.backgroundColor?.let { view.setBackgroundColor(it) }
            // The current item gets the selected typeface, or titleTypeface when none is set. The
            // other items get titleTypeface, which may be null.
            view.findViewById<TextView>(R.id.bottom_navigation_item_title).typeface = if (position == currentItem) mSelectedTypeface ?: titleTypeface else titleTypeface
        }
    }
}

class AHBottomNavigationItemCustom(title: String, drawable: Drawable?, val backgroundColor: Int?) : AHBottomNavigationItem(title, drawable)

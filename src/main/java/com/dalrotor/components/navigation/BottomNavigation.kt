package com.dalrotor.components.navigation

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import com.mobinteg.imageloadingsdk.toMD5
import com.dalrotor.R
import com.dalrotor.core.data.entities.MenuModel
import com.dalrotor.helpers.bottomnavigation.AHBottomNavigationCustom
import com.dalrotor.helpers.bottomnavigation.AHBottomNavigationItemCustom

import java.io.File
import java.util.ArrayList
import java.util.Locale

//------------------------------------------------------------------------------------------
// BottomNavigation
//------------------------------------------------------------------------------------------
class BottomNavigation: AHBottomNavigationCustom {

    //------------------------------------------------------------------------------------------
    // Initialise with context only - this is what would be created programatically
    //------------------------------------------------------------------------------------------
    constructor(context : Context): super(context)

    //------------------------------------------------------------------------------------------
    // Initialise with attributes - this is what would be created by layout file
    //------------------------------------------------------------------------------------------
    constructor(context : Context, attrs : AttributeSet): super(context, attrs)

    constructor(context : Context, attrs: AttributeSet, defStyleAttr : Int): super(context, attrs, defStyleAttr)

    //------------------------------------------------------------------------------------------
    // Setup bottom navigation with menu models and decorator
    //------------------------------------------------------------------------------------------
    fun setup(context: AppCompatActivity, list: List<MenuModel>, decorator: NavigationDecorator) {
        // Items are cleared first so calling setup again replaces the menu instead of appending a
        // second copy of every entry.
        removeAllItems()
        // Prepare menu
        val bottomNavigationItems = ArrayList<AHBottomNavigationItem>(list.size)
        for (item in list) {
            // Getting menu cached icon file, named by the MD5 of the icon
            // The icon is looked up in the parent of the cache directory, not inside it, under the
            // MD5 of the icon string plus ".png".
            val iconFile = File(context.cacheDir.parent, item.icon.toMD5() + ".png")
            // Special menu ids use built-in icons, otherwise the cached icon or the default one
            val drawable: Drawable? = when {
                // Ids 99 and 999 always use built-in icons, even when a cached file exists for
                // them.
                item.id == 99 -> ContextCompat.getDrawable(context, R.drawable.ic_menu_other)
                item.id == 999 -> ContextCompat.getDrawable(context, R.drawable.ic_qr_code)
                // createFromPath returns null if the file cannot be decoded, so an item may end up
                // with no icon and no fallback.
                iconFile.exists() -> Drawable.createFromPath(iconFile.path)
                else -> ContextCompat.getDrawable(context, R.drawable.ic_home)
            }
            // Getting menu item title
            val title = item.titleRes?.let { res -> context.getString(res) } ?: item.title ?: ""
            // titleRes wins over title, and a missing title becomes an empty label. Uppercasing
            // follows the device locale.
            val itemTitle = title.toUpperCase(Locale.getDefault())
            // Parsing item background color
            var backgroundColor: Int? = null
            // Non-highlighted items keep a null background color.
            if (item.highlighted) {
                backgroundColor = ContextCompat.getColor(context, R.color.menuHighlightedColor)
            }
            // Build menu item and add to bottom navigation
            val menuItem = AHBottomNavigationItemCustom(itemTitle, drawable, backgroundColor)
            bottomNavigationItems.add(menuItem)
        }

        // All items are added before the title state, typefaces and colors below are applied.
        addItems(bottomNavigationItems)
        // Setup title state
        titleState = AHBottomNavigation.TitleState.ALWAYS_SHOW
        // Set menu text typeface
        decorator.typeface?.apply {
            titleTypeface = this
        }
        // Set menu text selected typeface
        decorator.typefaceSelected?.apply {
            setTitleSelectedTypeface(this)
        }
        // Set primary color
        decorator.primaryColor?.apply {
            // One primary color drives both the notification badge background and the accent. A
            // null color in the decorator leaves the current setting untouched.
            notificationBackgroundColor = this
            accentColor = this
        }
        // Set inactive color
        decorator.inactiveColor?.apply {
            inactiveColor = this
        }
        // This turns off the bar's scroll-driven translation.
        isBehaviorTranslationEnabled = false
    }
}

/*
 * Shows the menu as a bottom bar whose tabs switch to their item's screen. Setting the first tab
 * as current opens it at once. The decorator receives the menu colors and the normal and bold
 * typefaces.
 */
package com.dalrotor.ui.main.bottom

import android.graphics.Typeface
import android.os.Bundle

import com.dalrotor.R
import com.dalrotor.components.navigation.BottomNavigation
import com.dalrotor.components.navigation.NavigationDecorator
import com.dalrotor.core.data.entities.MenuModel
import com.dalrotor.ui.main.MainBaseActivity

class MainBottomActivity : MainBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_bottom)
    }

    override fun showMenu(list: List<MenuModel>) {
        val navigation = findViewById<BottomNavigation>(R.id.bottom_navigation)
        navigation.setup(this, list, NavigationDecorator(getColor(R.color.menuPrimaryColor), getColor(R.color.menuInactiveColor), Typeface.DEFAULT, Typeface.DEFAULT_BOLD))
        navigation.setOnTabSelectedListener { position, _ ->
            switchFragment(this, list[position], null)
            // Returning true lets the tab become selected.
            true
        }
        // Open the first item
        navigation.currentItem = 0
    }
}

/*
 * Shows the menu as a drawer list. Tapping an item switches to its screen and closes the drawer,
 * and the first item opens at once.
 */
package com.dalrotor.ui.main.drawer

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.drawerlayout.widget.DrawerLayout

import com.dalrotor.R
import com.dalrotor.core.data.entities.MenuModel
import com.dalrotor.ui.main.MainBaseActivity

class MainDrawerActivity : MainBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_drawer)
    }

    override fun showMenu(list: List<MenuModel>) {
        val drawerList = findViewById<ListView>(R.id.drawer_list)
        // A title resource takes precedence over the title text. An item with neither shows an
        // empty row.
        drawerList.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, list.map { item -> item.titleRes?.let { getString(it) } ?: item.title ?: "" })
        drawerList.setOnItemClickListener { _, _, position, _ ->
            switchFragment(this, list[position], null)
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
        }
        // Open the first item
        list.firstOrNull()?.let { switchFragment(this, it, null) }
    }
}

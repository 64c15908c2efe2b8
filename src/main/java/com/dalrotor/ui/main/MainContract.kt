/*
 * Pairs the main screen with its presenter, which follows the activity's create and destroy,
 * fetches and refreshes the menu and starts beacon ranging.
 */
package com.dalrotor.ui.main

import com.dalrotor.core.data.entities.MenuModel

interface MainContract {

    interface View {
        fun showMenu(list: List<MenuModel>)
    }

    interface Presenter {
        fun onCreate(activity: MainBaseActivity)
        fun onDestroy(activity: MainBaseActivity)
        fun attachView(view: View)
        fun presenterFetchMenu()
        fun updateMenu()
        fun initializeBeacons()
    }
}

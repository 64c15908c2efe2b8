package com.dalrotor.managers

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dalrotor.core.data.entities.MenuModel
import com.dalrotor.core.data.entities.PostModel
import com.dalrotor.ui.home.HomeFragment

class NavigationManager private constructor() {

    fun getMainFragment(item: MenuModel, list: ArrayList<Int>?) = HomeFragment.newInstance(item)

    fun openDetail(context: Context, type: PostModel.PostType, postId: String?, detailLink: String?, animated: Boolean) =
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(detailLink)))

    companion object {
        val instance = NavigationManager()
    }
}

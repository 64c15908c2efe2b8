/*
 * Declares the Realm-stored shapes of the content: a configuration holds the menu, a menu item may
 * point at a section, a section holds widgets and a widget holds posts. Only sections and
 * notifications have primary keys, so insertOrUpdate replaces their rows by id, while rows of the
 * other models are added as new.
 */
package com.dalrotor.core.data.entities

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

open class ConfigurationModel : RealmObject() {
    var menuType: String? = null
    var menu: RealmList<MenuModel>? = RealmList()
}

open class MenuModel : RealmObject() {
    var id = 0
    var type: String? = null
    var title: String? = null
    var titleRes: Int? = null
    var icon = ""
    var highlighted = false
    var sectionId: String? = null
    var url: String? = null
    var section: SectionModel? = null
}

open class SectionModel : RealmObject() {
    @PrimaryKey
    var id: String? = null
    var loadMore: String? = null
    var widgets: RealmList<WidgetModel>? = RealmList()
}

open class WidgetModel : RealmObject() {
    var title: String? = null
    var items: RealmList<PostModel>? = RealmList()
}

open class PostModel : RealmObject() {
    var id: String? = null
    var title: String? = null
    var type: String? = null

    /**
     * Maps a post's type string to one of the two known kinds.
     */
    enum class PostType(val type: String) {
        ARTICLE("article"),
        VIDEO("video");

        companion object {
            // Unknown types open as articles
            fun getType(type: String?) = values().find { it.type == type } ?: ARTICLE
        }
    }
}

open class NotificationModel : RealmObject() {
    @PrimaryKey
    var id: String? = null
    var date: Date? = null
    var postId: String? = null
    var detailLink: String? = null
    var postType: String? = null
}

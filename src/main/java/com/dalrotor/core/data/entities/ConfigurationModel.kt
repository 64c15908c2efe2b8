package com.dalrotor.core.data.entities

import io.realm.RealmList
import io.realm.RealmObject

open class ConfigurationModel : RealmObject() {
    var menuType: String? = null
    var menu: RealmList<MenuModel>? = RealmList()
}

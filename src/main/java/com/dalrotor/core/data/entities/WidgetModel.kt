package com.dalrotor.core.data.entities

import io.realm.RealmList
import io.realm.RealmObject

open class WidgetModel : RealmObject() {
    var title: String? = null
    var items: RealmList<PostModel>? = RealmList()
}

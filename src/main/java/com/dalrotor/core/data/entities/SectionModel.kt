package com.dalrotor.core.data.entities

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class SectionModel : RealmObject() {
    @PrimaryKey
    var id: String? = null
    var loadMore: String? = null
    var widgets: RealmList<WidgetModel>? = RealmList()
}

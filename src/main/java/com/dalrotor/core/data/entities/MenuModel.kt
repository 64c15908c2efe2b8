package com.dalrotor.core.data.entities

import io.realm.RealmObject

open class MenuModel : RealmObject() {
    var id: Int = 0
    var type: String? = null
    var title: String? = null
    var titleRes: Int? = null
    var icon: String = ""
    var highlighted: Boolean = false
    var sectionId: String? = null
    var url: String? = null
    var section: SectionModel? = null
}

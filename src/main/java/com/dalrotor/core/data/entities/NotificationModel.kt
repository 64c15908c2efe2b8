package com.dalrotor.core.data.entities

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

open class NotificationModel : RealmObject() {
    @PrimaryKey
    var id: String? = null
    var date: Date? = null
    var postId: String? = null
    var detailLink: String? = null
    var postType: String? = null
}

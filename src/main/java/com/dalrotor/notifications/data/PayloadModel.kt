package com.dalrotor.notifications.data

import com.dalrotor.core.data.entities.NotificationModel

import java.util.Date

class PayloadModel(data: Map<String, String>) {
    val id = data["id"]
    val title = data["title"]
    val message = data["message"]
    val detailLink = data["detailLink"]
    val postType = data["postType"]

    // A notification dated on arrival, or null when there is nothing to show
    val toModel: NotificationModel? = if (title.isNullOrBlank() && message.isNullOrBlank()) null else NotificationModel().also {
        it.date = Date()
        it.id = it.date.toString()
        it.postId = id
        it.detailLink = detailLink
        it.postType = postType
    }
}

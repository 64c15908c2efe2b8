package com.dalrotor

import com.dalrotor.core.NotificationManager
import com.dalrotor.core.data.dao.AuthenticationDao
import com.dalrotor.core.data.dao.NotificationDao
import com.dalrotor.core.data.entities.NotificationModel
import com.dalrotor.managers.AdManager
import com.dalrotor.managers.PreferencesManager
import com.dalrotor.notifications.NotificationsCenter

import io.realm.Realm

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext

class AppStartTest : AppTest() {

    @Test
    fun startSetsUpDatabaseKoinAndNotifications() {
        NotificationDao().insertOrUpdate(NotificationModel().apply { id = "1"; detailLink = "https://example.com/1" })
        val stored = Realm.getDefaultInstance().where(NotificationModel::class.java).equalTo("id", "1").findFirst()
        assertEquals("https://example.com/1", stored?.detailLink)
        val koin = GlobalContext.get()
        koin.get<PreferencesManager>()
        koin.get<AuthenticationDao>()
        koin.get<AdManager>()
        assertTrue(NotificationsCenter.getManager() is NotificationManager)
    }
}

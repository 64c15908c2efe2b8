/*
 * Starts the app: after the base set-up, it registers three singletons with Koin, gives the
 * notification center its manager and then sets up notifications. Koin must be started before
 * anything asks it for these objects.
 */
package com.dalrotor

import com.dalrotor.core.CoreApplication
import com.dalrotor.core.NotificationManager
import com.dalrotor.core.data.dao.AuthenticationDao
import com.dalrotor.managers.AdManager
import com.dalrotor.managers.PreferencesManager
import com.dalrotor.notifications.NotificationsCenter

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

class MainApplication : CoreApplication() {

    override val databaseName = "main.realm"

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@MainApplication)
            modules(module {
                single { PreferencesManager(androidContext()) }
                single { AuthenticationDao() }
                single { AdManager() }
            })
        }
        // A push message that arrives before this line is dropped, because onMessageReceived
        // returns when no manager is registered.
        NotificationsCenter.register(NotificationManager())
        setupNotifications()
    }
}

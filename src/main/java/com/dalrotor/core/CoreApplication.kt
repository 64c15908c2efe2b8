/*
 * Prepares the app process at start: after the language-aware base class runs, it initialises the
 * authentication token manager and then makes Realm the default database. The database name comes
 * from each subclass, which must supply databaseName because onCreate reads it.
 */
package com.dalrotor.core

import com.google.firebase.iid.FirebaseInstanceId
import com.mobinteg.localization.LanguageApplication
import com.dalrotor.core.request.AuthenticationTokenManager

import io.realm.Realm
import io.realm.RealmConfiguration

//----------------------------------------------------------------------------------------------------------------------
// CoreApplication
//----------------------------------------------------------------------------------------------------------------------
abstract class CoreApplication: LanguageApplication() {

    //------------------------------------------------------------------------------------------
    // Database name
    //------------------------------------------------------------------------------------------
    abstract val databaseName: String

    //------------------------------------------------------------------------------------------
    // onCreate override
    //------------------------------------------------------------------------------------------
    override fun onCreate() {
        super.onCreate()
        // Init authentication token manager
        AuthenticationTokenManager.init(this)
        // Setup database
        setupDatabase()
    }

    //------------------------------------------------------------------------------------------
    // Setup database
    //------------------------------------------------------------------------------------------
    private fun setupDatabase() {
        // Realm has to be initialised with the application context before a configuration is built
        // or any instance is opened.
        Realm.init(this)
        val config = RealmConfiguration.Builder()
            .name(databaseName)
            .schemaVersion(DATABASE_VERSION)
            .migration(AppDatabaseMigrations())
            .deleteRealmIfMigrationNeeded()
            .allowWritesOnUiThread(true)
            .build()
        // Open the Realm for the UI thread.
        Realm.setDefaultConfiguration(config)
        // The returned instance is not kept; opening it here creates or migrates the database file
        // during launch rather than on first use.
        Realm.getInstance(config)
    }

    //------------------------------------------------------------------------------------------
    // Setup notification identifier
    //------------------------------------------------------------------------------------------
    open fun setupNotifications() {
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { }
    }

    /**
     * DATABASE_VERSION is the Realm schema version given to the configuration, so it must change
     * whenever the stored schema changes.
     */
    companion object {
        // Database version
        const val DATABASE_VERSION = 8L
    }
}

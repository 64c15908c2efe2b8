package com.dalrotor.core

import io.realm.DynamicRealm
import io.realm.RealmMigration

class AppDatabaseMigrations : RealmMigration {
    // Schema 8 is the first that this code base knows: there is no older one to migrate
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) = Unit
}

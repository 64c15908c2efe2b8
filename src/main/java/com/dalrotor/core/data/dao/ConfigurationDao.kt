package com.dalrotor.core.data.dao

import com.dalrotor.core.data.entities.ConfigurationModel

import io.realm.RealmObject

class ConfigurationDao : BaseDao() {

    fun fetchSingle() = realm { it.where(ConfigurationModel::class.java).findFirst() }

    fun configurationRequest(url: String) = request(url, ConfigurationModel::class.java)

    // The new configuration replaces the stored one
    override fun insertOrUpdate(model: RealmObject) = realm {
        it.executeTransaction { realm ->
            realm.delete(ConfigurationModel::class.java)
            realm.insertOrUpdate(model)
        }
    }
}

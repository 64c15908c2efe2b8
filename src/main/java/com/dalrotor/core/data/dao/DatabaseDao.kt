package com.dalrotor.core.data.dao

class DatabaseDao : BaseDao() {

    fun clearFromRealm() = realm { it.executeTransaction { realm -> realm.deleteAll() } }
}

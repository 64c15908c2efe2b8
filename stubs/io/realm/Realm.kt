// Stand-in for Realm (its native library does not load on the JVM): objects in memory, so no migration ever runs.
package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey
import java.io.Closeable
import java.io.File

class Realm private constructor(private val mStore: MutableMap<Class<*>, MutableMap<Any, RealmObject>>) : Closeable {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    fun executeTransaction(transaction: Transaction) = synchronized(mStore) { transaction.execute(this) }

    /**
     * Realm throws outside a write transaction; this stub stores at once, keyed by the primary key
     * field or else the object itself.
     */
    fun insertOrUpdate(model: RealmObject) {
        val key = model.javaClass.declaredFields.find { it.isAnnotationPresent(PrimaryKey::class.java) }?.apply { isAccessible = true }
        mStore.getOrPut(model.javaClass) { LinkedHashMap() }[key?.get(model) ?: model] = model
    }

    fun <E : RealmObject> where(type: Class<E>) = synchronized(mStore) { RealmQuery<E>(mStore[type]?.values?.toList().orEmpty()) }

    fun delete(type: Class<out RealmObject>) = mStore.remove(type)

    fun deleteAll() = mStore.clear()

    override fun close() = Unit

    companion object {
        private val sStores = HashMap<String, MutableMap<Class<*>, MutableMap<Any, RealmObject>>>()
        internal lateinit var directory: File
        private lateinit var sDefault: RealmConfiguration

        fun init(context: Context) {
            directory = context.filesDir
        }

        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            sDefault = configuration
        }

        fun getDefaultInstance() = getInstance(sDefault)

        fun getInstance(configuration: RealmConfiguration) = synchronized(sStores) { Realm(sStores.getOrPut(configuration.path) { HashMap() }) }
    }
}

class RealmQuery<E>(private var mResults: List<RealmObject>) {
    fun equalTo(field: String, value: String?) = apply {
        mResults = mResults.filter { it.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(it) == value }
    }

    fun findFirst() = mResults.firstOrNull() as E?
}

class RealmConfiguration private constructor(val path: String) {
    class Builder {
        private var mName = "default.realm"
        fun name(name: String) = apply { mName = name }
        /**
         * Ignored here; Realm would run the migration when the schema version rises.
         */
        fun schemaVersion(version: Long) = this
        fun migration(migration: RealmMigration) = this
        fun deleteRealmIfMigrationNeeded() = this
        fun allowWritesOnUiThread(allow: Boolean) = this
        fun build() = RealmConfiguration(File(Realm.directory, mName).path)
    }
}

abstract class RealmObject

class RealmList<E> : ArrayList<E>()

class DynamicRealm

interface RealmMigration {
    fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long)
}

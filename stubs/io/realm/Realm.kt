// Stand-in for Realm: its native library does not load on the JVM. Objects are kept in memory, one store per
// database file, with only the members that this app calls; primary keys are honoured. A store in memory never
// holds an older schema, so no migration runs.
package io.realm

import android.content.Context

import java.io.Closeable
import java.io.File

class Realm private constructor(private val mStore: MutableMap<Class<*>, MutableMap<Any, RealmObject>>) : Closeable {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    fun executeTransaction(transaction: Transaction) = synchronized(mStore) { transaction.execute(this) }

    fun insertOrUpdate(model: RealmObject) = synchronized(mStore) {
        val key = model.javaClass.declaredFields.firstOrNull { it.isAnnotationPresent(io.realm.annotations.PrimaryKey::class.java) }
            ?.apply { isAccessible = true }?.get(model) ?: model
        mStore.getOrPut(model.javaClass) { LinkedHashMap() }[key] = model
    }

    fun <E : RealmObject> where(type: Class<E>) = synchronized(mStore) { RealmQuery<E>(mStore[type]?.values?.toList().orEmpty()) }

    fun delete(type: Class<out RealmObject>) = synchronized(mStore) { mStore.remove(type) }

    fun deleteAll() = synchronized(mStore) { mStore.clear() }

    override fun close() {}

    companion object {
        private val sStores = HashMap<String, MutableMap<Class<*>, MutableMap<Any, RealmObject>>>()
        internal var directory: File? = null
        private var sDefault: RealmConfiguration? = null

        @JvmStatic fun init(context: Context) {
            directory = context.filesDir
        }

        @JvmStatic fun setDefaultConfiguration(configuration: RealmConfiguration) {
            sDefault = configuration
        }

        @JvmStatic fun getDefaultInstance() = getInstance(sDefault ?: throw IllegalStateException("No default configuration"))

        @JvmStatic fun getInstance(configuration: RealmConfiguration) = synchronized(sStores) {
            Realm(sStores.getOrPut(configuration.path) { HashMap() })
        }
    }
}

class RealmQuery<E>(private var mResults: List<RealmObject>) {
    fun equalTo(field: String, value: String?) = apply {
        mResults = mResults.filter { it.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(it) == value }
    }

    @Suppress("UNCHECKED_CAST")
    fun findFirst() = mResults.firstOrNull() as E?
}

class RealmConfiguration private constructor(val path: String) {
    class Builder {
        private var mName = "default.realm"
        fun name(name: String) = apply { mName = name }
        fun schemaVersion(version: Long) = this
        fun migration(migration: RealmMigration) = this
        fun deleteRealmIfMigrationNeeded() = this
        fun allowWritesOnUiThread(allow: Boolean) = this
        fun build() = RealmConfiguration(File(Realm.directory ?: throw IllegalStateException("Call Realm.init first"), mName).path)
    }
}

abstract class RealmObject

class RealmList<E> : ArrayList<E>()

class DynamicRealm private constructor()

interface RealmMigration {
    fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long)
}

/*
 * Realm access here opens the default Realm for one block and closes it afterwards. JSON requests
 * run on the io scheduler and deliver their result on the main thread. ConfigurationDao keeps one
 * configuration, SectionDao reads and extends sections, DatabaseDao empties the database and
 * AuthenticationDao clears the shared token. Requests read the token from
 * AuthenticationTokenManager, so its init must run before the first request.
 */
package com.dalrotor.core.data.dao

import com.dalrotor.core.data.entities.ConfigurationModel
import com.dalrotor.core.data.entities.SectionModel
import com.dalrotor.core.request.AuthenticationTokenManager
import com.google.gson.Gson

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmObject

import java.net.HttpURLConnection
import java.net.URL

open class BaseDao {

    /**
     * use closes the Realm even when the block throws.
     */
    protected fun <T> realm(block: (Realm) -> T): T = Realm.getDefaultInstance().use(block)

    open fun insertOrUpdate(model: RealmObject) = realm { it.executeTransaction { realm -> realm.insertOrUpdate(model) } }

    // Request JSON, posting the body when there is one, with the token when signed in
    protected fun <T> request(url: String, type: Class<T>, body: Any? = null): Single<T> = Single
        .fromCallable {
            val connection = URL(url).openConnection() as HttpURLConnection
            AuthenticationTokenManager.getInstance().token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
            body?.let {
                connection.doOutput = true
                connection.outputStream.use { output -> output.write(Gson().toJson(it).toByteArray()) }
            }
            // Reading inputStream sends the request. An error status makes it throw, and the
            // subscriber receives that as an error.
            connection.inputStream.reader().use { Gson().fromJson(it, type) }
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

class NotificationDao : BaseDao()

class DatabaseDao : BaseDao() {

    fun clearFromRealm() = realm { it.executeTransaction { realm -> realm.deleteAll() } }
}

class AuthenticationDao {

    fun logout() {
        AuthenticationTokenManager.getInstance().token = null
    }
}

class ConfigurationDao : BaseDao() {

    fun fetchSingle() = realm { it.where(ConfigurationModel::class.java).findFirst() }

    fun configurationRequest(url: String) = request(url, ConfigurationModel::class.java)

    override fun insertOrUpdate(model: RealmObject) = realm {
        it.executeTransaction { realm ->
            realm.delete(ConfigurationModel::class.java)
            realm.insertOrUpdate(model)
        }
    }
}

class SectionDao : BaseDao() {

    // The cached section, or an empty one, so that the request always follows
    fun observeSingle(id: String) = Single.fromCallable { fetchSingle(id) ?: SectionModel() }

    fun fetchSingle(id: String) = realm { it.where(SectionModel::class.java).equalTo("id", id).findFirst() }

    fun sectionSingleRequest(url: String) = request(url, SectionModel::class.java)

    /**
     * When ids is given, it is posted as a JSON array. When it is null, the request carries no
     * body.
     */
    fun loadMoreRequest(url: String, ids: List<String>?) = request(url, SectionModel::class.java, ids)

    fun insertNewWidgets(section: SectionModel) = realm {
        // Appends the new widgets to the stored section with the same id. A section without an id,
        // or one not yet stored, is left unchanged.
        it.executeTransaction { fetchSingle(section.id ?: return@executeTransaction)?.widgets?.addAll(section.widgets.orEmpty()) }
    }
}

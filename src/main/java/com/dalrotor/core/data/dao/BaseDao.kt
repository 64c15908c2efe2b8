package com.dalrotor.core.data.dao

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
            connection.inputStream.reader().use { Gson().fromJson(it, type) }
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

package com.dalrotor.core.data.dao

import com.dalrotor.core.data.entities.SectionModel

import io.reactivex.Single

class SectionDao : BaseDao() {

    // The cached section, or an empty one, so that the request always follows
    fun observeSingle(id: String) = Single.fromCallable { fetchSingle(id) ?: SectionModel() }

    fun fetchSingle(id: String) = realm { it.where(SectionModel::class.java).equalTo("id", id).findFirst() }

    fun sectionSingleRequest(url: String) = request(url, SectionModel::class.java)

    fun loadMoreRequest(url: String, ids: List<String>?) = request(url, SectionModel::class.java, ids)

    // Append a page's widgets to the stored section
    fun insertNewWidgets(section: SectionModel) = realm {
        it.executeTransaction { fetchSingle(section.id ?: return@executeTransaction)?.widgets?.addAll(section.widgets.orEmpty()) }
    }
}

/*
 * Pairs the home screen with its presenter. The presenter gets a section id, URL or fixed section,
 * loads it and further pages, and calls the view to show them, append them and end paging.
 */
package com.dalrotor.ui.home

import com.dalrotor.core.data.entities.SectionModel

interface HomeContract {

    interface View {
        fun populateWidgets(section: SectionModel)
        fun showLoading()
        fun dismissLoading()
        fun subscribeLoadMore(section: SectionModel)
        fun loadMoreWidgets(section: SectionModel)
        fun loadPageEnded()
        fun loadAllPagesEnded()
    }

    interface Presenter {
        var sectionId: String?
        var sectionUrl: String?
        var fixedSection: SectionModel?
        fun requestSection()
        fun loadMoreSection(url: String)
        fun refresh()
    }
}

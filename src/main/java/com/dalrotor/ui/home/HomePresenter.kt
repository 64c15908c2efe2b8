/*
 * Loads one section for the home screen, showing the locally stored copy before replacing it with
 * a network fetch, and appends further pages on demand. A set fixedSection short-circuits both
 * paths, so the view only shows that model. requestSection needs sectionId and sectionUrl set
 * first, and loadMoreSection reads the stored section through sectionId to build its exclusion
 * list.
 */
package com.dalrotor.ui.home

import com.dalrotor.core.data.dao.SectionDao
import com.dalrotor.core.data.entities.SectionModel
import com.dalrotor.core.ui.base.BasePresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class HomePresenter: BasePresenter<HomeContract.View>(), HomeContract.Presenter {

    private val mSectionDao by lazy { SectionDao() }
    override var sectionId: String? = null
    override var sectionUrl: String? = null
    override var fixedSection: SectionModel? = null

    override fun requestSection() {
        // Both ids are required; if either is null the call does nothing, not even showing the
        // loading indicator.
        val sectionId = sectionId ?: return
        val sectionUrl = sectionUrl ?: return
        checkViewAttached()
        if (fixedSection != null) {
            mRootView?.populateWidgets(fixedSection!!)
            mRootView?.dismissLoading()
        } else {
            mRootView?.showLoading()
            // Show the cached section first, then refresh it from the network
            mSectionDao
                .observeSingle(sectionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    mRootView?.populateWidgets(it)
                    mRootView?.dismissLoading()
                    // The network request is built only once the stored section has been
                    // delivered; if that read fails, only the error branch below runs.
                    return@flatMap mSectionDao.sectionSingleRequest(sectionUrl)
                }
                .subscribe(
                    {
                        // The fresh section is written back through the dao, whose fetchSingle
                        // later supplies the post ids in loadMoreSection.
                        mSectionDao.insertOrUpdate(it)
                        mRootView?.subscribeLoadMore(it)
                    },
                    {
                        Timber.d(it)
                        mRootView?.dismissLoading()
                    }
                )
                .also {
                    addSubscription(it)
                }
        }
    }

    override fun loadMoreSection(url: String) {
        if (fixedSection != null) return
        checkViewAttached()
        // Ids of the posts already shown, so the server can skip them
        val ids = sectionId?.let {
            mSectionDao
                .fetchSingle(it)
                ?.widgets
                ?.map { widget -> widget.items?.toList() ?: listOf() }
                ?.flatten()
                ?.mapNotNull { post -> post.id }
                ?.toSet()
                ?.toList()
        }
        mSectionDao
            .loadMoreRequest(url, ids)
            .subscribe(
                {
                    mSectionDao.insertNewWidgets(it)
                    mRootView?.loadMoreWidgets(it)
                    // A non-empty page ends just this page, while an empty or null widget list
                    // tells the view that no pages remain; an error ends only the current page.
                    if (it.widgets?.isNotEmpty() == true) mRootView?.loadPageEnded()
                    else mRootView?.loadAllPagesEnded()
                },
                {
                    Timber.d(it)
                    mRootView?.loadPageEnded()
                }
            )
            .also {
                addSubscription(it)
            }
    }

    override fun refresh() {
        requestSection()
    }

}

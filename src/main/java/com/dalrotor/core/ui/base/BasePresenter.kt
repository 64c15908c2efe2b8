/*
 * Holds a presenter's view and its Rx subscriptions. detachView drops the view and disposes every
 * subscription added before it, so later results find no view.
 */
package com.dalrotor.core.ui.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter<V> {

    var mRootView: V? = null
    private val mSubscriptions = CompositeDisposable()

    fun attachView(view: V) {
        mRootView = view
    }

    fun detachView() {
        mRootView = null
        mSubscriptions.clear()
    }

    fun checkViewAttached() = checkNotNull(mRootView) { "View not attached" }

    fun addSubscription(subscription: Disposable) = mSubscriptions.add(subscription)
}

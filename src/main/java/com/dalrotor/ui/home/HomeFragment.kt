/*
 * Shows a menu item's section as a list of post titles inside a pull-to-refresh layout, and pages
 * further as the list reaches its end. The menu item travels as JSON in the arguments, from
 * newInstance to onCreateView. onCreateView hands the item's section id, URL and fixed section to
 * the presenter before calling requestSection. mLoadMore holds the next page's URL, and
 * mLoadingPage allows one page request at a time.
 */
package com.dalrotor.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dalrotor.core.data.entities.MenuModel
import com.dalrotor.core.data.entities.SectionModel
import com.google.gson.Gson

class HomeFragment : Fragment(), HomeContract.View, AbsListView.OnScrollListener {

    private val mPresenter = HomePresenter()
    private lateinit var mRefresh: SwipeRefreshLayout
    private lateinit var mAdapter: ArrayAdapter<String?>
    private var mLoadMore: String? = null
    private var mLoadingPage = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mAdapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1)
        val list = ListView(inflater.context)
        // The id lets other code find this list through android.R.id.list.
        list.id = android.R.id.list
        list.adapter = mAdapter
        list.setOnScrollListener(this)
        mRefresh = SwipeRefreshLayout(inflater.context)
        mRefresh.addView(list)
        mRefresh.setOnRefreshListener { mPresenter.refresh() }
        val item = Gson().fromJson(requireArguments().getString("menu"), MenuModel::class.java)
        mPresenter.attachView(this)
        mPresenter.sectionId = item.sectionId
        mPresenter.sectionUrl = item.url
        mPresenter.fixedSection = item.section
        mPresenter.requestSection()
        return mRefresh
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) = Unit

    // Load the next page when the list is scrolled to its end
    override fun onScroll(view: AbsListView, first: Int, visible: Int, total: Int) {
        // Example: first 5, visible 5 and total 10 reaches the end, so a page loads. While a page
        // is in flight, or when there is no next URL, nothing happens.
        if (mLoadingPage || first + visible < total) return
        mLoadMore?.let {
            // Set before the call, so the scroll callbacks that follow do not request the same
            // page again.
            mLoadingPage = true
            mPresenter.loadMoreSection(it)
        }
    }

    override fun onDestroyView() {
        // Detaching disposes the presenter's subscriptions, so no late result touches this
        // destroyed view.
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun populateWidgets(section: SectionModel) {
        mAdapter.clear()
        loadMoreWidgets(section)
    }

    /**
     * Flattens the widgets into their posts in order: two widgets of two posts each add four rows.
     */
    override fun loadMoreWidgets(section: SectionModel) = mAdapter.addAll(section.widgets.orEmpty().flatMap { it.items.orEmpty() }.map { it.title })

    override fun showLoading() = mRefresh.setRefreshing(true)

    override fun dismissLoading() = mRefresh.setRefreshing(false)

    // Show the fresh section and page on from it
    override fun subscribeLoadMore(section: SectionModel) {
        populateWidgets(section)
        mLoadMore = section.loadMore
        mLoadingPage = false
    }

    override fun loadPageEnded() {
        mLoadingPage = false
    }

    override fun loadAllPagesEnded() {
        mLoadMore = null
    }

    companion object {
        fun newInstance(item: MenuModel) = HomeFragment().apply { arguments = Bundle().apply { putString("menu", Gson().toJson(item)) } }
    }
}

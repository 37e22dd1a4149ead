package com.td.framework.mvp.base

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.td.framework.R
import com.td.framework.biz.NetError
import com.td.framework.mvp.contract.GeneralLoadDataContract
import com.td.framework.mvp.model.BaseParamsInfo
import com.td.framework.ui.refresh.ListLoadMoreView

/**
 * A paged list screen. Once created it loads the first page under the loading state; a pull to
 * refresh reloads it, and scrolling to the end loads more until an empty page. A list with no
 * items shows the list's empty layout; a failed first load shows the retry state.
 */
abstract class MvpLoadListDataBaseActivity<P : GeneralLoadDataContract.GeneralLoadDataPresenter<*, *, *>, T> :
    MvpBaseActivity<P>(), GeneralLoadDataContract.GeneralLoadDataView<T>, SwipeRefreshLayout.OnRefreshListener {

    val mDatas: MutableList<T> = ArrayList()

    var mAdapter: BaseQuickAdapter<T, *>? = null

    /**
     * The request parameters, made once by getParam(); the screen changes them between requests.
     */
    val mParam: BaseParamsInfo by lazy { getParam() }

    /**
     * The load-more footer's background colour; null keeps the layout's own.
     */
    open val listLoadMoreLayoutBackgroundColor: Int?
        get() = null

    abstract fun getSwipeRefreshLayout(): View?

    abstract fun getAdapter(): BaseQuickAdapter<T, *>

    abstract fun getRecyclerView(): RecyclerView?

    abstract fun getParam(): BaseParamsInfo

    abstract fun onRecyclerViewItemChildClick(view: View, position: Int, data: T)

    open fun getListEmptyLayoutId(): Int = getRootEmptyLayoutId()

    open fun getListLoadEndText(): String = getString(R.string.td_list_load_end)

    open fun getLoadMoreView(): LoadMoreView = ListLoadMoreView(getListLoadEndText(), listLoadMoreLayoutBackgroundColor)

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        initAdapter()
        showLoading()
        onRefresh()
    }

    open fun initAdapter() {
        (getSwipeRefreshLayout() as? SwipeRefreshLayout)?.setOnRefreshListener(this)
        val recyclerView = getRecyclerView()
        val adapter = getAdapter()
        mAdapter = adapter
        if (recyclerView?.layoutManager == null) recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter
        adapter.setLoadMoreView(getLoadMoreView())
        adapter.setOnLoadMoreListener({ presenter()?.loadMoreData(mParam) }, recyclerView)
        adapter.setEmptyView(layoutInflater.inflate(getListEmptyLayoutId(), recyclerView, false))
        adapter.setOnItemChildClickListener { _, view, position -> onRecyclerViewItemChildClick(view, position, mDatas[position]) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun presenter() = p as GeneralLoadDataContract.GeneralLoadDataPresenter<*, *, BaseParamsInfo>?

    override fun onRefresh() {
        presenter()?.refreshData(mParam)
    }

    /**
     * Reloads the list from the first page.
     */
    fun refresh() {
        (getSwipeRefreshLayout() as? SwipeRefreshLayout)?.isRefreshing = true
        onRefresh()
    }

    override fun refreshSuccess(datas: MutableList<T>) {
        showContent()
        (getSwipeRefreshLayout() as? SwipeRefreshLayout)?.isRefreshing = false
        mDatas.clear()
        mDatas.addAll(datas)
        mAdapter?.setNewData(mDatas)
    }

    override fun loadMoreSuccess(datas: MutableList<T>) {
        mAdapter?.addData(datas)
        if (datas.isEmpty()) mAdapter?.loadMoreEnd() else mAdapter?.loadMoreComplete()
    }

    override fun handlerFail(error: NetError) {
        mDialogHelper.dismissDialog()
        (getSwipeRefreshLayout() as? SwipeRefreshLayout)?.isRefreshing = false
        mAdapter?.loadMoreFail()
        showToast(error.message)
        if (mDatas.isEmpty()) showRetry()
    }

    override fun onRetry() {
        showLoading()
        onRefresh()
    }
}

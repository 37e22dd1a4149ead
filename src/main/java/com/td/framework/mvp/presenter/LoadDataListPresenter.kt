package com.td.framework.mvp.presenter

import com.td.framework.biz.NetError
import com.td.framework.model.bean.ListDataModel
import com.td.framework.mvp.contract.GeneralLoadDataContract
import com.td.framework.mvp.model.BaseParamsInfo
import io.reactivex.Flowable

/**
 * Loads a paged list. The view advances the page in the params; this counts the pages loaded and
 * answers load-more with an empty page once the response's max page is reached.
 */
abstract class LoadDataListPresenter<T, P : BaseParamsInfo>(view: GeneralLoadDataContract.GeneralLoadDataView<T>) :
    BasePresenter<GeneralLoadDataContract.GeneralLoadDataView<T>>(view),
    GeneralLoadDataContract.GeneralLoadDataPresenter<GeneralLoadDataContract.GeneralLoadDataView<T>, T, P> {

    private var mPage = 1
    private var mMaxPage = Int.MAX_VALUE

    abstract fun getRequestDataObservable(params: P): Flowable<out ListDataModel<T>>

    override fun refreshData(params: P) {
        load(params, 1) { v.refreshSuccess(it) }
    }

    override fun loadMoreData(params: P) {
        if (mPage >= mMaxPage) v.loadMoreSuccess(ArrayList()) else load(params, mPage + 1) { v.loadMoreSuccess(it) }
    }

    private fun load(params: P, page: Int, success: (MutableList<T>) -> Unit) {
        get(getRequestDataObservable(params)) {
            mPage = page
            mMaxPage = it.maxPage
            success(it.list?.toMutableList() ?: ArrayList())
        }
    }

    override fun onGetFail(error: NetError) {
        v.handlerFail(error)
    }
}

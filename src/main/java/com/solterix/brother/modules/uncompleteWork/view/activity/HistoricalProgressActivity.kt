/*
 * Shows the progress history of one order as a pull-to-refresh list of OrderHandle records. The
 * class only supplies the pieces the list base class asks for: the layout, the refresh view, the
 * RecyclerView, an adapter over the shared mDatas list, and the request parameters. The order id
 * comes from the launching intent.
 */
package com.solterix.brother.modules.uncompleteWork.view.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.solterix.brother.R
import com.solterix.brother.entity.bean.OrderHandle
import com.solterix.brother.entity.param.HistoricalProgressParam
import com.solterix.brother.modules.uncompleteWork.presenter.HistoricalProgressPresenter
import com.solterix.brother.modules.uncompleteWork.view.adapter.HistoricalProgressAdapter
import com.solterix.brother.utils.getUserInfo
import com.td.framework.expand.getStringDataExtra
import com.td.framework.mvp.base.MvpLoadListDataBaseActivity
import com.td.framework.mvp.model.BaseParamsInfo
import kotlinx.android.synthetic.main.uncompletework_activity_historical_progress.*

/**
 * @描述 历史进度记录
 */
class HistoricalProgressActivity : MvpLoadListDataBaseActivity<HistoricalProgressPresenter, OrderHandle>() {

    // Read lazily from the extra "intent_data_key", so the intent is first touched when getParam
    // runs. It stays null if the intent or the extra is missing, and that null is passed on into
    // the request.
    private val orderId: String? by lazy { intent?.getStringDataExtra("intent_data_key") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(inflateView(R.layout.uncompletework_activity_historical_progress))
    }

    override fun newP(): HistoricalProgressPresenter = HistoricalProgressPresenter(this)

    /**
     * 提供下拉刷新布局
     */
    override fun getSwipeRefreshLayout(): View = mHistoricalProgressRl

    /**
     * 提供Adapter
     */
    override fun getAdapter(): BaseQuickAdapter<OrderHandle, *> = HistoricalProgressAdapter(mDatas)

    /**
     * 提供RecyclerView
     */
    override fun getRecyclerView(): RecyclerView = mHistoricalProgressRv

    // Combines the current user's id and serviceId with this screen's orderId into the parameter
    // object for each list request.
    override fun getParam(): BaseParamsInfo = HistoricalProgressParam(getUserInfo().id, getUserInfo().serviceId, orderId)

    override fun onRecyclerViewItemChildClick(view: View, position: Int, data: OrderHandle) {

    }

}

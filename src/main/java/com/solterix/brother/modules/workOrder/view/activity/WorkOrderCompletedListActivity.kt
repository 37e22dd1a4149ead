/*
 * Shows completed work orders in a refreshable, paged list and opens the detail screen for a
 * tapped item. The base activity drives loading through the presenter, which reads the page from
 * the parameter object built by getParam. This class keeps that page in step with currentPage. A
 * refresh resets both to 1 before loading, and each successful refresh or load-more advances them,
 * so the next load-more asks for the following page.
 */
package com.solterix.brother.modules.workOrder.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solterix.brother.R
import com.solterix.brother.entity.bean.WorkOrderCompletedBean
import com.solterix.brother.entity.param.WorkOrderCompletedListParam
import com.solterix.brother.modules.orderDetail.view.activity.WorkOrderDetailActivity
import com.solterix.brother.modules.workOrder.presenter.WorkOrderCompletedListPresenter
import com.solterix.brother.modules.workOrder.view.adapter.WorkOrderCompletedListAdapter
import com.solterix.brother.utils.getUserInfo
import com.td.framework.expand.AnkoInternals
import com.td.framework.global.helper.ThemHelper
import com.td.framework.mvp.base.MvpLoadListDataBaseActivity
import com.td.framework.mvp.model.BaseParamsInfo
import com.td.framework.ui.refresh.RefreshLayout
import com.td.framework.utils.amin.JumpAnimUtils

/**
 *   @desc: 已完成列表
 */
class WorkOrderCompletedListActivity : MvpLoadListDataBaseActivity<WorkOrderCompletedListPresenter, WorkOrderCompletedBean>() {
    /**
     * Next page to request: it is 2 after a refresh that fetched page 1, and 3 after one further
     * load.
     */
    var currentPage = 1

    override fun newP() = WorkOrderCompletedListPresenter(this)

    override fun getSwipeRefreshLayout(): View = findViewById<RefreshLayout>(R.id.mWorkOrderCompletedListRl)

    override fun getAdapter() = WorkOrderCompletedListAdapter(mDatas)

    override fun getRecyclerView(): RecyclerView = findViewById(R.id.mWorkOrderCompletedListRv)

    override fun getParam(): BaseParamsInfo = WorkOrderCompletedListParam(getUserInfo().id,getUserInfo().serviceId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(inflateView(R.layout.workorder_activity_work_order_completed_list))
        ThemHelper.setUseDarkStatusBar(false)
              ThemHelper.setPrimaryColor(R.color.colorPrimary)
    }

    /**
     * The order number is passed under "intent_data_key" for the detail screen to read.
     */
    override fun onRecyclerViewItemChildClick(view: View, position: Int, data: WorkOrderCompletedBean) {
        AnkoInternals.internalStartActivity(this, WorkOrderDetailActivity::class.java, arrayOf("intent_data_key" to data.orderNum))
        JumpAnimUtils.jumpTo(this)
    }

    /**
     * The page is reset before super starts the reload, so the refresh fetches page 1.
     */
    override fun onRefresh() {
        currentPage = 1
        (mParam as WorkOrderCompletedListParam).page = 1
       super.onRefresh()
    }

    override fun refreshSuccess(datas: MutableList<WorkOrderCompletedBean>) {
        super.refreshSuccess(datas)
        currentPage += 1
        (mParam as WorkOrderCompletedListParam).page = currentPage
    }

    override fun loadMoreSuccess(datas: MutableList<WorkOrderCompletedBean>) {
        super.loadMoreSuccess(datas)
        // An empty page closes load-more, but the page counter below still advances.
        if (datas.isEmpty()) {
            mAdapter?.loadMoreEnd()
        }
        currentPage += 1
        (mParam as WorkOrderCompletedListParam).page = currentPage
    }


}

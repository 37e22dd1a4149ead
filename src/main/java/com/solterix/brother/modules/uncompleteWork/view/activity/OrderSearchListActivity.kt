/*
 * Searches the current user's orders by keyword and lists the matches. Tapping a row opens a
 * screen chosen by the order's status. The base class loads the first page with the parameter
 * built in getParam. The search button then changes the keyword on that same stored parameter
 * (mParam) and asks the presenter to refresh. The loading dialog shown for a search is closed by
 * refreshSuccess or handlerFail, so every search request has to end in one of those two.
 */
package com.solterix.brother.modules.uncompleteWork.view.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.solterix.brother.R
import com.solterix.brother.entity.bean.CompleteWorkBean
import com.solterix.brother.entity.enum_.OrderStatusEnum
import com.solterix.brother.entity.param.OrderSearchListParam
import com.solterix.brother.modules.orderDetail.view.activity.WorkOrderDetailActivity
import com.solterix.brother.modules.uncompleteWork.presenter.OrderSearchListPresenter
import com.solterix.brother.modules.uncompleteWork.view.adapter.UnCompleteWorkOrderAdapter
import com.solterix.brother.utils.getUserInfo
import com.td.framework.biz.NetError
import com.td.framework.expand.AnkoInternals
import com.td.framework.expand.closeKeyboard
import com.td.framework.expand.makeCall
import com.td.framework.expand.requestCallPhonePermissions
import com.td.framework.expand.setDelayOnClickListener
import com.td.framework.global.helper.ThemHelper
import com.td.framework.mvp.base.MvpLoadListDataBaseActivity
import com.td.framework.mvp.model.BaseParamsInfo
import com.td.framework.utils.amin.JumpAnimUtils
import kotlinx.android.synthetic.main.uncompletework_activity_order_search_list.*

/**
 *  @描述 订单搜索结果
 */
class OrderSearchListActivity : MvpLoadListDataBaseActivity<OrderSearchListPresenter, CompleteWorkBean>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(inflateView(R.layout.uncompletework_activity_order_search_list))
        ThemHelper.setUseDarkStatusBar(false)
        ThemHelper.setPrimaryColor(R.color.colorPrimary)
        initEvent()
    }

    /**
     *  初始化布局相关的事件
     */
    private fun initEvent() {

        // Each tap reuses the one parameter object. Only the keyword changes, while userId and
        // serviceId stay as getParam set them.
        mSearchTv.setDelayOnClickListener {

            showLoadingDialog("正在搜索")

            // The cast depends on mParam being the OrderSearchListParam that getParam returned.
            // The keyword is written onto that object, so it stays set for later requests that use
            // mParam.
            val param = mParam as OrderSearchListParam
            param.keyWords = mSearchCet.text.toString()
            p?.refreshData(param)

            // The keyboard is closed after the request is sent, so the result list is not hidden
            // behind it.
            closeKeyboard(mSearchCet)
        }
    }

    override fun newP(): OrderSearchListPresenter = OrderSearchListPresenter(this)

    /**
     * 提供下拉刷新布局
     */
    override fun getSwipeRefreshLayout(): View = mOrderSearchListRl

    /**
     * 提供Adapter
     */
    override fun getAdapter(): BaseQuickAdapter<CompleteWorkBean, *> = UnCompleteWorkOrderAdapter(mDatas)

    /**
     * 提供RecyclerView
     */
    override fun getRecyclerView(): RecyclerView = mOrderSearchListRv

    // This is the starting parameter, used before any search is typed. The keyword is a fixed
    // non-blank string, not the contents of the search box.
    override fun getParam(): BaseParamsInfo = OrderSearchListParam().apply {
        userId = getUserInfo().id
        serviceId = getUserInfo().serviceId
        keyWords = "\"\""
    }

    // The phone icon starts a call. Any other child click opens a detail screen chosen by the
    // order's status.
    override fun onRecyclerViewItemChildClick(view: View, position: Int, data: CompleteWorkBean) {

        when(view.id){
            R.id.mPhoneCallIv -> {
                // The number is read from the row's bean inside the confirm action. Permission is
                // requested only after the user confirms, and the call is placed only in the
                // permission callback.
                showConfirmDialog(content = "请问拨打电话？", confirmAction = {
                    val customerPhone = data.customerPhone
                    requestCallPhonePermissions {
                        makeCall(customerPhone)
                    }
                })
            }
            else -> {

                // 状态无法解析时按0处理
                val status = try {
                    // toInt throws on text that is not a number. A non-numeric status such as
                    // "abc" is therefore caught and becomes 0. A null orderStatus skips toInt and
                    // leaves status null.
                    data.orderStatus?.toInt()
                } catch (e: Exception) {
                    0
                }

                // If a status matches none of the listed codes, including a null status, the tap
                // does nothing.
                when(status){
                    // An order in progress opens the processing screen, keyed by the order number
                    // as a string.
                    OrderStatusEnum.PROCESSING.code -> { //代表是处理中
                        //处理中的工单
                        AnkoInternals.internalStartActivity(this, WorkOrderProcessingActivity::class.java, arrayOf("intent_data_key" to data.orderNum.toString()))
                        JumpAnimUtils.jumpTo(this)
                    }
                    // These four statuses open the order detail with two extra false flags. The
                    // next group opens the same screen with only the order number.
                    OrderStatusEnum.CANCELLED.code,  //如果时已取消的
                    OrderStatusEnum.HAVEREVISITED.code, //或者是代表是已回访的
                    OrderStatusEnum.UNFINISHED.code,// 或者是未完工的状态
                    OrderStatusEnum.NOWORK.code -> { //或者是无需维修的
                        //代表是跳转到工单详情界面
                        AnkoInternals.internalStartActivity(this, WorkOrderDetailActivity::class.java, arrayOf("intent_data_key" to data.orderNum.toString(), "intent_data_key2" to false, "intent_data_key3" to false))
                        JumpAnimUtils.jumpTo(this)
                    }
                    OrderStatusEnum.TO_BE_DISPATCHED.code,//代表是待派单
                    OrderStatusEnum.COMPLETED.code, //或者已经是完工的状态
                    OrderStatusEnum.STATEMENT.code -> {  //或者是已经的对账状态的工单
                        //代表是跳转到查看工单界面
                        AnkoInternals.internalStartActivity(this, WorkOrderDetailActivity::class.java, arrayOf("intent_data_key" to data.orderNum.toString()))
                        JumpAnimUtils.jumpTo(this)
                    }
                    // Orders waiting to be taken pass the whole bean plus the mode value 0. Taken
                    // orders pass the same bean with 3 instead.
                    OrderStatusEnum.TO_BE_RECEIVED.code -> { //待接单的
                        // 跳转到未完成工单详情页面
                        AnkoInternals.internalStartActivity(this, UnCompleteWorkOrderDetailActivity::class.java, arrayOf("intent_data_key" to data, "intent_data_key2" to 0))
                        JumpAnimUtils.jumpTo(this)
                    }
                    OrderStatusEnum.RECEIVED.code -> { //如果已经接单
                        AnkoInternals.internalStartActivity(this, UnCompleteWorkOrderDetailActivity::class.java, arrayOf("intent_data_key" to data, "intent_data_key2" to 3))
                        JumpAnimUtils.jumpTo(this)
                    }
                }
            }

        }

    }


    // The base class handles the new data first. The search dialog is then closed.
    override fun refreshSuccess(datas: MutableList<CompleteWorkBean>) {
        super.refreshSuccess(datas)
        mDialogHelper.dismissDialog()
    }

    // Failures also close the dialog, so a failed search does not leave it on screen.
    override fun handlerFail(error: NetError) {
        super.handlerFail(error)
        mDialogHelper.dismissDialog()
    }

    // Replaces the default empty view when a search returns no orders.
    override fun getListEmptyLayoutId(): Int {
        return R.layout.layout_un_complete_empty_view
    }
}

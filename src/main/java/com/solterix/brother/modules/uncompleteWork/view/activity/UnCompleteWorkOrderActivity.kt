/*
 * Shows the current user's uncompleted work orders as a paged list under a grid of ten category
 * tabs, with a sort popup and a search entry. Every list request goes through one lazily built
 * parameter object: tab clicks set its bizId, sort choices set its orderBy, and every reload
 * resets page to 1 and clears the list before calling the presenter's getData. getSuccess appends
 * the returned page and advances currentPage so the next load-more asks for the following page. It
 * also updates the tab counts and offers to resume an order that is already in progress. Returning
 * from an opened order or receiving a new intent reloads from page 1 with the tab and sort
 * unchanged.
 */
package com.solterix.brother.modules.uncompleteWork.view.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solterix.brother.R
import com.solterix.brother.entity.bean.CompleteWorkBean
import com.solterix.brother.entity.bean.UnCompleteHeadBean
import com.solterix.brother.entity.bean.UnCompleteWorkOrderBean
import com.solterix.brother.entity.enum_.OrderStatusEnum
import com.solterix.brother.entity.param.OrderProgressParam
import com.solterix.brother.entity.param.UnCompleteWorkOrderParam
import com.solterix.brother.modules.uncompleteWork.presenter.UnCompleteWorkOrderPresenterV1
import com.solterix.brother.modules.uncompleteWork.view.adapter.HeadAdapter
import com.solterix.brother.modules.uncompleteWork.view.adapter.UnCompleteWorkOrderAdapter
import com.solterix.brother.provider.view.dialog.CommAlertDialog
import com.solterix.brother.utils.getUserInfo
import com.scwang.smartrefresh.layout.util.SmartUtil
import com.td.framework.expand.makeCall
import com.td.framework.expand.requestCallPhonePermissions
import com.td.framework.expand.setDelayOnClickListener
import com.td.framework.expand.startActivity
import com.td.framework.expand.startActivityForResult
import com.td.framework.global.BasicAdapterHelper
import com.td.framework.global.helper.ThemHelper
import com.td.framework.mvp.base.MvpBaseActivity
import com.td.framework.mvp.contract.GetContract
import com.td.framework.ui.dialog.CustomPopWindow
import com.td.framework.utils.DateUtils
import com.td.framework.utils.DensityUtils
import com.td.framework.utils.ScreenUtils
import kotlinx.android.synthetic.main.uncomplete_activity_un_complete_work_order.*
import java.util.Date

/**
 * 未完成工单界面
 */
class UnCompleteWorkOrderActivity : MvpBaseActivity<UnCompleteWorkOrderPresenterV1>() ,
    GetContract.View<UnCompleteWorkOrderBean> {
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it; handlerUnCompleteOrder
     * replaces it on each call.
     */
    private var dialog: CommAlertDialog? = null
    /**
     * Next page to request. getSuccess increments it after each response, so once page 1 has
     * arrived it is 2 and the load-more listener asks for page 2.
     */
    private var currentPage: Int = 1
    /**
     * Index of the selected tab, starting at the first one; the fallback branch of the item click
     * passes it to the detail screen.
     */
    var currentHeadPosition: Int? = 0
    /**
     * Shared request state for every list load. Page and bizId start at 1 (page 1 of the first
     * tab), and the handlers below change them in place rather than building a new object.
     */
    private val comleteParam by lazy {
        UnCompleteWorkOrderParam(
            getUserInfo().id,
            getUserInfo().serviceId,
            1,
            1
        )
    }
    /**
     * Reused for each progress report after a phone call; orderId and handleDesc are overwritten
     * per call.
     */
    val mProgressParam by lazy {
        OrderProgressParam().apply {
            userId = getUserInfo().id
            serviceId = getUserInfo().serviceId
        }
    }

    /**
     * Ten tabs, each with a count starting at 0. Their order fixes bizId, because a click at index
     * i sends i + 1.
     */
    private var headDatas = arrayListOf(
        UnCompleteHeadBean(0, "待接收"),
        UnCompleteHeadBean(0, "今日"),
        UnCompleteHeadBean(0, "明日"),
        UnCompleteHeadBean(0, "待登门"),
        UnCompleteHeadBean(0, "全部"),
        UnCompleteHeadBean(0, "缺件"),
        UnCompleteHeadBean(0, "退换"),
        UnCompleteHeadBean(0, "疑难"),
        UnCompleteHeadBean(0, "拉修"),
        UnCompleteHeadBean(0, "技术")
    )
    private val headAdapter: HeadAdapter by lazy { HeadAdapter(headDatas) }
    val mListAdapter: UnCompleteWorkOrderAdapter by lazy { UnCompleteWorkOrderAdapter(ArrayList()) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(inflateView(R.layout.uncomplete_activity_un_complete_work_order))
        ThemHelper.setUseDarkStatusBar(false);
        ThemHelper.setPrimaryColor(R.color.colorPrimary)
        initTopRecyclerView()
        initListRecyclerView()
        initEvent()
        // The first load uses the full-screen loading state, which getSuccess ends through
        // showContent.
        showLoading()
        p?.getData(comleteParam)
    }

    private fun initEvent() {
        // A tab switch restarts paging. Load-more is re-enabled because an earlier empty page may
        // have ended it, and the list is cleared because getSuccess appends. Example: clicking
        // position 3 sends bizId 4 and page 1.
        headAdapter.setOnItemClickListener { _, _, position ->
            currentPage = 1
            mListAdapter.setEnableLoadMore(true)
            comleteParam.page = currentPage
            mListAdapter.data.clear()
            currentHeadPosition = position
            headAdapter.setCurrentPosition(position)
            comleteParam.bizId = position + 1
            showLoadingDialog("正在加载")
            p?.getData(comleteParam)
        }
        mListAdapter.setOnItemChildClickListener { adapter, view, position ->
            Log.e("mListAdapter", "position=" + position)
            Log.e("mListAdapter", "total=" + mListAdapter.data.size)
            when (view.id) {
                R.id.mPhoneCallIv -> {

                    // The user confirms before dialing; only after the call permission is granted
                    // is the call placed and a progress note posted with the current time and the
                    // number.
                    showConfirmDialog(content = "请问拨打电话？", confirmAction = {
                        val data: CompleteWorkBean = adapter.data[position] as CompleteWorkBean
                        val phoneNo = data.customerPhone
                        requestCallPhonePermissions() {
                            makeCall(phoneNo)
                            mProgressParam.handleDesc =
                                "师傅" + DateUtils.getTimeString(Date(), DateUtils.FORMAT_3) + "时间联系" + phoneNo + "（电话号）用户"
                            mProgressParam.orderId = data.orderNum
                            // The callback is empty, so the outcome of the report does not change
                            // the screen.
                            p?.postPhoneNo(mProgressParam) {

                            }
                        }
                    })
                }
                else -> {
                    //根据工单状态判断具体跳转的页面
                    val item: CompleteWorkBean = adapter.data[position] as CompleteWorkBean
                    // 状态为空或无法解析时按 0 处理
                    var orderStatus: Int = 0
                    try {
                        orderStatus = item.orderStatus?.toInt()!!
                    } catch (e: Exception) {
                    }
                    // Pending orders open the detail screen without waiting for a result.
                    // Unfinished or processing orders open the processing screen with only the
                    // order number. Anything else opens the detail screen with the current tab.
                    // Both for-result launches lead to a reload in onActivityResult.
                    when (orderStatus) {
                        OrderStatusEnum.TO_BE_RECEIVED.code -> {
                            startActivity<UnCompleteWorkOrderDetailActivity>(
                                "intent_data_key" to adapter.data[position],
                                "intent_data_key2" to 0
                            )
                        }
                        OrderStatusEnum.UNFINISHED.code, 3, OrderStatusEnum.PROCESSING.code -> {
                            val orderNo = item.orderNum as String
                            startActivityForResult<WorkOrderProcessingActivity>(
                                UnCompleteWorkOrderActivity.DETAIL_REQUEST_CODE,
                                "intent_data_key" to orderNo
                            )

                        }
                        else -> {//判断不了按钮的状态，统统跳详情界面
                            startActivityForResult<UnCompleteWorkOrderDetailActivity>(
                                UnCompleteWorkOrderActivity.DETAIL_REQUEST_CODE,
                                "intent_data_key" to adapter.data[position],
                                "intent_data_key2" to currentHeadPosition!!
                            )
                        }

                    }
                }
            }
        }
        // The popup drops below the search box. Its horizontal offset is the compare button's
        // right edge plus its width, both converted to dp, and its vertical offset is 20. The
        // three options pass sort types 1, 2 and 3 to poupClick.
        mCompareTv.setDelayOnClickListener { v ->
            var inflateView =
                LayoutInflater.from(mActivity).inflate(R.layout.popup_sort_layout, null);

            var popWindow = CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(inflateView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(.5f)
                .setAnimationStyle(R.style.CustomPopWindowStyle)
                .create()
                .showAsDropDown(
                    mSearchCet,
                    DensityUtils.px2dp(mActivity, mCompareTv.getRight()).toInt() +
                            DensityUtils.px2dp(mActivity, mCompareTv.getWidth())
                        .toInt(),
                    20
                );
            inflateView.findViewById<View>(R.id.mTimeAppointmentTv).setDelayOnClickListener { v ->
                poupClick(popWindow, 1)
            }
            inflateView.findViewById<View>(R.id.mWarrantyOrderTv).setDelayOnClickListener { v ->
                poupClick(popWindow, 2)
            }
            inflateView.findViewById<View>(R.id.mDispatchingTimeTv).setDelayOnClickListener { v ->
                poupClick(popWindow, 3)
            }

        }
        mSearchCet.setDelayOnClickListener { v ->
            startActivity<OrderSearchListActivity>()
        }
        // Pull-to-refresh keeps the current tab and sort and only resets the page; getSuccess
        // stops the refresh indicator.
        mUnCompleteWorkOrderRl.setOnRefreshListener {
            currentPage = 1
            comleteParam.page = currentPage
            mListAdapter.data.clear()
            p?.getData(comleteParam)
        }

    }

    fun poupClick(popWindow: CustomPopWindow, type: Int/*排序类型*/) {
        // The sort type stays in the shared parameters and applies to all later requests until
        // changed. The list reloads from page 1, as getSuccess appends.
        comleteParam.orderBy = type
        currentPage = 1
        comleteParam.page = currentPage
        mListAdapter.data.clear()
        showLoadingDialog("正在加载")
        p?.getData(comleteParam)
        // The popup closes after the request has started, so the loading dialog is already
        // showing.
        popWindow.dissmiss()
    }

    /**
     * 列表recyclerview
     */
    private fun initListRecyclerView() {
        // The empty view appears whenever the adapter holds no items, including after a reload
        // that returns nothing.
        mUnCompleteWorkOrderRv?.apply {
            BasicAdapterHelper.initAdapterVertical(this@UnCompleteWorkOrderActivity, mListAdapter, this)
            adapter = mListAdapter
            var emptyView = View.inflate(this@UnCompleteWorkOrderActivity, R.layout.layout_un_complete_empty_view, null)
            mListAdapter.setEmptyView(emptyView)
            mListAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                // The page is not incremented here, because getSuccess has already advanced
                // currentPage past the last page loaded.
                comleteParam.page = currentPage
                p?.getData(comleteParam)
            }, this)
        }
    }

    /**
     * 工单第一行的RecyclerView
     */
    private fun initTopRecyclerView() {
        // Five columns lay the ten tabs out in two rows of five.
        val manager = GridLayoutManager(this, 5)
        mHeadRv.layoutManager = manager
        mHeadRv.adapter = headAdapter
    }

    override fun newP(): UnCompleteWorkOrderPresenterV1 = UnCompleteWorkOrderPresenterV1(this)

    override fun getSuccess(data: UnCompleteWorkOrderBean) {
        showContent()
        // Closes the loading dialog that tab and sort changes open; the full-screen state from the
        // first load is ended by showContent.
        mDialogHelper.dismissDialog()
        mListAdapter.addData(data.orderList ?: ArrayList())
        // Tab counts come from the first bizInfo entry, or null when bizInfo is absent.
        headAdapter.setBizInfo(data.bizInfo?.get(0))
        // The counter also advances after an empty page, but by then loadMoreEnd has stopped any
        // further request.
        currentPage++
        mUnCompleteWorkOrderRl?.let {
            it.setRefreshing(false)
        }
        mListAdapter.loadMoreComplete()
        // Only an empty page ends load-more; a null orderList leaves it enabled.
        if (data.orderList?.isEmpty() == true) {
            mListAdapter.loadMoreEnd()//结束上拉加载动作
        }
        //当工单列表 有正在处理的订单时候
        var doingOrdrs = data.doingOrderList
        // Only the first in-progress order is offered for resuming, and this happens on every
        // successful load, load-more pages included.
        doingOrdrs?.takeIf { it.isNotEmpty() }?.apply {
            var orderNo = doingOrdrs[0].orderNum
            orderNo?.let {
                handlerUnCompleteOrder(it)
            }
        }

    }

    /**
     * Reloads page 1 whenever the activity receives a new intent, keeping the current tab and sort
     * order.
     */
    override fun onNewIntent(intent: Intent?) {
        mListAdapter.data.clear()
        currentPage = 1
        comleteParam.page = currentPage
        p?.getData(comleteParam)
        super.onNewIntent(intent)
    }

    /**
     * Builds a new dialog on each call. Confirming opens the processing screen without requesting
     * a result, so coming back from it does not trigger the reload in onActivityResult.
     */
    private fun handlerUnCompleteOrder(orderNo: String) {
        // The dialog is the screen width minus 50dp wide, and its height wraps its content.
        dialog = CommAlertDialog.Builder(this)
            .setWidthAndHeight(ScreenUtils.getScreenWidth(this) - SmartUtil.dp2px(50F), ViewGroup.LayoutParams.WRAP_CONTENT)
            .setContentView(R.layout.dialog_confirm)
            .setText(R.id.btn_confirm, "确定")
            .setText(R.id.btn_cancel, "取消")
            .setText(
                R.id.tv_dialog_message, "您当前有正处理中的订单\n" +
                        "是否前往继续处理？"
            )
            .setOnDelayClickListener(R.id.btn_cancel, View.OnClickListener { dialog?.dismiss() })
            .setOnDelayClickListener(R.id.btn_confirm, View.OnClickListener {
                dialog?.dismiss()
                startActivity<WorkOrderProcessingActivity>(
                    "intent_data_key" to orderNo
                )
            }).create()
        dialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every request code and result code. notifyDataSetChanged removes the cleared
        // rows from view before the new response arrives.
        showLoading()
        mListAdapter.data.clear()
        mListAdapter.notifyDataSetChanged()
        currentPage = 1
        comleteParam.page = currentPage
        p?.getData(comleteParam)
    }

    companion object {
        /**
         * Request code for both for-result launches; onActivityResult reloads without checking it.
         */
        private const val DETAIL_REQUEST_CODE = 2017
    }
}

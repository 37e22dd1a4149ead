/*
 * Shows one unfinished work order and lets the worker accept it, reschedule it, confirm arrival at
 * the door or call the customer. onCreate sends the order number from the launching intent to the
 * presenter, and getSuccess fills the fields and stores the order and phone number that the click
 * handlers read later. All order actions share mParam, and both call buttons reuse mProgressParam
 * to log each call. Rescheduling and arrival end by closing this screen with RESULT_OK, and the
 * reschedule path may also add a calendar reminder.
 */
package com.solterix.brother.modules.uncompleteWork.view.activity

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.solterix.brother.R
import com.solterix.brother.entity.bean.CompleteWorkBean
import com.solterix.brother.entity.bean.UnFinishedOrderInfo
import com.solterix.brother.entity.param.OrderProgressParam
import com.solterix.brother.entity.param.UnCompleteWorkOrderDetailParam
import com.solterix.brother.modules.uncompleteWork.presenter.UnCompleteWorkOrderDetailPresenter
import com.solterix.brother.provider.utils.CalendarReminderUtils
import com.solterix.brother.provider.utils.StringUtils
import com.solterix.brother.utils.RexUtils
import com.solterix.brother.utils.getSystemMapData
import com.solterix.brother.utils.getUserInfo
import com.solterix.brother.widget.ReceiveContractDialogView
import com.solterix.brother.widget.SelectItemListener
import com.td.framework.expand.makeCall
import com.td.framework.expand.requestCallPhonePermissions
import com.td.framework.expand.requestRxPermissions
import com.td.framework.expand.setDelayOnClickListener
import com.td.framework.expand.startActivity
import com.td.framework.expand.startActivityForResult
import com.td.framework.expand.visibilityOrGone
import com.td.framework.global.helper.ThemHelper
import com.td.framework.mvp.base.MvpBaseActivity
import com.td.framework.mvp.contract.GetContract
import com.td.framework.mvp.model.EmptyParamsInfo
import com.td.framework.utils.DateUtils
import com.td.framework.utils.amin.JumpAnimUtils
import kotlinx.android.synthetic.main.uncompletework_activity_un_complete_work_order_detail.*
import java.util.Date

/**
 * @description：未完成工单详情
 */
class UnCompleteWorkOrderDetailActivity : MvpBaseActivity<UnCompleteWorkOrderDetailPresenter>(),
    GetContract.View<UnFinishedOrderInfo> {

    internal lateinit var phoneNo: String
    internal var currentData: UnFinishedOrderInfo? = null
    /**
     * The launching intent must carry a CompleteWorkBean under this key, since a missing extra
     * makes this cast throw on first access; mProgressParam and mParam both read its orderNum.
     */
    internal val selectData by lazy { intent?.getSerializableExtra("intent_data_key") as CompleteWorkBean }
    /**
     * This is an Int? because of intent?, and a missing extra counts as 0, which initView treats
     * as the to-be-received state.
     */
    private val lastHeadPosition by lazy { intent?.getIntExtra("intent_data_key2", 0) }
    /**
     * One shared object whose handleDesc is overwritten before each call is logged, so it only
     * holds the text of the latest call.
     */
    internal val mProgressParam by lazy {
        OrderProgressParam().apply {
            userId = getUserInfo().id
            serviceId = getUserInfo().serviceId
            orderId = selectData.orderNum
        }
    }
    /**
     * The same instance goes to every presenter call, and showChangeContractDialog writes
     * reorderTime and reorderDesc into it before rescheduling.
     */
    internal val mParam by lazy {
        UnCompleteWorkOrderDetailParam(getUserInfo().id, getUserInfo().serviceId, selectData.orderNum)
    }
    private var x1: Float = 0.0f
    private var x2: Float = 0.0f
    private var y1: Float = 0.0f
    private var y2: Float = 0.0f
    private var isFirstLoc = true
    private var isShow = true
    override fun newP(): UnCompleteWorkOrderDetailPresenter? = UnCompleteWorkOrderDetailPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are wired before the load starts, and getSuccess later swaps the loading state for
        // content via showContent.
        setContentView(inflateView(R.layout.uncompletework_activity_un_complete_work_order_detail))
        ThemHelper.setUseDarkStatusBar(false)
        ThemHelper.setPrimaryColor(R.color.colorPrimary)
        initView()
        initPermisson()
        initEvent()
        showLoading()
        p?.getData(mParam)
    }

    private fun initPermisson() {
        requestRxPermissions(
            arrayOf(
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            // When the permission request reports false, a toast warns about the calendar
            // permission, and the screen stays usable.
            if (!it) {
                showToast("禁止日历权限会无法获得提醒")
            }
        }
    }

    private fun initView() {
        // Only position 0 toggles the two button groups, and any other value keeps the layout's
        // default visibility.
        if (lastHeadPosition == 0) {
            //待接收
            mToBeReceivedCl.visibilityOrGone(true)
            mAlreadyReceivedCl.visibilityOrGone(false)
        }
    }

    private fun initEvent() {
        mRevisionTv.setDelayOnClickListener {
            showChangeContractDialog()
        }
        mGateTv.setDelayOnClickListener {
            showConfirmDialog(
                content = "我承诺，做有温度服务：\n*    穿工作服、出示工作证\n*    进门礼貌寒暄、穿鞋套\n*    热情服务、有温度沟通\n*    现场规范作业使用垫布\n*    出示收费标准清洁现场",
                confirmText = "确认登门",
                cancelText = "取消",
                confirmAction = {
                    showLoadingDialog("正在登门")
                    p?.visitDoor(mParam) {
                        mDialogHelper.dismissDialog()
                        // The order number goes to the next screen as a string under request code
                        // 2017, and this screen then finishes itself.
                        startActivityForResult<WorkOrderProcessingActivity>(2017, "intent_data_key" to "${selectData.orderNum}")
                        JumpAnimUtils.jumpTo(this)
                        setResult(Activity.RESULT_OK, Intent()) // as onActivityResult would, which this screen no longer sees
                        finish()
                    }
                })
        }
        mReceiveTv.setDelayOnClickListener {
            showConfirmDialog("是否确认接收?", confirmAction = {
                p?.receiveWorkOrder(mParam) {
                    showToast("接收成功")
                    // A successful accept opens the order list, and this screen stays on the back
                    // stack.
                    startActivity<UnCompleteWorkOrderActivity>()
                    JumpAnimUtils.jumpTo(this)
                }
            })
        }
        mReceiveCancelTv.setDelayOnClickListener { showChangeContractDialog() }
        mPhoneCallTv.setDelayOnClickListener {
            showConfirmDialog(content = "请问拨打电话？", confirmAction = {
                val mPhoneNo: String = phoneNo
                requestCallPhonePermissions {
                    makeCall(mPhoneNo)
                    // The note records the current time in FORMAT_3 and the dialled number, and
                    // the presenter result is ignored.
                    mProgressParam.handleDesc = "师傅${DateUtils.getTimeString(Date(), DateUtils.FORMAT_3)}时间联系$mPhoneNo（电话号）用户"
                    p?.postPhoneNo(mProgressParam) {}
                }
            })
        }
        mPhoneCall2Tv.setDelayOnClickListener {
            showConfirmDialog(content = "请问拨打电话？", confirmAction = {
                val mPhoneNo: String? = currentData?.customerSecondMobile
                requestCallPhonePermissions {
                    makeCall(mPhoneNo)
                    mProgressParam.handleDesc = "师傅${DateUtils.getTimeString(Date(), DateUtils.FORMAT_3)}时间联系$mPhoneNo（电话号）用户"
                    p?.postPhoneNo(mProgressParam) {}
                }
            })
        }
    }



    fun goneAnimation() {
        // Both X values are 1f and both Y values are 0f, so the panel is drawn one own-width to
        // the right for 500 ms without moving, and it is set GONE straight after the animation
        // starts.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f
        )
        animation.duration = 500
        mHideContainerLl.startAnimation(animation)
        mHideContainerLl.visibility = View.GONE
    }

    fun visibleAnimaton() {
        // The panel slides up from one own-height below into place over 500 ms, and it becomes
        // visible at the same moment the slide starts.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 0f
        )
        animation.duration = 500
        mHideContainerLl.startAnimation(animation)
        mHideContainerLl.visibility = View.VISIBLE

    }

    fun postPhoneData() {
    }

    /**
     * Toggles the panel at once, with no animation.
     */
    fun visibilityView(show: Boolean) {
        mHideContainerLl.visibilityOrGone(show)
    }

    override fun getSuccess(data: UnFinishedOrderInfo) {
        showContent()
        currentData = data
        mProductBrandSpiv.setValue(data.brandName)
        mProductCategorySpiv.setValue(data.className)
        mWarrantyTimeSpiv.setValue(data.orderSubmitTime)
        mAppointmentTimeSpiv.setValue(data.orderChangeTimeStart)
        mServiceTypeSpiv.setValue(data.serviceTypeName)
        mWarrantyDescriptionSpiv.setValue(data.serviceDesc)
        mDispatchFeedbackSpiv.setValue(data.customerCommunicate)
        mUserNameSpiv.setValue(data.customerName)
        mPhoneCallTv.text = data.customerPhone
        mPhoneCall2Tv.text = data.customerSecondMobile
        mAddressSpiv.setValue(data.customerAddress)
        mOrderNumSpiv.setValue(data.orderNum)
        mPurchaseDateSpiv.setValue(data.buyingTime)
        // Every entry is checked, so the label of the last matching value wins. If nothing
        // matches, or the map is null, the warranty-type field keeps its earlier value.
        getSystemMapData().WARRANTY_TYPE?.forEach {
            if (it.value == data.warrantyType) {
                mWarrantyTypeSpiv.setValue(it.label)
            }
        }
        phoneNo = data.customerPhone
        // The second number is shown only when it passes RexUtils.isMobile.
        mPhoneCall2Tv.visibilityOrGone(RexUtils.isMobile(currentData?.customerSecondMobile))
    }

    override fun getFail(msg: String?) {
        showToast(msg)
    }

    /**
     * Repeats the first load with the same shared mParam.
     */
    override fun onRetry() {
        p?.getData(mParam)
    }

    /**
     * Any request or result code lands here, and this screen passes RESULT_OK to its own caller
     * and closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    private fun showChangeContractDialog() {
        val builder = AlertDialog.Builder(mActivity)
        // The listener uses the dialog field, which is assigned below before show(), so it is
        // always set by the time a button is tapped.
        val view = ReceiveContractDialogView(mActivity, currentData?.orderChangeTimeStart, listener = object : SelectItemListener {

            override fun onCancelClick() {
                dialog.dismiss()
            }

            override fun onConfirmClick(result: String?, desc: String?) {
                dialog.dismiss()
                mParam.reorderTime = result
                mParam.reorderDesc = desc
                // The picked time must not be null here, since !! throws otherwise; the same time
                // string is passed on to build the success callback.
                p?.receiveAndChangeContract(mParam, receiveContractSuccess(result!!))
            }
        })
        dialog = builder.setView(view).create()
        dialog.show()
    }

    /**
     * Returns a callback that runs after a successful reschedule. A reminder is added only when
     * the new time is more than 30 minutes away, and it is set 30 minutes before that time. For
     * example, with a reschedule to 15:00 done at 14:00 the gap is 60 minutes, so the reminder is
     * at 14:30. Done at 14:40, the gap is 20 minutes and no reminder is added. In both cases the
     * screen closes.
     */
    fun receiveContractSuccess(reorderTime: String): (EmptyParamsInfo) -> Unit = { _: EmptyParamsInfo ->
        showToast("改约成功")
        val stamp = StringUtils.dateToStamp(reorderTime)
        if (stamp - System.currentTimeMillis() > AlarmManager.INTERVAL_HALF_HOUR) {
            CalendarReminderUtils.addCalendarEvent(mActivity, "达师兄改约", "改约到$reorderTime", stamp - AlarmManager.INTERVAL_HALF_HOUR)
        }
        finish()
        Unit
    }

    /**
     * Assigned anew each time showChangeContractDialog runs, so it always refers to the latest
     * reschedule dialog.
     */
    private lateinit var dialog: Dialog
}

/*
 * Loads the repair information for one order and shows it in labelled rows. onCreate switches to
 * the loading state and asks the presenter for the data with mParam. The presenter reports back
 * through getSuccess, which switches to content and fills each row, or through getFail. onRetry
 * sends the same request again with the same parameter object.
 */
package com.solterix.brother.modules.uncompleteWork.view.activity

import android.os.Bundle

import com.solterix.brother.R
import com.solterix.brother.entity.bean.UnFinishedOrderInfo
import com.solterix.brother.entity.param.RepairInformationParam
import com.solterix.brother.modules.uncompleteWork.presenter.RepairInformationPresenter
import com.solterix.brother.utils.getUserInfo
import com.td.framework.expand.getStringDataExtra
import com.td.framework.mvp.base.MvpBaseActivity
import com.td.framework.mvp.contract.GetContract
import kotlinx.android.synthetic.main.uncompletework_activity_repair_information.*

/**
 *  @描述 维修信息
 */
class RepairInformationActivity : MvpBaseActivity<RepairInformationPresenter>(), GetContract.View<UnFinishedOrderInfo> {

    // The order id comes lazily from the launching intent's "intent_data_key". It is null if the
    // intent or the extra is missing.
    private val orderId: String? by lazy { intent?.getStringDataExtra("intent_data_key") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(inflateView(R.layout.uncompletework_activity_repair_information))
        showLoading()
        p?.getData(mParam)
    }

    // Each row gets one field unchanged. The repair time comes from orderSubmitTime and the
    // appointment time from orderChangeTimeStart.
    override fun getSuccess(data: UnFinishedOrderInfo) {
        showContent()
        mProductBrandSpiv.setValue(data.brandName)
        mProductCategorySpiv.setValue(data.className)
        mServiceTypeSpiv.setValue(data.serviceTypeName)
        mRepairTimeSpiv.setValue(data.orderSubmitTime)
        mAppointmentTimeSpiv.setValue(data.orderChangeTimeStart)
        mWarrantyDescriptionSpiv.setValue(data.serviceDesc)
        mDispatchFeedbackSpiv.setValue(data.customerCommunicate)
        mUserNameSpiv.setValue(data.customerName)
        mContactSpiv.setValue(data.customerPhone)
        mAddressSpiv.setValue(data.customerAddress)
        mOrderNumSpiv.setValue(data.orderNum)
    }

    // A failure shows the message and the retry state.
    override fun getFail(msg: String?) {
        showToast(msg)
        showRetry()
    }

    override fun onRetry() {
        p?.getData(mParam)
    }


    // Built once on first use in onCreate from the user's id and serviceId plus orderId. Retries
    // reuse this same instance.
    private val mParam by lazy {
        RepairInformationParam(userId = getUserInfo().id, serviceId = getUserInfo().serviceId,orderId = orderId)
    }

    override fun newP(): RepairInformationPresenter = RepairInformationPresenter(this)
}

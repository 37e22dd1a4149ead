/*
 * Shows the details of one spare part and, when the launching intent allows, lets the user delete
 * it. The base class loads the part through the presenter. getSuccess here first lets the base
 * reveal the content, then sets which rows are visible for the part type and fills every row from
 * the returned PartsUsed. Deletion reuses the request parameter built by the base class, and once
 * the presenter reports success it returns RESULT_OK and closes.
 */
package com.solterix.brother.modules.oldParts.view.activity

import android.app.Activity
import com.solterix.brother.R
import com.solterix.brother.entity.enum_.PartsEnum
import com.solterix.brother.entity.bean.PartsUsed
import com.td.framework.expand.getResourceColor
import com.td.framework.expand.setDelayOnClickListener
import com.td.framework.expand.visibilityOrGone
import kotlinx.android.synthetic.main.activity_oldparts_available_detail.*

/**
 * 可用备件详情
 */
class AvailableSparePartsDetailActivity : BaseOldPartsDetailActivity() {
    override fun initEvent() {
        super.initEvent()
        // A missing extra counts as false, so the delete button stays hidden unless the launcher
        // passes true.
        mDeleteSparePartsTv.visibilityOrGone(showDeleteSparePart ?: false)
        mDeleteSparePartsTv.setDelayOnClickListener {
            showDeleteConfirmDialog(
                title = "删除",
                content = "确认删除备件？",
                confirmText = "确认",
                confirmTextColor = getResourceColor(this, R.color.mainColor),
                cancelTextColor = getResourceColor(this, R.color.secondLvColor),
                confirm = {
                    p?.deleteSparePart(mParam) {
                        // This runs only in the presenter's success callback, and setting
                        // RESULT_OK before finish lets the launching screen see that the part was
                        // removed.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            )
        }
    }

    override fun getSuccess(data: PartsUsed) {
        super.getSuccess(data)
        // type is the numeric code read from the intent. For the available code the work-order
        // section, name text and stock-in row are hidden, and two row titles are relabelled for a
        // part still held.
        when (type?.toInt()) {
            PartsEnum.AVAILABLE_SPARE_PARTS.code -> {//可用备件
                mWorkOrderInfoContainer.visibilityOrGone(false)
                mSparePartNameTv.text = ""
                mSparePartNameTv.visibilityOrGone(false)
                mStockInTimeSpiv.visibilityOrGone(false)
                mApplicationNotesSpiv.visibilityOrGone(true)
                mUsageTimeSpiv.setTitle("领取时间：")
                mUsageAmountSpiv.setTitle("剩余数量：")
            }
            PartsEnum.USED_SPARE_PARTS.code -> {//已用备件
            }
        }



        mStockInTimeSpiv.setValue(data.stockInTime)
        mUsageTimeSpiv.setValue(data.orderChangeTimeStart)

        mSparePartsBrandSpiv.setValue(data.brandName)
        mSparePartsCategorySpiv.setValue(data.className)
        mSparePartsCodeSpiv.setValue(data.partNum)
        mSparePartsNameSpiv.setValue(data.partName)
        mUsageAmountSpiv.setValue(data.nums)
        mApplicationNotesSpiv.setValue("无")
        mUsageTimeSpiv.setValue(data.happenTime)
        mWorkOrderNumberSpiv.setValue(data.orderNum)
        mProductNumberSpiv.setValue(data.deviceType)
        mServiceTypeSpiv.setValue(data.serviceTypeName)
        mRepairTimeSpiv.setValue(data.orderSubmitTime)
        mAppointmentTimeSpiv.setValue(data.orderChangeTimeStart)
        mUserNameSpiv.setValue(data.customerName)
        mContactSpiv.setValue(data.customerPhone)
        mAddressSpiv.setValue(data.customerAddress)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_oldparts_available_detail
    }
}

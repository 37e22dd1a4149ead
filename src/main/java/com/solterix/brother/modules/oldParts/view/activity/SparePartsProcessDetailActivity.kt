/*
 * Fills the detail screen for a spare part application whose status is pending review, reject,
 * missing parts or substitute collar, using the PartsUsed handed to getSuccess. The status code in
 * type, a string, is converted to an Int. That code sets the status text and colour and decides
 * what the single extra time row shows: it is hidden, or it is retitled and filled with auditTime
 * for reject or with stockInTime for substitute collar. The remaining rows are filled identically
 * for all four statuses.
 */
package com.solterix.brother.modules.oldParts.view.activity

import com.solterix.brother.R
import com.solterix.brother.entity.bean.PartsUsed
import com.solterix.brother.entity.enum_.PartsEnum
import com.td.framework.expand.getResourceColor
import com.td.framework.expand.visibilityOrGone
import kotlinx.android.synthetic.main.activity_spare_parts_process_detail.*

/**
 * Detail of a spare part application: pending review, rejected, missing or waiting to be collected.
 */
class SparePartsProcessDetailActivity : BaseOldPartsDetailActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_spare_parts_process_detail
    }

    override fun getSuccess(data: PartsUsed) {
        super.getSuccess(data)
        // A null or unlisted code leaves the status line and the extra time row as the layout
        // defines them.
        when (type?.toInt()) {
            PartsEnum.PENDING_REVIEW.code -> {
                mSparePartsStatusTv.text = "\u5f85\u5ba1\u6838"
                mRejectTimeSpiv.visibilityOrGone(false)
            }
            PartsEnum.REJECT.code -> {
                mSparePartsStatusTv.text = "\u9a73\u56de"
                mRejectTimeSpiv.setTitle("\u9a73\u56de\u65f6\u95f4\uff1a")
                mRejectTimeSpiv.setValue(data.auditTime)
            }
            PartsEnum.MISSING_PARTS.code -> {
                mSparePartsStatusTv.text = "\u7f3a\u4ef6"
                mSparePartsStatusTv.setTextColor(getResourceColor(this, R.color.color_F21D02))
                mRejectTimeSpiv.visibilityOrGone(false)
            }
            PartsEnum.SUBSTITUTE_COLLAR.code -> {
                mSparePartsStatusTv.text = "\u5f85\u9886"
                mSparePartsStatusTv.setTextColor(getResourceColor(this, R.color.color_F21D02))
                mRejectTimeSpiv.setTitle("\u5230\u5e93\u65f6\u95f4\uff1a")
                mRejectTimeSpiv.setValue(data.stockInTime)
            }
        }
        mApplicationTimeSpiv.setValue(data.applyTime)
        mSparePartsBrandSpiv.setValue(data.brandName)
        mSparePartsCategorySpiv.setValue(data.className)
        mSparePartsCodeSpiv.setValue(data.partNum)
        mSparePartsNameSpiv.setValue(data.partName)
        // The quantity row is retitled here and shows applyNums rather than nums.
        mUsageAmountSpiv.setTitle("\u7533\u8bf7\u6570\u91cf\uff1a")
        mUsageAmountSpiv.setValue(data.applyNums)
        mApplicationNotesSpiv.setValue(data.applyRemark)
        mWorkOrderNumberSpiv.setValue(data.orderNum)
        mProductNumberSpiv.setValue(data.deviceType)
        mServiceTypeSpiv.setValue(data.serviceTypeName)
        mRepairTimeSpiv.setValue(data.orderSubmitTime)
        mAppointmentTimeSpiv.setValue(data.orderChangeTimeStart)
        mUserNameSpiv.setValue(data.customerName)
        mContactSpiv.setValue(data.customerPhone)
        mAddressSpiv.setValue(data.customerAddress)
    }

}

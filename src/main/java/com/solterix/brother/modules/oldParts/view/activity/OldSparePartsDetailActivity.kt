/*
 * Fills the detail screen for an old part whose status is pending storage or already stored, using
 * the PartsUsed handed to getSuccess after the base class's own handling. type holds the status
 * code as a string, and it is converted back to an Int to choose the status text and colour. Every
 * other row is filled the same way for both statuses, each with a fixed title or a field of the
 * record.
 */
package com.solterix.brother.modules.oldParts.view.activity

import com.solterix.brother.R
import com.solterix.brother.entity.bean.PartsUsed
import com.solterix.brother.entity.enum_.PartsEnum
import com.solterix.brother.provider.expand.visibilityOrGone
import com.td.framework.expand.getResourceColor
import kotlinx.android.synthetic.main.activity_oldparts_detail.*

/**
 * Detail of an old part that is pending storage or already stored.
 */
class OldSparePartsDetailActivity : BaseOldPartsDetailActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_oldparts_detail
    }

    override fun getSuccess(data: PartsUsed) {
        super.getSuccess(data)
        // A null type, or any other code, matches neither branch and leaves the status line as the
        // layout defines it.
        when (type?.toInt()) {
            PartsEnum.PENDING_STORAGE.code -> {
                mSparePartsStatusTv.text = "\u5f85\u5165\u5e93"
                mSparePartsStatusTv.setTextColor(getResourceColor(this, R.color.color_FD7531))
                // Pending storage hides the stock-in row. Its value is still set below, but it is
                // shown only for the other statuses.
                mStockInTimeSpiv.visibilityOrGone(false)
            }
            PartsEnum.HAS_BEEN_STORED.code -> {
                mSparePartsStatusTv.text = "\u5df2\u5165\u5e93"
            }
        }
        mStockInTimeSpiv.setValue(data.stockInTime)
        mCheckTimeSpiv.setValue(data.orderChangeTimeStart)
        mSparePartsBrandSpiv.setTitle("\u65e7\u4ef6\u54c1\u724c\uff1a")
        mSparePartsBrandSpiv.setValue(data.brandName)
        mSparePartsCategorySpiv.setTitle("\u65e7\u4ef6\u54c1\u7c7b\uff1a")
        mSparePartsCategorySpiv.setValue(data.className)
        mSparePartsCodeSpiv.setTitle("\u65e7\u4ef6\u6761\u7801\uff1a")
        mSparePartsCodeSpiv.setValue(data.partNum)
        mSparePartsNameSpiv.setTitle("\u65e7\u4ef6\u540d\u79f0\uff1a")
        mSparePartsNameSpiv.setValue(data.partName)
        mUsageAmountSpiv.setValue(data.nums)
        mOldModelSpiv.setValue(data.deviceType)
        mWhetherOriginalSpiv.setValue("\u5bf9")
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

/*
 * Binds each pending work order to a list row showing the service description, the customer name
 * with report and appointment times, the address, a colored customer tag and, for statuses other
 * than unfinished, a status label. Each row registers the phone icon and the whole item as click
 * targets, so the hosting screen handles both through the adapter's child-click callback. Status
 * labels come from a dictionary JSON stored in preferences, which is parsed once on first use and
 * then shared by all rows.
 */
package com.solterix.brother.modules.uncompleteWork.view.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solterix.brother.R
import com.solterix.brother.entity.bean.CompleteWorkBean
import com.solterix.brother.entity.bean.SystemDataMapBean
import com.solterix.brother.entity.enum_.OrderStatusEnum
import com.solterix.brother.entity.enum_.UserTagEnum
import com.solterix.brother.provider.global.constant.DsxAppConstant
import com.solterix.brother.provider.utils.GsonUtils
import com.solterix.brother.utils.checkValue
import com.td.framework.utils.DensityUtils
import com.td.framework.utils.SPUtils

/**
 *   @desc:  待完成工单列表适配器
 */
class UnCompleteWorkOrderAdapter (datas: MutableList<CompleteWorkBean>):  BaseQuickAdapter<CompleteWorkBean, BaseViewHolder>(R.layout.uncomplete_list_un_complete_work_order, datas){


    /**
     * Parsed lazily, so the preference is read only when the first row with a displayable status
     * is bound, and later changes to the preference are not seen by this adapter instance.
     */
    private val statusMapBean: SystemDataMapBean by lazy {
        GsonUtils.json2Bean(SPUtils[mContext,DsxAppConstant.DATA_DICTIONARY,""] as String, SystemDataMapBean::class.java)
    }

    override fun convert(helper: BaseViewHolder?, item: CompleteWorkBean?) {
        helper?.let {
            it.addOnClickListener(R.id.mPhoneCallIv,R.id.mContainerItemLl)
            it.setText(R.id.mServiceTypeTv, "${item?.brandName?.checkValue()}${item?.className?.checkValue()}${item?.serviceTypeName?.checkValue(true)}")

            it.setText(R.id.mUserNameDateTv,"${item?.customerName}    报修时间：${item?.orderSubmitTime}")
            it.setText(R.id.mSubmitTimeTv,"预约时间：${item?.orderChangeTimeStart}")

            it.setText(R.id.mAddressTv,item?.customerAddress)

            // The raw tag "VIP" is shown as "VIP用户", and any other tag, including null, is shown
            // as is; the colors below are still picked from the raw tag name.
            val tagName = if (item?.customerTagName == "VIP") {
                "VIP用户"
            } else item?.customerTagName

            it.setText(R.id.mVipFlagTv,tagName)
            val userTagEnum = UserTagEnum.setColor(item?.customerTagName ?: "")
            it.setTextColor(R.id.mVipFlagTv, mContext.resources.getColor(userTagEnum.tagNameTextColor))
            it.setBackgroundColor(R.id.mVipFlagTv,mContext.resources.getColor(userTagEnum.textBackgroundColor))

            // 订单状态为空或为9时不显示状态
            if (item?.orderStatus.equals("") || item?.orderStatus?.toInt() == OrderStatusEnum.UNFINISHED.code) {
                it.setGone(R.id.mWorkOrderStateTv, false)
            } else {
                // A null status also reaches this branch, since it neither equals "" nor matches
                // the unfinished code.
                it.setGone(R.id.mWorkOrderStateTv, true)
                // The status code is matched by value against the ORDERSTATUS entries; the label
                // of the last match is shown, none when no entry matches.
                it.setText(R.id.mWorkOrderStateTv, "")
                statusMapBean.ORDERSTATUS?.forEach { dataBean->
                    if (dataBean.value == item?.orderStatus) {
                        it.setText(R.id.mWorkOrderStateTv, dataBean.label)
                    }
                }
            }

            // Rows are recycled, so padding is set in both branches: a non-empty tag gets 11dp by
            // 6dp padding, and an empty one is reset to zero so a previous row's padding does not
            // leave a blank badge.
            if (tagName != null && tagName.isNotEmpty()){
                it.getView<TextView>(R.id.mVipFlagTv).setPadding(DensityUtils.dp2px(mContext,11f),DensityUtils.dp2px(mContext,6f),DensityUtils.dp2px(mContext,11f),DensityUtils.dp2px(mContext,6f))
                it.setBackgroundColor(R.id.mVipFlagTv,mContext.resources.getColor(userTagEnum.textBackgroundColor))
            }else{
                it.getView<TextView>(R.id.mVipFlagTv).setPadding(0,0,0,0)
            }

        }
    }

}

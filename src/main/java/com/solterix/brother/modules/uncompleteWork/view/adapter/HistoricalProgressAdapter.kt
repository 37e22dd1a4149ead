package com.solterix.brother.modules.uncompleteWork.view.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solterix.brother.R
import com.solterix.brother.entity.bean.OrderHandle

class HistoricalProgressAdapter(datas: MutableList<OrderHandle>)
    : BaseQuickAdapter<OrderHandle,BaseViewHolder>(R.layout.uncompletework_list_historical_progress,datas) {


    /**
     * handleTime must hold at least 16 characters laid out as yyyy-MM-dd HH:mm, or substring
     * throws. A null handleTime is shown as "null".
     */
    override fun convert(helper: BaseViewHolder?, item: OrderHandle?) {
        helper?.run {
            // The first entry has no line above it; a reused holder shows it again for the others.
            helper.getView<View>(R.id.mTopLineView).visibility =
                if (helper.adapterPosition == 0) View.INVISIBLE else View.VISIBLE

            // Date (MM-dd) on the first line, time (HH:mm) on the second
            helper.setText(R.id.mDateTimeTv,item?.handleTime?.substring(5,10)+"\n"+
                    item?.handleTime?.substring(11,16))
            helper.setText(R.id.mNameStateTv,item?.handlerName)
            helper.setText(R.id.mHandleAddressTv,item?.handleDesc)
        }
    }
}

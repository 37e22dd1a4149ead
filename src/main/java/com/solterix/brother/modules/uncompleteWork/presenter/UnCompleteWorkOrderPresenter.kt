package com.solterix.brother.modules.uncompleteWork.presenter

import com.solterix.brother.biz.ApiBuildManager
import com.solterix.brother.entity.bean.CompleteWorkBean
import com.solterix.brother.entity.param.UnCompleteWorkOrderParam
import com.td.framework.model.bean.ListDataModel
import com.td.framework.mvp.contract.GeneralLoadDataContract
import com.td.framework.mvp.presenter.LoadDataListPresenter
import io.reactivex.Flowable

class UnCompleteWorkOrderPresenter(
    view: GeneralLoadDataContract.GeneralLoadDataView<CompleteWorkBean>
) :
    LoadDataListPresenter<CompleteWorkBean, UnCompleteWorkOrderParam>(view) {
    override fun getRequestDataObservable(params: UnCompleteWorkOrderParam): Flowable<ListDataModel<CompleteWorkBean>> {
        // Page is fixed at 1 and size at 10, so every call requests the same first ten orders
        // whatever the params hold.
        return ApiBuildManager.apiService.unfinishedWorkOrderList(
            params.userId,
            params.serviceId,
            params.bizId,
            params.orderBy,
            1,
            10
        ).map {
            object : ListDataModel<CompleteWorkBean> {
                override fun getList(): MutableList<CompleteWorkBean>? = it.data.orderList

                /**
                 * Integer.MAX_VALUE means the page count never marks the list as exhausted.
                 */
                override fun getMaxPage(): Int = Integer.MAX_VALUE
            }
        }
    }
}

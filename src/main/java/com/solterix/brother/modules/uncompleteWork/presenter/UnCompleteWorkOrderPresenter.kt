/*
 * Builds the paged request for unfinished work orders and adapts each response into a
 * ListDataModel that LoadDataListPresenter consumes; the view supplies UnCompleteWorkOrderParam
 * and receives CompleteWorkBean items.
 */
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
        // The page comes from params, advanced by the view; size stays 10.
        return ApiBuildManager.apiService.unfinishedWorkOrderList(
            params.userId,
            params.serviceId,
            params.bizId,
            params.orderBy,
            params.page,
            10
        ).map {
            object : ListDataModel<CompleteWorkBean> {
                /**
                 * Passes orderList through as is, so a null list in the response reaches the list
                 * presenter as null.
                 */
                override fun getList(): MutableList<CompleteWorkBean>? = it.data.orderList

                /**
                 * No page total is read from the response; Integer.MAX_VALUE is reported in its
                 * place.
                 */
                override fun getMaxPage(): Int = Integer.MAX_VALUE
            }
        }
    }
}

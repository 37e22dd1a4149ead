/*
 * Supplies the completed work order list to the shared list presenter. Each call requests one page
 * of ten orders for the user id, service id and page held in the parameter object, then wraps the
 * returned order list as a list model.
 */
package com.solterix.brother.modules.workOrder.presenter

import com.solterix.brother.biz.ApiBuildManager
import com.solterix.brother.entity.bean.WorkOrderCompletedBean
import com.solterix.brother.entity.param.WorkOrderCompletedListParam
import com.td.framework.model.bean.ListDataModel
import com.td.framework.mvp.contract.GeneralLoadDataContract
import com.td.framework.mvp.presenter.LoadDataListPresenter
import io.reactivex.Flowable

/**
 *   @desc:  已完成列表
 */
class WorkOrderCompletedListPresenter(view: GeneralLoadDataContract.GeneralLoadDataView<WorkOrderCompletedBean>) :
    LoadDataListPresenter<WorkOrderCompletedBean, WorkOrderCompletedListParam>(view) {

    override fun getRequestDataObservable(params: WorkOrderCompletedListParam): Flowable<out ListDataModel<WorkOrderCompletedBean>> {
        return ApiBuildManager
            .apiService.workOrderCompleted(params.userId, params.serviceId, params.page, 10)
            .map {
                val list = it.data.orderList
                object : ListDataModel<WorkOrderCompletedBean>{
                    override fun getList(): List<WorkOrderCompletedBean> {
                        return list
                    }

                    /**
                     * No page limit is reported, so paging stops only when the screen receives an
                     * empty page and ends load-more.
                     */
                    override fun getMaxPage(): Int {
                        return Int.MAX_VALUE
                    }
                }
            }
    }
}

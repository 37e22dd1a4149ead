/*
 * Loads unfinished work orders through GetContract, returning the raw BaseDataModel, and adds two
 * one-off calls that report their results through caller-supplied callbacks.
 */
package com.solterix.brother.modules.uncompleteWork.presenter

import com.solterix.brother.biz.ApiBuildManager
import com.solterix.brother.entity.bean.CompleteWorkBean
import com.solterix.brother.entity.bean.UnCompleteWorkOrderBean
import com.solterix.brother.entity.param.OrderProgressParam
import com.solterix.brother.entity.param.UnCompleteWorkOrderParam
import com.td.framework.model.bean.BaseDataModel
import com.td.framework.mvp.contract.GetContract
import io.reactivex.Flowable

class UnCompleteWorkOrderPresenterV1(
    view: GetContract.View<UnCompleteWorkOrderBean>
) :
    GetContract.Presenter<UnCompleteWorkOrderParam, UnCompleteWorkOrderBean>(view) {
    override fun getGetFlowable(params: UnCompleteWorkOrderParam): Flowable<BaseDataModel<UnCompleteWorkOrderBean>> {
        // Here the page comes from params, as in UnCompleteWorkOrderPresenter; size stays 10.
        return ApiBuildManager.apiService.unfinishedWorkOrderList(
            params.userId,
            params.serviceId,
            params.bizId,
            params.orderBy,
            params.page,
            10
        )
    }

    /**
     * Unlike getGetFlowable, this ignores params.bizId and params.page and always requests page 1
     * of 10 with bizId 12, so it only ever sees the first ten matching orders.
     */
    fun orderNotProcessed(params: UnCompleteWorkOrderParam, success: (data: List<CompleteWorkBean>) -> Unit) {
        unSubscribe()
        post(
            ApiBuildManager.apiService.unfinishedWorkOrderList(
                params.userId,
                params.serviceId,
                12,
                params.orderBy,
                1,
                10
            )
        ) {
            // The !! throws if the response carries a null orderList, so success only ever
            // receives a non-null list.
            success(it.data.orderList!!)
        }
    }

    fun postPhoneNo(param: OrderProgressParam, success: (data: String) -> Unit) {
        get(
            ApiBuildManager.apiService.postPhoneNo(
                param.userId,
                param.serviceId,
                param.orderId,
                param.handleType,
                param.handleDesc
            )
        ) {
            // Sends an empty string once the request succeeds; the response body is not read.
            success("")
        }
    }
}

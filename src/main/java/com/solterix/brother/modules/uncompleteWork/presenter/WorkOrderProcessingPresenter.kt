/*
 * Drives the work-order processing screen: getDataObservable loads the order details for the view,
 * and the extra methods each send one action (feedback, progress, direct statement, image bind or
 * delete) to the server and report success through a callback. Every server call draws userId,
 * serviceId and orderId from its param object. postDataObservable, by contrast, makes no request
 * at all.
 */
package com.solterix.brother.modules.uncompleteWork.presenter

import com.solterix.brother.biz.ApiBuildManager
import com.solterix.brother.entity.bean.OrderProcessPicBean
import com.solterix.brother.entity.bean.WorkOrderProcessingBean
import com.solterix.brother.entity.param.ImageParam
import com.solterix.brother.entity.param.WorkOrderProcessingParamGet
import com.solterix.brother.entity.param.WorkOrderProcessingParamPost
import com.td.framework.model.bean.BaseDataModel
import com.td.framework.model.bean.CodeMsgModel
import com.td.framework.mvp.contract.PostAndGetContract
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

class WorkOrderProcessingPresenter(
    view: PostAndGetContract.View<WorkOrderProcessingBean>
) :
    PostAndGetContract.Presenter<WorkOrderProcessingBean, WorkOrderProcessingParamGet, WorkOrderProcessingParamPost>(
        view
    ) {
    override fun getDataObservable(params: WorkOrderProcessingParamGet): Flowable<BaseDataModel<WorkOrderProcessingBean>> {
        return ApiBuildManager.apiService
            .workOrderProcessingInfo(params.userId, params.serviceId, params.orderId)
    }

    /**
     * Emits a single empty CodeMsgModel after a two-second timer and ignores params, so the
     * generic post path completes without contacting the server.
     */
    override fun postDataObservable(params: WorkOrderProcessingParamPost): Flowable<CodeMsgModel> {
        return Flowable.timer(2, TimeUnit.SECONDS).map {
            CodeMsgModel()
        }
    }

    /**
     * Reads the abnormal type and repairman feedback from the get-side param type, not from
     * WorkOrderProcessingParamPost.
     */
    fun intermediateFeedback(params: WorkOrderProcessingParamGet, success: () -> Unit) {
        post(
            ApiBuildManager.apiService.intermediateFeedback(
                params.userId, params.serviceId,
                params.orderId, params.orderAbnormalType,
                params.repairmanFeedback
            )
        ) {
            success()
        }
    }

    /**
     * Forwards the full set of processing fields: both barcodes, the four image fields, purchase
     * mall and time, warranty type, failure phenomenon and repairman feedback.
     */
    fun orderDoing(mPostParams: WorkOrderProcessingParamPost, success: () -> Unit) {
        post(
            ApiBuildManager.apiService.orderDoing(
                mPostParams.userId,
                mPostParams.serviceId, mPostParams.orderId, mPostParams.internalBarCode,
                mPostParams.externalBarCode, mPostParams.type, mPostParams.barCodeImg,
                mPostParams.goodsImg, mPostParams.partImg, mPostParams.otherImg,
                mPostParams.shoppingMall, mPostParams.buyingTime, mPostParams.warrantyType,
                mPostParams.failurePhenomenon, mPostParams.repairmanFeedback
            )
        ) {
            success()
        }
    }

    /**
     * Sends serviceResult and customerTag, both taken from the get-side param type.
     */
    fun directStatement(params: WorkOrderProcessingParamGet, success: () -> Unit) {
        post(
            ApiBuildManager.apiService.directStatement(
                params.userId, params.serviceId,
                params.orderId, params.serviceResult, params.customerTag
            )
        ) {
            success()
        }
    }

    fun bindImageInfoToServer(params: ImageParam, success: (OrderProcessPicBean) -> Unit) {
        post(
            ApiBuildManager.apiService.bindImageInfoToServer(
                params.userId, params.serviceId, params.orderId, params.imgUrl
            )
        ) {
            // Hands the response's data, an OrderProcessPicBean, straight to the caller.
            success(it.data)
        }
    }

    /**
     * Identifies the image by imgId, whereas binding sends imgUrl.
     */
    fun deleteImageInfoToServer(params: ImageParam, success: () -> Unit) {
        post(
            ApiBuildManager.apiService.deleteImageInfoToServer(
                params.userId,
                params.serviceId,
                params.orderId,
                params.imgId
            )
        ) {
            success()
        }
    }
}

/*
 * Loads one spare part's detail and deletes a part record. getGetFlowable picks one of three
 * service calls from params.type and reduces each response to a single PartsUsed inside a
 * BaseDataModel with code 200. deleteSparePart hands the delete call to the inherited post and
 * runs the caller's callback from its block.
 */
package com.solterix.brother.modules.oldParts.presenter

import com.solterix.brother.biz.ApiBuildManager
import com.solterix.brother.entity.bean.PartsUsed
import com.solterix.brother.entity.enum_.PartsEnum
import com.solterix.brother.entity.param.OldPartsDetailParam
import com.td.framework.model.bean.BaseDataModel
import com.td.framework.mvp.contract.GetContract

import io.reactivex.Flowable

/**
 * 旧件详情
 */
class OldPartsDetailPresenter(view: GetContract.View<PartsUsed>) : GetContract.Presenter<OldPartsDetailParam, PartsUsed>(view) {

    /**
     * The when has no else branch, so a params.type matching none of the listed codes makes this
     * return null.
     */
    override fun getGetFlowable(params: OldPartsDetailParam): Flowable<BaseDataModel<PartsUsed>>? {
        var observable: Flowable<BaseDataModel<PartsUsed>>? = null
        // One model is created per call, and every map below writes into and returns this same
        // instance, so later emissions overwrite earlier code and data.
        val model = BaseDataModel<PartsUsed>()

        when (params.type) {
            // Both codes use the same detail call, with params.path passed through as given.
            PartsEnum.AVAILABLE_SPARE_PARTS.code, PartsEnum.USED_SPARE_PARTS.code ->
                observable = ApiBuildManager.apiService.availableSparePartsDetail(
                    userId = params.userId,
                    serviceId = params.serviceId,
                    repairmanPartId = params.repairmanPartId,
                    path = params.path)
                        .map {
                            model.code = 200
                            // Only the first list entry is used. An empty list makes index 0 throw
                            // inside map, so the stream ends with an error instead of emitting.
                            model.data = it.data.partsAvailableInfo[0]
                            model
                        }

            // params.path is sent as the path argument here, as in the stored branch below.
            PartsEnum.PENDING_STORAGE.code ->    //旧件 待入库
                observable = ApiBuildManager.apiService.oldSparePartDetail(
                    userId = params.userId,
                    serviceId = params.serviceId,
                    repairmanPartId = params.repairmanPartId,
                    path = params.path)
                        .map {
                            model.code = 200
                            model.data = it.data.partsOldToStockInfo[0]
                            model
                        }

            // This branch makes the same call as pending storage but reads partsOldDoneStockInfo
            // instead of partsOldToStockInfo.
            PartsEnum.HAS_BEEN_STORED.code ->    //旧件 已入库
                observable = ApiBuildManager.apiService.oldSparePartDetail(
                    userId = params.userId,
                    serviceId = params.serviceId,
                    repairmanPartId = params.repairmanPartId,
                    path = params.path)
                        .map {
                            model.code = 200
                            model.data = it.data.partsOldDoneStockInfo[0]
                            model
                        }

            // These four states are looked up by params.applyId. Neither repairmanPartId nor path
            // is sent.
            PartsEnum.PENDING_REVIEW.code,
            PartsEnum.REJECT.code,
            PartsEnum.MISSING_PARTS.code,
            PartsEnum.SUBSTITUTE_COLLAR.code ->
                observable = ApiBuildManager.apiService.sparePartsProcessDetails(
                    userId = params.userId,
                    serviceId = params.serviceId,
                    applyId = params.applyId)
                        .map {
                            model.code = 200
                            model.data = it.data.partsProgressInfo[0]
                            model
                        }
        }
        return observable
    }

    /**
     * The part is deleted by userId, serviceId and repairmanPartId only, so params.type does not
     * change the call.
     */
    fun deleteSparePart(params: OldPartsDetailParam, success: () -> Unit) {
        post(ApiBuildManager.apiService.deleteSparePart(
                userId = params.userId,
                serviceId = params.serviceId,
                repairmanPartId = params.repairmanPartId)
        ) {
            success()
        }
    }
}

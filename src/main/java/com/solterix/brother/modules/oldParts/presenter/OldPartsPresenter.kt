/*
 * Builds the paged request for each spare-part list. getRequestDataObservable maps params.typeFrom
 * to one of three list calls with a fixed path or a status. It then converts each response with
 * getListModel. Any typeFrom not listed falls back to the available-parts request.
 */
package com.solterix.brother.modules.oldParts.presenter

import com.solterix.brother.biz.ApiBuildManager
import com.solterix.brother.entity.bean.OldPartsBean
import com.solterix.brother.entity.bean.PartsUsed
import com.solterix.brother.entity.enum_.PartsEnum
import com.solterix.brother.entity.param.OldPartsParam
import com.td.framework.model.bean.ListDataModel
import com.td.framework.mvp.contract.GeneralLoadDataContract
import com.td.framework.mvp.presenter.LoadDataListPresenter

import io.reactivex.Flowable

import java.util.ArrayList

class OldPartsPresenter(view: GeneralLoadDataContract.GeneralLoadDataView<PartsUsed>) : LoadDataListPresenter<PartsUsed, OldPartsParam>(view) {

    /**
     * Every branch forwards params.page and params.limit unchanged. Only the process-list branch
     * sends params.status; the others encode the list kind in the path string.
     */
    override fun getRequestDataObservable(params: OldPartsParam): Flowable<ListDataModel<PartsUsed>> {
        return when (params.typeFrom) {
            PartsEnum.AVAILABLE_SPARE_PARTS.code ->
                ApiBuildManager.apiService.availableSpareParts(
                        userId = params.userId,
                        serviceId = params.serviceId,
                        path = "available",
                        page = params.page,
                        limit = params.limit)
                        .map {
                            // it.data is cast to OldPartsBean. Data of any other type makes the
                            // cast throw inside map, ending the stream with an error.
                            getListModel((it.data as OldPartsBean).partList)
                        }
            PartsEnum.USED_SPARE_PARTS.code ->
                ApiBuildManager.apiService.availableSpareParts(
                        userId = params.userId,
                        serviceId = params.serviceId,
                        path = "used",
                        page = params.page,
                        limit = params.limit)
                        .map {
                            getListModel((it.data as OldPartsBean).partList)
                        }

            // Pending and stored old parts share one stock call and differ only in the path:
            // toStock versus doneStock.
            PartsEnum.PENDING_STORAGE.code ->    //旧件 待入库
                ApiBuildManager.apiService.warehousingSpareParts(
                        userId = params.userId,
                        serviceId = params.serviceId,
                        path = "toStock",
                        page = params.page,
                        limit = params.limit)
                        .map {
                            getListModel((it.data as OldPartsBean).partList)
                        }
            PartsEnum.HAS_BEEN_STORED.code ->    //旧件 已入库
                ApiBuildManager.apiService.warehousingSpareParts(
                        userId = params.userId,
                        serviceId = params.serviceId,
                        path = "doneStock",
                        page = params.page,
                        limit = params.limit)
                        .map {
                            getListModel((it.data as OldPartsBean).partList)
                        }
            // All four states share one call. typeFrom itself is not sent, so the server sees only
            // params.status to tell them apart.
            PartsEnum.PENDING_REVIEW.code,
            PartsEnum.REJECT.code,
            PartsEnum.MISSING_PARTS.code,
            PartsEnum.SUBSTITUTE_COLLAR.code ->
                ApiBuildManager.apiService.sparePartsProcessList(
                        userId = params.userId,
                        serviceId = params.serviceId,
                        status = params.status,
                        page = params.page,
                        limit = params.limit)
                        .map {
                            // A null partsProgressList becomes an empty list. partList in the
                            // other branches gets no such fallback.
                            getListModel((it.data as OldPartsBean).partsProgressList ?: ArrayList())
                        }
            else ->
                ApiBuildManager.apiService.availableSpareParts(
                        userId = params.userId,
                        serviceId = params.serviceId,
                        path = "available",
                        page = params.page,
                        limit = params.limit)
                        .map {
                            getListModel((it.data as OldPartsBean).partList)
                        }
        }
    }

    /**
     * The given list is wrapped as is: getList returns that same list object.
     */
    private fun getListModel(partList: List<PartsUsed>): ListDataModel<PartsUsed> {
        return object : ListDataModel<PartsUsed> {
            override fun getList(): List<PartsUsed> {
                return partList
            }

            override fun getMaxPage(): Int {
                // This always reports Int.MAX_VALUE pages, so the page count from this model never
                // marks a last page.
                return Int.MAX_VALUE
            }
        }
    }
}

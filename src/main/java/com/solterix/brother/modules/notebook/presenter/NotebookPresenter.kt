/*
 * Supplies the notebook query that the GetContract base runs for getData, and a save call keyed by
 * the same user and service ids.
 */
package com.solterix.brother.modules.notebook.presenter

import com.solterix.brother.biz.ApiBuildManager
import com.solterix.brother.entity.bean.NotebookBean
import com.solterix.brother.entity.param.NotebookParams
import com.td.framework.model.bean.BaseDataModel
import com.td.framework.mvp.contract.GetContract
import io.reactivex.Flowable

class NotebookPresenter(view: GetContract.View<NotebookBean>) : GetContract.Presenter<NotebookParams, NotebookBean>(view) {
    override fun getGetFlowable(params: NotebookParams): Flowable<BaseDataModel<NotebookBean>> {
        return ApiBuildManager.apiService.notepadQuery(params.userId, params.serviceId)
    }

    fun postContent(params: NotebookParams, success: (() -> Unit)) {
        // The caller's callback runs from the result handler given to post, not straight away.
        post(ApiBuildManager.apiService.saveNotebook(params.userId, params.serviceId, params.content)) { success.invoke() }
    }

}

/*
 * Home screen presenter: getGetFlowable turns the home API response into a DsxBaseDataModel
 * holding the first home page entry. The other methods send one request each through the inherited
 * post and pass the response data to a callback.
 */
package com.solterix.brother.modules.main.presenter

import com.solterix.brother.biz.ApiBuildManager
import com.solterix.brother.entity.bean.HomePageInfo
import com.solterix.brother.entity.bean.SystemDataMapBean
import com.solterix.brother.entity.bean.UpdateInfoBean
import com.solterix.brother.entity.model.DsxBaseDataModel
import com.solterix.brother.entity.param.MainParam
import com.solterix.brother.entity.param.PushTokenParam
import com.solterix.brother.mvp.contract.DsxGetContract

import io.reactivex.Flowable

class MainHomePresenter(view: DsxGetContract.View<HomePageInfo>) : DsxGetContract.Presenter<MainParam, HomePageInfo>(view) {
    override fun getGetFlowable(params: MainParam):Flowable<DsxBaseDataModel<HomePageInfo>> {
        // One model per call, filled inside map; every emission returns this same instance.
        val model = DsxBaseDataModel<HomePageInfo>()
        return ApiBuildManager.apiService.getHome(params.userId, params.serviceId)
            .map {
                // Only the first entry is kept; an empty list throws IndexOutOfBoundsException,
                // which RxJava's map delivers as an error.
                model.data = it.data.homePageInfo[0]
                // Code is set to 200 whatever code the server sent.
                model.code = 200
                model
            }
    }


    fun systemDataMap(userId: String, serviceId: String, success: (SystemDataMapBean) -> Unit) {
        post(ApiBuildManager.apiService.systemDataMap(userId, serviceId)) {
            success(it.data)
        }
    }

    fun getVersionInfo(userId: String?, serviceId: String?, success: (UpdateInfoBean) -> Unit) {
        post(ApiBuildManager.apiService.getVersionInfo(userId, serviceId)) {
            success(it.data)
        }
    }

    /**
     * The response data is ignored; success is called with no arguments once post delivers a
     * result.
     */
    fun pushTokenServer(param: PushTokenParam, success: () -> Unit) {
        post(
            ApiBuildManager.apiService.pushTokenServer(
                param.userId,
                param.serviceId,
                param.mobileBrand,
                param.pushToken
            )
        ){ success() }
    }
}

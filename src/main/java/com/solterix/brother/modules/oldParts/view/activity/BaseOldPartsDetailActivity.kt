/*
 * Shared base for the spare-part detail screens. It reads the part type, the selected part and a
 * delete flag from the launching intent, then builds one request parameter from them and the
 * logged-in user's ids. onCreate sets the subclass layout, shows loading, wires events and then
 * requests the data. Results come back through getSuccess or getFail, and onRetry repeats the same
 * request. Subclasses supply the layout and extend initEvent and getSuccess.
 */
package com.solterix.brother.modules.oldParts.view.activity

import android.os.Bundle
import android.widget.ImageView
import com.solterix.brother.R
import com.solterix.brother.entity.bean.PartsUsed
import com.solterix.brother.entity.enum_.PartsEnum
import com.solterix.brother.entity.param.OldPartsDetailParam
import com.solterix.brother.modules.oldParts.presenter.OldPartsDetailPresenter
import com.solterix.brother.utils.getUserInfo
import com.td.framework.expand.getResourceColor
import com.td.framework.expand.setDelayOnClickListener
import com.td.framework.mvp.base.MvpBaseActivity
import com.td.framework.mvp.contract.GetContract
import com.td.framework.utils.statusbar.StatusBarUtil

abstract class BaseOldPartsDetailActivity :
    MvpBaseActivity<OldPartsDetailPresenter>(), GetContract.View<PartsUsed> {

    val type: String? by lazy { intent?.getStringExtra("intent_data_key") }

    val selectData: PartsUsed? by lazy {
        intent?.getSerializableExtra("intent_data_key2") as? PartsUsed
    }

    //可用备件是否有删除按钮
    val showDeleteSparePart: Boolean? by lazy {
        intent?.getBooleanExtra("intent_data_key3", false)
    }

    /**
     * This is built on first use from the intent extras, so it stays fixed for the screen's life,
     * and retry and delete requests reuse the same values.
     */
    val mParam: OldPartsDetailParam by lazy {
        OldPartsDetailParam(
            getUserInfo().id,
            getUserInfo().serviceId,
            selectData?.id,
            typeToPath(),
            type?.toInt(),
            selectData?.applyId
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(inflateView(getLayoutId()))

        StatusBarUtil.setColorNoTranslucent(this, getResourceColor(this, R.color.colorPrimary))

        showLoading()


        // This must follow setContentView, because initEvent and its overrides look up views in
        // the inflated layout.
        initEvent()

        p?.getData(mParam)
    }

    /**
     * 设置监听事件相关
     */
    open fun initEvent(){
        findViewById<ImageView>(R.id.mBackIv).setDelayOnClickListener {
            finish()
        }
    }

    /**
     * 根据type匹配接口请求地址
     */
    private fun typeToPath(): String {
        // Maps the part type code to the path segment the request uses; for example, the available
        // code gives "available".
        return when (type?.toInt()) {
            PartsEnum.AVAILABLE_SPARE_PARTS.code -> "available" //可用备件
            PartsEnum.USED_SPARE_PARTS.code -> "used" //已用备件
            PartsEnum.PENDING_STORAGE.code -> "toStock" //待归还
            PartsEnum.HAS_BEEN_STORED.code -> "doneStock" //已归还
            else -> ""
        }
    }

    abstract fun getLayoutId(): Int

    override fun getSuccess(data: PartsUsed) {
        showContent()
    }

    override fun getFail(msg: String?) {
        showToast(msg)
    }

    override fun onRetry() {
        p?.getData(mParam)
    }

    override fun newP(): OldPartsDetailPresenter {
        return OldPartsDetailPresenter(this)
    }
}

/*
 * Shows a paged list of spare parts for one order, filtered by name, and returns the chosen part
 * to the calling screen. Lazily read intent extras set the mode: in use mode the choice is first
 * reported through the presenter's sparePartUse, and in sell mode it is returned at once. The base
 * list activity loads pages with mParam, built once by getParam. Refresh, load-more and the name
 * search all rewrite that param's page or partName before it is reused. currentData holds the
 * selection that the confirm button returns.
 */
package com.solterix.brother.modules.apply.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.solterix.brother.R
import com.solterix.brother.entity.bean.AvailableSparePart
import com.solterix.brother.entity.param.AvailableSparePartsParam
import com.solterix.brother.modules.apply.presenter.AvailableSparePartsPresenter
import com.solterix.brother.modules.apply.view.adapter.AvailableSparePartsAdapter
import com.solterix.brother.modules.uncompleteWork.view.activity.WorkOrderProcessingActivity
import com.solterix.brother.provider.global.constant.DsxAppConstant
import com.solterix.brother.utils.getUserInfo
import com.td.framework.base.listener.BaseTextWatcher
import com.td.framework.expand.AnkoInternals
import com.td.framework.expand.getStringDataExtra
import com.td.framework.expand.setDelayOnClickListener
import com.td.framework.expand.visibilityOrGone
import com.td.framework.mvp.base.MvpLoadListDataBaseActivity
import com.td.framework.mvp.model.BaseParamsInfo
import com.td.framework.ui.refresh.RefreshLayout
import com.td.framework.utils.amin.JumpAnimUtils


/**
 * 可使用配件表
 */
class AvailableSparePartsActivity : MvpLoadListDataBaseActivity<AvailableSparePartsPresenter, AvailableSparePart>() {
    /**
     * 是否 展示 缺件申请
     */
    internal val showMissSparePart: Boolean? by lazy { intent?.getBooleanExtra("intent_data_key", true) }
    internal val orderId: String? by lazy { intent?.getStringDataExtra("intent_data_key3") }
    /**
     * Defaults to 1 when the extra is absent; it is sent as a string in the use request.
     */
    internal val type: Int? by lazy { intent?.getIntExtra("intent_data_key2", 1) }
    private val brandName: String? by lazy { intent?.getStringDataExtra(DsxAppConstant.IDK4) }
    private val className: String? by lazy { intent.getStringDataExtra(DsxAppConstant.IDK5) }
    /**
     * Set by a row tap or by the first row of each non-empty refresh. An empty refresh leaves the
     * earlier value in place.
     */
    internal var currentData: AvailableSparePart? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(inflateView(R.layout.apply_activity_available_spare_parts))
        initView()
        initEvent()
    }

    fun initView() {
        // A missing extra counts as use mode, so the missing-part button stays visible.
        findViewById<TextView>(R.id.mMissingApplicationTv).visibilityOrGone(showMissSparePart ?: true)
        findViewById<TextView>(R.id.mCheckUseTv).text = if (showMissSparePart!!) "选中使用" else "选中售卖"

    }

    fun initEvent() {
        findViewById<TextView>(R.id.mCheckUseTv).setDelayOnClickListener {
            if (showMissSparePart!!) {
                // The cast holds because getParam builds an AvailableSparePartsParam, and this
                // activity reads mParam as that type throughout.
                val param = mParam as AvailableSparePartsParam
                param.orderId = orderId
                param.repairmanPartId = currentData?.id
                param.type = type.toString()
                // The result is set and the screen closed only inside the success callback, so a
                // failed use request leaves this screen open.
                p?.sparePartUse(param) {
                    val intent = Intent().apply {
                        putExtra("intent_data_key", currentData)
                    }
                    setResult(DsxAppConstant.SPARE_PARTS_RESULT_USE_OK, intent)
                    finish()
                }
            } else {
                // Sell mode skips the server and returns currentData as is, which is null if
                // nothing was loaded or tapped.
                val intent = Intent().apply {
                    putExtra("intent_data_key", currentData)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        findViewById<TextView>(R.id.mMissingApplicationTv).setDelayOnClickListener {
            // The launched screen's result is handled by onActivityResult below, which does not
            // look at the request code.
            AnkoInternals.internalStartActivityForResult(this, SparePartsApplicationActivity::class.java, 2017,
                    arrayOf("intent_data_key" to orderId.toString(), "intent_data_key2" to brandName.toString(), "intent_data_key3" to className)
            )
            JumpAnimUtils.jumpTo(this)
        }

        findViewById<EditText>(R.id.mSparePartsNameEt).addTextChangedListener(object : BaseTextWatcher() {
            // Every text change, one per keystroke, sends a new query filtered by partName, from page 1.
            override fun afterTextChanged(s: Editable?) {
                val partName = findViewById<EditText>(R.id.mSparePartsNameEt).text.toString()
                val param = mParam as AvailableSparePartsParam
                param.partName = partName
                showLoadingDialog("正在查询")
                onRefresh()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returning result, whatever its request or result code, also closes this screen with
        // NO_REFRESH_DATA, so the caller never sees this screen again.
        setResult(WorkOrderProcessingActivity.NO_REFRESH_DATA)
        finish()
    }

    override fun newP(): AvailableSparePartsPresenter {
        return AvailableSparePartsPresenter(this)
    }


    override fun getSwipeRefreshLayout(): View? {
        return findViewById<RefreshLayout>(R.id.mAvailableSparePartsRl)
    }

    override fun getAdapter(): BaseQuickAdapter<AvailableSparePart, *> {
        return AvailableSparePartsAdapter(mDatas)
    }

    override fun getRecyclerView(): RecyclerView? {
        return findViewById<RecyclerView>(R.id.mAvailableSparePartsRv)
    }

    override fun getParam(): BaseParamsInfo {
        // Sets the user id, service id and order id once; page and partName are filled in later on
        // the same object.
        return AvailableSparePartsParam(getUserInfo().id, getUserInfo().serviceId, orderId)
    }

    override fun onRecyclerViewItemChildClick(view: View, position: Int, data: AvailableSparePart) {
        // The adapter highlights only the tapped row, and the confirm button sends that row.
        currentData = data
        (mAdapter as AvailableSparePartsAdapter).selectPosition(position)
    }

    /**
     * The page number the next load-more will request. It mirrors mParam.page.
     */
    private var currentPage = 1
    override fun refreshSuccess(datas: MutableList<AvailableSparePart>) {
        // After onRefresh sets page 1, a successful refresh moves the count to 2, so the next
        // load-more asks for page 2.
        currentPage++
        // 默认选中第一个
        if (datas.isNotEmpty()) {
            currentData = datas[0]
        }
        super.refreshSuccess(datas)
        // Closes the "正在查询" dialog that a name search opens.
        mDialogHelper.dismissDialog()
        (mParam as AvailableSparePartsParam).page = currentPage
    }

    override fun loadMoreSuccess(datas: MutableList<AvailableSparePart>) {
        super.loadMoreSuccess(datas)
        // Each load-more moves to the next page, for example from 2 to 3, after the base class has
        // added the rows.
        currentPage++
        (mParam as AvailableSparePartsParam).page = currentPage
    }

    override fun onRefresh() {
        // The page is reset before the base refresh, so a new search starts from page 1 and never
        // continues from an old page.
        currentPage = 1
        (mParam as AvailableSparePartsParam).page = 1
        super.onRefresh()
    }

}

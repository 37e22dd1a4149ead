/*
 * Shows a form for requesting a spare part against the order whose id comes in by intent. A data
 * dictionary stored in shared preferences is parsed on a background thread into dataModel. Its
 * SPARE_PARTS and PART_TYPE labels fill picker dialogs, and a picked label is turned into that
 * entry's value on mParamPost. Picker callbacks and text watchers call checkParams, which turns
 * the submit button on or off by whether the four required fields are filled. On submit, the form
 * values are copied into mParamPost, any brand or class still unset is looked up from the intent
 * labels, and the request goes to the presenter.
 */
package com.solterix.brother.modules.apply.view.activity

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.widget.LinearLayout
import com.solterix.brother.R
import com.solterix.brother.entity.bean.SparePartsApplicationBean
import com.solterix.brother.entity.bean.SystemDataMapBean
import com.solterix.brother.entity.param.SparePartsApplicationParamGet
import com.solterix.brother.entity.param.SparePartsApplicationParamPost
import com.solterix.brother.modules.apply.presenter.SparePartsApplicationPresenter
import com.solterix.brother.modules.uncompleteWork.view.activity.UnCompleteWorkOrderActivity
import com.solterix.brother.provider.global.constant.DsxAppConstant
import com.solterix.brother.provider.utils.GsonUtils
import com.solterix.brother.utils.getUserInfo
import com.solterix.brother.widget.SparePartsItemTextView
import com.solterix.brother.widget.SparePartsItemView
import com.td.framework.base.listener.BaseTextWatcher
import com.td.framework.expand.AnkoInternals
import com.td.framework.expand.getStringDataExtra
import com.td.framework.expand.setDelayOnClickListener
import com.td.framework.global.helper.ThemHelper
import com.td.framework.mvp.base.MvpBaseActivity
import com.td.framework.mvp.contract.PostAndGetContract
import com.td.framework.utils.SPUtils
import com.td.framework.utils.amin.JumpAnimUtils
import com.galmera.cloud.ui.wheel.datapicker.DataPickerDialog
import kotlinx.android.synthetic.main.apply_activity_spare_parts_application.*
import kotlin.concurrent.thread

/*
    备件申请
 */
class SparePartsApplicationActivity : MvpBaseActivity<SparePartsApplicationPresenter>(), PostAndGetContract.View<SparePartsApplicationBean> {

    /**
     * This stays null until the background parse in onCreate ends. Every lookup below goes through
     * ?. so a tap before then gives an empty list and leaves the ids unset.
     */
    var dataModel: SystemDataMapBean? = null // 字典表Model

    /**
     * Built on each access from whatever dataModel holds at that moment, so a dictionary parsed
     * after the first tap still fills it.
     */
    val brandList: MutableList<String> get() = run { // 备件品牌
        arrayListOf<String>().apply {
            dataModel?.apply {
                this.SPARE_PARTS?.forEach {
                    add(it.label)
                }
            }
        }
    }

    /**
     * Built on each access from dataModel as it is then, like brandList.
     */
    val partCategoryList get() = run { // 备件分类
        arrayListOf<String>().apply {
            dataModel?.apply {
                this.PART_TYPE?.forEach {
                    add(it.label)
                }
            }

        }
    }
    /**
     * Holds the last picker built. Each selectData call replaces it.
     */
    private var dateDialog: Dialog? = null // 选择框

    /**
     * The brand label comes from intent_data_key2. It is shown as the first value, and
     * getBrandPostValue uses it when the user never picks a brand.
     */
    private val brandName by lazy { intent?.getStringDataExtra("intent_data_key2") }
    private val className by lazy { intent?.getStringDataExtra("intent_data_key3") }

    private val mParamGet: SparePartsApplicationParamGet by lazy { SparePartsApplicationParamGet() }

    // 请求参数
    val mParamPost by lazy {
        // Built on first access, with userId and serviceId from the signed-in user and orderId
        // from intent_data_key. brand, partClass and the typed fields are set later.
        SparePartsApplicationParamPost(
            userId = getUserInfo().id, serviceId = getUserInfo().serviceId, orderId = intent?.getStringDataExtra("intent_data_key")
        )
    }

    // 用到的子View 用来验证输入完成关闭按钮
    private val checkViews by lazy {
        // checkParams stops at the first empty view here. A view that is neither
        // SparePartsItemTextView nor SparePartsItemView is not checked.
        arrayListOf<LinearLayout>(
            mSparePartsBrandSpiv,
            mSparePartsCategorySpiv,
            mSparePartsNameSpiv,
            mSparePartBarcodeSpiv
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(inflateView(R.layout.apply_activity_spare_parts_application))
        ThemHelper.setUseDarkStatusBar(false)
        ThemHelper.setPrimaryColor(R.color.colorPrimary)


        // The dictionary is read and parsed off the main thread, so initEvent runs before
        // dataModel is set and the pickers read it later.
        thread {
            val dataDictionaryJson = SPUtils.get(this, DsxAppConstant.DATA_DICTIONARY, "") as String
            dataModel = GsonUtils.json2Bean(dataDictionaryJson, SystemDataMapBean::class.java)
        }

        initEvent()
    }

    private fun initEvent() {
        // Only the labels are filled in here. Their ids are looked up at submit by the two
        // fallback methods.
        mSparePartsCategorySpiv.setValue(className)
        mSparePartsBrandSpiv.setValue(brandName)


        // 备件品牌
        mSparePartsBrandSpiv.addOnItemClickListener {
            // The callback gets the picked label and scans SPARE_PARTS for that label. If labels
            // repeat, the last match wins. With no match, brand keeps its old value.
            selectData(mSparePartsBrandSpiv, brandList) { brandName ->
                dataModel?.apply { // 服务器提交时用备件id
                    this.SPARE_PARTS?.forEach {
                        if (it.label == brandName) {
                            mParamPost.brand = it.value
                        }
                    }
                }
            }
        }

        // 备件分类
        mSparePartsCategorySpiv.addOnItemClickListener {
            // This works like the brand picker, storing the matching PART_TYPE value in partClass.
            selectData(mSparePartsCategorySpiv, partCategoryList) { categoryName ->
                dataModel?.apply { // 服务器提交时用备件id
                    this.PART_TYPE?.forEach {
                        if (it.label == categoryName) {
                            mParamPost.partClass = it.value
                        }
                    }
                }
            }
        }

        // 检查所有的输入框
        mSparePartsNameSpiv.addTextChangeWatchListener(object : BaseTextWatcher() {
            // Each edit to the part name checks the submit button again.
            override fun afterTextChanged(s: Editable?) {
                checkParams()
            }
        })
        mSparePartBarcodeSpiv.addTextChangeWatchListener(object : BaseTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                checkParams()
            }
        })

        // 提交申请
        mSubmitApplicationTv.setDelayOnClickListener(action = {

            mParamPost.partName = mSparePartsNameSpiv.getValue()
            mParamPost.partNum = mSparePartBarcodeSpiv.getValue()
            mParamPost.applyNums = mNumberApplicationsArv.getNumber().toString()
            mParamPost.applyRemark = mRemarksSpiv.getValue()

            if (mParamPost.brand == null) {
                // This runs only when no pick has set brand. If the intent label is missing or not
                // in the dictionary, brand stays null in the request.
                getBrandPostValue()
            }

            if (mParamPost.partClass == null) {
                getClassNameValue()
            }

            p?.submitParts(mParamPost) { // 申请成功
                // This runs only from submitParts' success callback. It opens the uncompleted work
                // order screen with no extras and plays the jump animation.
                showToast("申请成功")
                AnkoInternals.internalStartActivity(this, UnCompleteWorkOrderActivity::class.java, arrayOf())
                JumpAnimUtils.jumpTo(this)
            }
        })
    }

    // 提交品牌
    fun getBrandPostValue() {
        // Matches brandName against each SPARE_PARTS label. For example, if brandName is "A" and
        // the entry labelled "A" has value "7", brand becomes "7".
        dataModel?.apply {
            this.SPARE_PARTS?.forEach {
                if (it.label == this@SparePartsApplicationActivity.brandName) {
                    mParamPost.brand = it.value
                }
            }
        }
    }

    // 提交备件分类
    fun getClassNameValue() {
        // Matches className against PART_TYPE labels in the same way, setting partClass.
        dataModel?.apply {
            this.PART_TYPE?.forEach {
                if (it.label == this@SparePartsApplicationActivity.className) {
                    mParamPost.partClass = it.value
                }
            }
        }
    }


    // 验证输入完成
    private fun checkParams() {
        // Reaching the end of this loop means all four values are non-empty, so submit is turned
        // on.
        checkViews.forEach {
            if (it is SparePartsItemTextView) {
                if (it.getValue().isNullOrEmpty()) {
                    setSubmitBackground(false)
                    return
                }
            }
            if (it is SparePartsItemView) {
                if (it.getValue().isNullOrEmpty()) {
                    setSubmitBackground(false)
                    return
                }
            }
        }

        setSubmitBackground(true)
    }

    // 设置提交按钮背景跟是否可点击状态
    private fun setSubmitBackground(enable: Boolean) {
        // Both flags are set, so a disabled button is also not clickable.
        mSubmitApplicationTv.isClickable = enable
        mSubmitApplicationTv.isEnabled = enable
    }


    // 选择框
    fun selectData(
        textView: SparePartsItemTextView,
        arrays: MutableList<String>,
        inputComplete: (String) -> Unit
    ) {

        // A new picker is built on each call, over the label list as it is at this moment.
        // onCancel is empty, so dismissing the picker leaves the field and mParamPost unchanged.
        dateDialog = DataPickerDialog.Builder(this).setOnDataSelectedListener(object :
            DataPickerDialog.OnDataSelectedListener {
            override fun onCancel() {
            }

            override fun onDataSelected(data: String) {
                // The field is set before checkParams so the new value counts in the check.
                // inputComplete then maps the label to its id.
                textView.setValue(data)

                checkParams()
                inputComplete(data)
            }
        }).setDatas(arrays).setSelectDataPosition(1).create()

        dateDialog?.show()
    }

    // 数据获取
    override fun newP(): SparePartsApplicationPresenter {
        // The presenter gets this activity as its view.
        return SparePartsApplicationPresenter(this)
    }


    override fun getDataSuccess(responseData: SparePartsApplicationBean) {
        // The response data is not read here; only the content state is shown.
        showContent()
    }

    override fun getDataFail() {
        // A failed load switches the screen to its retry state.
        showRetry()
    }

    override fun onRetry() {
    }

    override fun postDataSuccess() {
    }

    override fun postDataFail(msg: String) {
    }

}

/*
 * Takes payment for a work order in one of two modes, chosen by a boolean intent extra: selling a
 * spare part only, or a full collection of remote fee, repair fee and part fee. On creation the
 * presenter loads the payment code image and, in full mode, the fee detail that fills the amounts
 * and part list. Each confirm button sets a fee type on the shared post parameter and calls
 * saleMoney or saveMoney depending on the mode. A successful call opens the next screen and
 * finishes this one. The spare part picker returns through onActivityResult, which writes the
 * part's price and id into the same post parameter.
 */
package com.solterix.brother.modules.collect.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable

import androidx.recyclerview.widget.LinearLayoutManager

import com.solterix.brother.MainActivity
import com.solterix.brother.R
import com.solterix.brother.entity.bean.AvailableSparePart
import com.solterix.brother.entity.bean.CollectMoneyBean
import com.solterix.brother.entity.bean.WorkOrderProcessingBean
import com.solterix.brother.entity.param.CollectMoneyParamGet
import com.solterix.brother.entity.param.CollectMoneyParamPost
import com.solterix.brother.modules.apply.view.activity.AvailableSparePartsActivity
import com.solterix.brother.modules.collect.adapter.SparePartListAdapter
import com.solterix.brother.modules.collect.presenter.CollectMoneyPresenter
import com.solterix.brother.modules.uncompleteWork.view.activity.WorkOrderProcessingActivity
import com.solterix.brother.provider.expand.visibilityOrGone
import com.solterix.brother.utils.getUserInfo
import com.td.framework.base.listener.BaseTextWatcher
import com.td.framework.expand.AnkoInternals
import com.td.framework.expand.setDelayOnClickListener
import com.td.framework.global.helper.ImageHelper
import com.td.framework.global.helper.ThemHelper
import com.td.framework.mvp.base.MvpBaseActivity
import com.td.framework.mvp.contract.PostAndGetContract
import com.td.framework.utils.amin.JumpAnimUtils
import kotlinx.android.synthetic.main.collect_activity_collect_money.*

import java.math.BigDecimal
import java.text.DecimalFormat

class CollectMoneyActivity : MvpBaseActivity<CollectMoneyPresenter>(), PostAndGetContract.View<CollectMoneyBean> {

    override fun onRetry() {

    }

    override fun postDataFail(msg: String?) {

    }

    override fun postDataSuccess() {

    }

    /**
     * Request code for the spare part picker, matched again in onActivityResult.
     */
    val SELECT_SPARE_PART = 9999

    //只添加配件金额（通过甄选配件）
    private val justSpareParts by lazy {
        // True selects the part-only mode; when the extra is absent getBooleanExtra falls back to
        // false, which means full mode.
        intent?.getBooleanExtra("intent_data_key", false) as Boolean
    }

    private val workProcessBean by lazy {
        intent?.getSerializableExtra("intent_data_key2") as? WorkOrderProcessingBean
    }

    private val orderId by lazy {
        // Order number of the first feedbackInfo entry, or null when the bean or its feedbackInfo
        // list is null.
        workProcessBean?.feedbackInfo?.let { return@lazy it[0]?.orderNum }
    }

    /**
     * Built once, on first use, and shared by getData and getFeeDetail, so both requests carry the
     * same user, service and order ids.
     */
    private val mParamGet by lazy {
        CollectMoneyParamGet(this.getUserInfo().id, this.getUserInfo().serviceId,
            orderId
        )
    }

    /**
     * A single instance that the buttons, saveMoney and onActivityResult all change, so values set
     * earlier, such as partFee from the picker, stay in place for later submissions.
     */
    private val mParamPost by lazy {
        CollectMoneyParamPost(this.getUserInfo().id, this.getUserInfo().serviceId)
    }

    private val spareAdapter by lazy {
        SparePartListAdapter(arrayListOf())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(inflateView(R.layout.collect_activity_collect_money))
        ThemHelper.setUseDarkStatusBar(false)
        ThemHelper.setPrimaryColor(R.color.colorPrimary)
        // The loading state is ended by getDataSuccess, which shows the content, or by
        // getDataFail, which shows retry.
        showLoading()
        initView()
        initEvent()
        p?.getData(mParamGet)
        // The fee detail is loaded only in full mode. It seeds both the spare part amount and the
        // total with the part fee, replacing the chargeSituation total set in initView; without a
        // fee entry or a part fee both stay as they are.
        if (!justSpareParts) {
            p?.getFeeDetail(mParamGet) {
                it.orderFeesInfo?.firstOrNull()?.partFee?.let { partFee ->
                    mSparePartCciv.setContent(partFee)
                    mTotalAmountCciv.setContent(partFee)
                }
                spareAdapter.setNewData(it.partsInfo)
            }
        }
    }

    private fun initEvent() {
        mSparePartCciv.setSelectSparePartListener {
            // Opens the part picker with the extras false and 1; the chosen part comes back under
            // request code SELECT_SPARE_PART.
            AnkoInternals.internalStartActivityForResult(this, AvailableSparePartsActivity::class.java, SELECT_SPARE_PART,
                arrayOf("intent_data_key" to false, "intent_data_key2" to 1))
            JumpAnimUtils.jumpTo(this)
        }
        mConfirmCashReceiptTv.setDelayOnClickListener {
            // The cash receipt button sends feeType 0 and the scan code button sends feeType 1;
            // both then follow the same route for the current mode.
            mParamPost.feeType = 0
            if (justSpareParts) saleMoney() else saveMoney()
        }
        mConfirmScanCodeCollectionTv.setDelayOnClickListener {
            mParamPost.feeType = 1
            if (justSpareParts) saleMoney() else saveMoney()
        }
        mRemoteFeeCciv.getEditText().addTextChangedListener(object : BaseTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // The total is the part amount plus the repair amount plus the text just typed
                // here, with empty text counted as 0. For example, 12.5 + 30 + "7.255" gives
                // 49.755, which setScale rounds half up to 49.76 and which then shows as "49.76".
                var totalBigD: BigDecimal? = null
                //计算总金额
                BigDecimal(mSparePartCciv.getValue()).apply {
                    totalBigD = add(BigDecimal(mRepairFeeCciv.getValue()))
                }
                val value = if (s!!.isEmpty()) "0" else s.toString()
                totalBigD?.add(BigDecimal(value))?.run {
                    val scaleTotalD = setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                    // The "0.00" pattern always prints two decimals, so a sum of 50 shows as
                    // "50.00".
                    val dfTotal = DecimalFormat().apply {
                        applyPattern("0.00")
                    }
                    mTotalAmountCciv.setContent(dfTotal.format(scaleTotalD))
                }
            }
        })
        mRepairFeeCciv.getEditText().addTextChangedListener(object : BaseTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Mirrors the remote fee watcher: the remote fee is read from its field and the
                // repair fee from the text being edited.
                var totalBigD: BigDecimal? = null
                //计算总金额
                BigDecimal(mSparePartCciv.getValue()).apply {
                    totalBigD = add(BigDecimal(mRemoteFeeCciv.getValue()))
                }
                val value = if (s!!.isEmpty()) "0" else s.toString()
                totalBigD?.add(BigDecimal(value))?.run {
                    val scaleTotalD = setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                    val dfTotal = DecimalFormat().apply {
                        applyPattern("0.00")
                    }
                    mTotalAmountCciv.setContent(dfTotal.format(scaleTotalD))
                }
            }
        })
    }

    private fun saleMoney() {
        // Sends mParamPost as the picker and the button left it; this path does not read or check
        // any amount fields.
        p?.saleToServer(mParamPost) {
            mDialogHelper.dismissDialog()
            showToast("收款成功")
            // Part-only mode returns to MainActivity; otherwise the order processing screen opens
            // for mParamPost.orderId.
            when (justSpareParts) {
                true -> {
                    AnkoInternals.internalStartActivity(this, MainActivity::class.java, arrayOf())
                    JumpAnimUtils.jumpTo(this)
                }
                false -> {
                    AnkoInternals.internalStartActivity(this, WorkOrderProcessingActivity::class.java,
                        arrayOf("intent_data_key" to mParamPost.orderId.toString()))
                    JumpAnimUtils.jumpTo(this)
                }
            }
            finish()
        }
    }

    private fun saveMoney() {
        // An empty part amount stops the save with a toast, before the loading dialog appears or
        // anything is sent.
        if (mSparePartCciv.valueIsEmpty()) return showToast("收款金额为空")
        showLoadingDialog("正在收款")
        // Copies the three fee fields and the first feedback entry's order number into the shared
        // post parameter right before sending.
        with(mParamPost) {
            remoteFee = mRemoteFeeCciv.getValue()
            repairFee = mRepairFeeCciv.getValue()
            partFee = mSparePartCciv.getValue()
            orderId = workProcessBean?.feedbackInfo?.get(0)?.orderNum
        }
        p?.saveToServer(mParamPost) {
            mDialogHelper.dismissDialog()
            showToast("收款成功")
            AnkoInternals.internalStartActivity(this, WorkOrderProcessingActivity::class.java,
                arrayOf("intent_data_key" to mParamPost.orderId.toString()))
            JumpAnimUtils.jumpTo(this)
            finish()
        }
    }

    private fun initView() {
        // Part-only mode hides the remote, repair and total fields and shows the part field along
        // with its picker control and divider line.
        if (justSpareParts) {
            arrayOf(mRemoteFeeCciv, mRepairFeeCciv, mTotalAmountCciv).forEach { it.visibilityOrGone(false) }
            mSparePartCciv.visibilityOrGone(justSpareParts)
            mSparePartCciv.showSelectSparePart(justSpareParts)
            mSparePartCciv.showVerticalLine(justSpareParts)
        } else {
            // Full mode starts the total from chargeSituation, or "0" when that is missing; the
            // fee detail loaded in onCreate may replace it with the part fee.
            mTotalAmountCciv.setContent(workProcessBean?.feedbackInfo?.get(0)?.chargeSituation ?: "0")
        }
        mSparePartListRv.layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
        mSparePartListRv.adapter = spareAdapter
    }

    override fun newP() = CollectMoneyPresenter(this)

    override fun getDataSuccess(responseData: CollectMoneyBean?) {
        showContent()
        // Loads the first payment code entry into mPayCodeIv, using the loader's no-cache call.
        ImageHelper.loadImageFromUriNoCache(this, responseData?.paymentCode?.get(0), mPayCodeIv)
    }

    override fun getDataFail() {
        showRetry()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned Intent for this request is used, whatever the resultCode; the part's sale
        // price is both shown and stored as partFee, and its id becomes repairmanPartId.
        if (requestCode == SELECT_SPARE_PART && data != null) {
            val selectedPart = data.getSerializableExtra("intent_data_key") as AvailableSparePart
            mSparePartCciv.setContent(selectedPart.salePrice)
            mParamPost.partFee = selectedPart.salePrice
            mParamPost.repairmanPartId = selectedPart.id
        }
    }

}

/*
 * Shows one work order in progress and lets the repairman fill in barcodes, photos, warranty and
 * feedback and submit them, report an abnormal case, close the order directly, use a spare part or
 * collect money. onCreate loads the order through the presenter with mParam; getDataSuccess fills
 * the form, keeps currentData and places the order's bound photos into the four photo slots held
 * in images. A photo is picked through pictureHelper for currentSlot, PUT to the image host and
 * then bound on the server, and only after that does it enter images, which submit reads for the
 * photo fields. The scanner and spare-part screens answer through onActivityResult by request
 * code.
 */
package com.solterix.brother.modules.uncompleteWork.view.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.luck.picture.lib.entity.LocalMedia
import com.solterix.brother.R
import com.solterix.brother.entity.bean.AvailableSparePart
import com.solterix.brother.entity.bean.OrderProcessPicBean
import com.solterix.brother.entity.bean.PartApply
import com.solterix.brother.entity.bean.WorkOrderProcessingBean
import com.solterix.brother.entity.param.ImageParam
import com.solterix.brother.entity.param.WorkOrderProcessingParamGet
import com.solterix.brother.entity.param.WorkOrderProcessingParamPost
import com.solterix.brother.modules.apply.view.activity.AvailableSparePartsActivity
import com.solterix.brother.modules.collect.view.activity.CollectMoneyActivity
import com.solterix.brother.modules.scan.view.activity.ScaningActivity
import com.solterix.brother.modules.uncompleteWork.presenter.WorkOrderProcessingPresenter
import com.solterix.brother.modules.uncompleteWork.view.adapter.SparePartSelectAdapter
import com.solterix.brother.provider.global.constant.DsxAppConstant
import com.solterix.brother.provider.utils.PictureSelectorHelper
import com.solterix.brother.utils.getUserInfo
import com.solterix.brother.widget.AddImageView
import com.solterix.brother.widget.DirectItemListener
import com.solterix.brother.widget.DirectOrderView
import com.solterix.brother.widget.IntermediateFeedbackView
import com.solterix.brother.widget.SelectItemListener
import com.td.framework.expand.getStringDataExtra
import com.td.framework.expand.setDelayOnClickListener
import com.td.framework.expand.startActivity
import com.td.framework.expand.startActivityForResult
import com.td.framework.expand.visibilityOrGone
import com.td.framework.global.helper.ThemHelper
import com.td.framework.mvp.base.MvpBaseActivity
import com.td.framework.mvp.contract.PostAndGetContract
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.uncompletework_activity_work_order_processing.*
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.io.IOException

/**
 * @description：工单处理中
 */
class WorkOrderProcessingActivity : MvpBaseActivity<WorkOrderProcessingPresenter>(),
    PostAndGetContract.View<WorkOrderProcessingBean> {

    internal val orderId by lazy { intent?.getStringDataExtra("intent_data_key") }
    /**
     * The same object is sent by getData, intermediateFeedback and directStatement, so fields set
     * in the two dialogs stay on it for later reloads.
     */
    internal val mParam by lazy {
        WorkOrderProcessingParamGet(getUserInfo().id, getUserInfo().serviceId, orderId)
    }
    /**
     * Set by getDataSuccess; the spare-part and collect-money buttons read it, and before the
     * first load it is null.
     */
    internal var currentData: WorkOrderProcessingBean? = null

    // The image bound to the order in each photo slot, kept for deleting it by its id.
    private val images = HashMap<AddImageView, OrderProcessPicBean>()
    /**
     * Set when a slot's add button is tapped, so the picker result goes to that slot.
     */
    private var currentSlot: AddImageView? = null
    private val ossClient by lazy { OkHttpClient() }
    private val spareAdapter by lazy { SparePartSelectAdapter(arrayListOf()) }
    private val pictureHelper: PictureSelectorHelper by lazy {
        PictureSelectorHelper(this, object : PictureSelectorHelper.PictureSelectorCallBack {
            override fun onPictureSelected(mSelectImageList: MutableList<LocalMedia>) {
                val media = mSelectImageList[0]
                // A compressed file wins; otherwise realPath is used, falling back to path when
                // realPath is null.
                val path = if (media.isCompressed) media.compressPath else media.realPath ?: media.path
                pictureHelper.reset()
                currentSlot?.let { uploadImage(it, path) }
            }
        })
    }

    override fun newP(): WorkOrderProcessingPresenter? = WorkOrderProcessingPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(inflateView(R.layout.uncompletework_activity_work_order_processing))
        ThemHelper.setUseDarkStatusBar(false)
        ThemHelper.setPrimaryColor(R.color.colorPrimary)
        mSparePartRv.layoutManager = LinearLayoutManager(this)
        mSparePartRv.adapter = spareAdapter
        initEvent()
        showLoading()
        p?.getData(mParam)
    }

    private fun initEvent() {
        // Separate request codes let onActivityResult put each scan into its own field.
        mInternalScanTv.setDelayOnClickListener { startActivityForResult<ScaningActivity>(SCAN_INTERNAL) }
        mExternalScanTv.setDelayOnClickListener { startActivityForResult<ScaningActivity>(SCAN_EXTERNAL) }
        // Type 2 asks for the purchase and fault fields; type 1 leaves them out.
        mTypeRg.setOnCheckedChangeListener { _, checkedId -> mTypeTwoLl.visibilityOrGone(checkedId == R.id.mTypeTwoRb) }
        listOf(mBarCodeImgAiv, mGoodsImgAiv, mPartImgAiv, mOtherImgAiv).forEach { slot ->
            slot.setAddImageOnClickLister(object : AddImageView.AddListener {
                override fun onAdd(v: View) {
                    currentSlot = slot
                    pictureHelper.startSinglePictureSelector()
                }

                override fun onDelete() {
                    // The map entry is dropped before the server answers, and the delete is sent
                    // only when the slot held a bound image, using that image's id as imgId.
                    images.remove(slot)?.let { p?.deleteImageInfoToServer(imageParam().apply { imgId = it.id }) {} }
                }
            })
        }
        mSubmitTv.setDelayOnClickListener { submit() }
        mAbnormalTv.setDelayOnClickListener { showAbnormalDialog() }
        mDirectOrderTv.setDelayOnClickListener { showDirectOrderDialog() }
        mUseSparePartTv.setDelayOnClickListener {
            val info = currentData?.feedbackInfo?.get(0)
            // The extras carry true, 0, the order id, and the brand and class names of the first
            // feedbackInfo, which are null before data arrives.
            startActivityForResult<AvailableSparePartsActivity>(
                USE_SPARE_PART, "intent_data_key" to true, "intent_data_key2" to 0, "intent_data_key3" to orderId,
                DsxAppConstant.IDK4 to info?.brandName, DsxAppConstant.IDK5 to info?.className
            )
        }
        mCollectMoneyTv.setDelayOnClickListener {
            startActivity<CollectMoneyActivity>("intent_data_key" to false, "intent_data_key2" to currentData)
        }
    }

    private fun imageParam() = ImageParam(getUserInfo().id, getUserInfo().serviceId, orderId)

    /**
     * Puts the picked file on the image host, then binds its URL to the order; the slot shows the
     * image once the server has bound it.
     */
    private fun uploadImage(slot: AddImageView, path: String) {
        val file = File(path)
        // The file name gets a millisecond prefix: photo.jpg picked at time 1000 goes to OSS_HOST
        // + "1000_photo.jpg".
        val url = "${DsxAppConstant.OSS_HOST}${System.currentTimeMillis()}_${file.name}"
        showLoadingDialog("正在上传")
        setSubscribe(Flowable.fromCallable {
            val request = Request.Builder().url(url).put(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build()
            // Any non-success status throws IOException with the response message, which sends the
            // flow to the error branch and its toast.
            ossClient.newCall(request).execute().use { if (!it.isSuccessful) throw IOException(it.message()) }
            url
        }.subscribeOn(Schedulers.io()).compose(getCompose()).subscribe({
            // The loading dialog stays up until the bind answers; only then does the slot enter
            // images, holding the bean the server returned.
            p?.bindImageInfoToServer(imageParam().apply { imgUrl = it }) { bean ->
                mDialogHelper.dismissDialog()
                images[slot] = bean
                slot.setImageUrl(bean.imgUrl)
            }
        }, {
            mDialogHelper.dismissDialog()
            showToast("图片上传失败")
        }))
    }

    private fun submit() {
        // The checked radio button decides both the type sent ("2" or "1") and which extra fields
        // are filled.
        val typeTwo = mTypeRg.checkedRadioButtonId == R.id.mTypeTwoRb
        val post = WorkOrderProcessingParamPost(
            getUserInfo().id, getUserInfo().serviceId, orderId,
            internalBarCode = mInternalBarCodeEt.text.toString(),
            externalBarCode = mExternalBarCodeEt.text.toString(),
            type = if (typeTwo) "2" else "1",
            barCodeImg = images[mBarCodeImgAiv]?.imgUrl,
            goodsImg = images[mGoodsImgAiv]?.imgUrl,
            partImg = images[mPartImgAiv]?.imgUrl,
            repairmanFeedback = mRepairmanFeedbackEt.text.toString()
        )
        // The other-photo, mall, buying time, warranty and fault fields are set only for type 2,
        // so for type 1 they stay unset even when the form holds values.
        if (typeTwo) with(post) {
            otherImg = images[mOtherImgAiv]?.imgUrl
            shoppingMall = mShoppingMallEt.text.toString()
            buyingTime = mBuyingTimeEt.text.toString()
            // Out of warranty maps to "1", in warranty to "2", and no choice to null.
            warrantyType = when (mWarrantyRg.checkedRadioButtonId) {
                R.id.mWarrantyOutRb -> "1"
                R.id.mWarrantyInRb -> "2"
                else -> null
            }
            failurePhenomenon = mFailurePhenomenonEt.text.toString()
        }
        showLoadingDialog("正在提交")
        p?.orderDoing(post) {
            mDialogHelper.dismissDialog()
            showToast("提交成功")
            // After a successful submit the order is loaded again, so the form shows what the
            // server now holds.
            p?.getData(mParam)
        }
    }

    /**
     * dialog is assigned before show(), and its buttons can only be tapped after that, so the
     * lateinit field is set by then.
     */
    private fun showAbnormalDialog() {
        val view = IntermediateFeedbackView(mActivity, listener = object : SelectItemListener {
            override fun onCancelClick() {
                dialog.dismiss()
            }

            override fun onConfirmClick(result: String?, desc: String?) {
                dialog.dismiss()
                // The feedback text is copied from the form so the abnormal report carries what
                // was typed.
                mParam.orderAbnormalType = result
                mParam.repairmanFeedback = mRepairmanFeedbackEt.text.toString()
                p?.intermediateFeedback(mParam) { closeWithResult("反馈成功") }
            }
        })
        dialog = AlertDialog.Builder(mActivity).setView(view).create()
        dialog.show()
    }

    private fun showDirectOrderDialog() {
        val view = DirectOrderView(mActivity, listener = object : DirectItemListener {
            override fun onCancelClick() {
                dialog.dismiss()
            }

            override fun onConfirmClick(customerTag: String?, serviceResult: String?) {
                dialog.dismiss()
                mParam.customerTag = customerTag
                mParam.serviceResult = serviceResult
                // On success the screen closes with RESULT_OK, as with the abnormal report.
                p?.directStatement(mParam) { closeWithResult("结单成功") }
            }
        })
        dialog = AlertDialog.Builder(mActivity).setView(view).create()
        dialog.show()
    }

    private fun closeWithResult(msg: String) {
        showToast(msg)
        // RESULT_OK with an empty Intent is the only signal the caller gets from these two
        // actions.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun getDataSuccess(responseData: WorkOrderProcessingBean?) {
        showContent()
        currentData = responseData
        // Without feedbackInfo the screen shows its content but the form stays unfilled.
        val info = responseData?.feedbackInfo?.get(0) ?: return
        mOrderInfoTv.text = "工单号：${info.orderNum}\n产品：${info.brandName} ${info.className}\n" +
                "用户：${info.customerName} ${info.customerPhone}\n地址：${info.customerAddress}\n" +
                "服务类型：${info.serviceTypeName}\n报修描述：${info.serviceDesc}"
        mInternalBarCodeEt.setText(info.internalBarCode)
        mExternalBarCodeEt.setText(info.externalBarCode)
        mShoppingMallEt.setText(info.shoppingMallName)
        mBuyingTimeEt.setText(info.buyingTime)
        mFailurePhenomenonEt.setText(info.failurePhenomenon)
        mRepairmanFeedbackEt.setText(info.repairmanFeedback)
        // Any other warranty name leaves the radio group as it was.
        when (info.warrantyTypeName) {
            "过保" -> mWarrantyRg.check(R.id.mWarrantyOutRb)
            "在保" -> mWarrantyRg.check(R.id.mWarrantyInRb)
        }
        // A slot shows the bound image its field holds; bound images no field holds yet fill the
        // empty slots in order, and go into those fields with the next submit.
        images.clear()
        // Example: bound images A, B, C with barCodeImg = A, partImg = C and goodsImg and otherImg
        // matching none; the first pass places A and C, then the goods slot takes B and the other
        // slot stays empty. Slots are visited in the order barcode, goods, part, other.
        val unplaced = responseData.orderFeedbackImgs.toMutableList()
        val slots = mapOf(mBarCodeImgAiv to info.barCodeImg, mGoodsImgAiv to info.goodsImg,
            mPartImgAiv to info.partImg, mOtherImgAiv to info.otherImg)
        slots.forEach { (slot, url) -> unplaced.find { it.imgUrl == url }?.let { images[slot] = it; unplaced.remove(it) } }
        slots.keys.forEach { if (it !in images && unplaced.isNotEmpty()) images[it] = unplaced.removeAt(0) }
        images.forEach { (slot, bean) -> slot.setImageUrl(bean.imgUrl) }
        // The spare-part list is replaced, so parts added locally before the reload are dropped.
        spareAdapter.setNewData(responseData.partApplyList)
    }

    override fun getDataFail() {
        showRetry()
    }

    override fun postDataSuccess() {
    }

    override fun postDataFail(msg: String?) {
        showToast(msg)
    }

    /**
     * The retry sends the same mParam, including any dialog fields set on it earlier.
     */
    override fun onRetry() {
        p?.getData(mParam)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the picture helper first, then the checks below pick out the
        // scanner and spare-part results.
        pictureHelper.handleActivityResult(requestCode, resultCode, data)
        // The scanner returns RESULT_OK either way; only result_type 1 carries a barcode.
        if ((requestCode == SCAN_INTERNAL || requestCode == SCAN_EXTERNAL) && data?.getIntExtra("result_type", 0) == 1) {
            val editText: EditText = if (requestCode == SCAN_INTERNAL) mInternalBarCodeEt else mExternalBarCodeEt
            editText.setText(data.getStringExtra("result_string"))
        }
        // The spare-part screen answers with its own result code, not RESULT_OK.
        if (requestCode == USE_SPARE_PART && resultCode == DsxAppConstant.SPARE_PARTS_RESULT_USE_OK) {
            (data?.getSerializableExtra("intent_data_key") as? AvailableSparePart)?.let {
                // The part is only added to the list here; nothing is sent to the server at this
                // point.
                spareAdapter.addData(PartApply("", it.partName, 1, it.id))
            }
        }
    }

    /**
     * Shared by both dialogs; it holds whichever was shown last.
     */
    private lateinit var dialog: Dialog

    companion object {
        /**
         * Result code of a screen returning without a change, so nothing is reloaded.
         */
        const val NO_REFRESH_DATA = 2001
        /**
         * These request codes must stay distinct from each other and from the picture helper's,
         * since onActivityResult tells results apart only by code.
         */
        private const val SCAN_INTERNAL = 3001
        private const val SCAN_EXTERNAL = 3002
        private const val USE_SPARE_PART = 3003
    }
}

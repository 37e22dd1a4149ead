package com.solterix.brother.procscratch

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.solterix.brother.AppTest
import com.solterix.brother.MainActivity
import com.solterix.brother.R
import com.solterix.brother.modules.login.view.activity.LoginActivity
import com.solterix.brother.modules.uncompleteWork.view.activity.WorkOrderProcessingActivity
import com.solterix.brother.widget.AddImageView
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

class ProcScratchTest : AppTest() {
    fun login() {
        val login = open(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.mUserNameEt).setText("wang")
        login.findViewById<EditText>(R.id.mPasswordEt).setText("123456")
        login.click(R.id.mLoginTv)
        var next: Intent? = null
        waitUntil("main") { shadowOf(login).nextStartedActivity.also { next = it } != null }
    }

    @Test
    fun processing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        login()
        val a = open(WorkOrderProcessingActivity::class.java, Intent().putExtra("intent_data_key", "WO1004"))
        waitUntil("info") { a.text(R.id.mOrderInfoTv).contains("WO1004") }
        println("INFO: " + a.text(R.id.mOrderInfoTv))
        println("internal: " + a.findViewById<EditText>(R.id.mInternalBarCodeEt).text)
        // submit without goods image -> check
        a.click(R.id.mSubmitTv)
        println("toast after empty submit: " + lastToast())
        // photo into the goods slot
        val slot = a.findViewById<AddImageView>(R.id.mGoodsImgAiv)
        slot.findViewById<ImageView>(R.id.mBarcodePhotoIv).performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        println("started: " + pick?.intent)
        val f = File.createTempFile("goods", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val media = LocalMedia().apply { path = f.path; realPath = f.path }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        waitUntil("bound") { backend.state().table("images").any { it.asJsonObject["orderNum"].asString == "WO1004" } && slot.findViewById<View>(R.id.mDeleteIv).visibility == View.VISIBLE }
        println("images: " + backend.state().table("images"))
        // type barcode, scan external
        a.findViewById<EditText>(R.id.mInternalBarCodeEt).setText("IN-X")
        a.click(R.id.mExternalScanTv)
        val scan = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("result_type", 1).putExtra("result_string", "EX-9"))
        assertEquals("EX-9", a.findViewById<EditText>(R.id.mExternalBarCodeEt).text.toString())
        a.findViewById<EditText>(R.id.mRepairmanFeedbackEt).setText("换了加热管")
        a.click(R.id.mSubmitTv)
        try { waitToast("提交成功") } finally { println("LAST TOAST: " + lastToast()) }
        val order = backend.state().order("WO1004")
        println("order after doing: $order")
        waitUntil("reloaded") { a.findViewById<EditText>(R.id.mExternalBarCodeEt).text.toString() == "EX-9" }
        // delete the goods image
        slot.findViewById<View>(R.id.mDeleteIv).performClick()
        waitUntil("deleted") { backend.state().table("images").none { it.asJsonObject["orderNum"].asString == "WO1004" } }
        // use a spare part
        a.click(R.id.mUseSparePartTv)
        val use = shadowOf(a).nextStartedActivityForResult
        println("use intent extras: " + use.intent.extras)
        val parts = open(Class.forName(use.intent.component!!.className) as Class<Activity>, use.intent)
        waitUntil("parts") { parts.findViewById<RecyclerView>(R.id.mAvailableSparePartsRv).adapter!!.itemCount > 0 }
        parts.click(R.id.mCheckUseTv)
        waitUntil("used") { shadowOf(parts).resultCode == 1000 }
        shadowOf(a).receiveResult(use.intent, 1000, shadowOf(parts).resultIntent)
        println("spare rows: " + a.findViewById<RecyclerView>(R.id.mSparePartRv).adapter!!.itemCount)
        // collect money
        a.click(R.id.mCollectMoneyTv)
        val cm = shadowOf(a).nextStartedActivity
        println("collect extras: " + cm.extras!!.keySet() + " " + cm.getBooleanExtra("intent_data_key", true))
        // exception report
        a.click(R.id.mAbnormalTv)
        println("dialog: " + org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
    }
}

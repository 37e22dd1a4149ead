/*
 * Shows and edits one notebook text for the current user, backed by NotebookPresenter. On create
 * it shows a loading state and asks the presenter for data, and getSuccess fills the editor from
 * the first returned entry. A single NotebookParams object is reused for every call. Its content
 * is overwritten before each save: the clear button empties it, and a confirmed back press takes
 * it from the editor.
 */
package com.solterix.brother.modules.notebook

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.solterix.brother.R
import com.solterix.brother.entity.bean.NotebookBean
import com.solterix.brother.entity.param.NotebookParams
import com.solterix.brother.modules.notebook.presenter.NotebookPresenter
import com.solterix.brother.provider.view.CommonDialog
import com.solterix.brother.utils.getUserInfo
import com.td.framework.expand.setDelayOnClickListener
import com.td.framework.global.helper.ThemHelper
import com.td.framework.mvp.base.MvpBaseActivity
import com.td.framework.mvp.contract.GetContract

class NotebookActivity : MvpBaseActivity<NotebookPresenter>(), GetContract.View<NotebookBean> {
    /**
     * Built lazily on first use from the user info, so both ids stay fixed for the activity's
     * life.
     */
    private val mParams: NotebookParams by lazy { NotebookParams(getUserInfo().id, getUserInfo().serviceId) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(inflateView(R.layout.notebook_activity_notebook))
        ThemHelper.setUseDarkStatusBar(false)
        ThemHelper.setPrimaryColor(R.color.colorPrimary)
        showLoading()
        p?.getData(mParams)
        findViewById<TextView>(R.id.mClearContentTv).setDelayOnClickListener {
            val dialog = CommonDialog(this)
            dialog.setMessage("确认清空内容吗").setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    dialog.dismiss()
                    findViewById<EditText>(R.id.mNotebookEt).setText("")
                    // The shared params still hold the previous content, so it is blanked here to
                    // make the save store empty text.
                    mParams.content = ""
                    showLoadingDialog("清除中...")
                    p?.postContent(mParams) {
                        mDialogHelper.dismissDialog()

                    }
                }

                override fun onNegtiveClick() {
                    dialog.dismiss()
                }
            }).show()
        }
    }

    override fun onBackPressed() {
        // Both choices leave the screen: confirming saves the editor text and finishes only inside
        // the save callback, while declining leaves without saving.
        showConfirmDialog("保存", "保存该内容吗？", null, null, {
            val content = findViewById<EditText>(R.id.mNotebookEt).text.toString()
            mParams.content = content
            showLoadingDialog("保存中...")
            p?.postContent(mParams) {
                mDialogHelper.dismissDialog()
                showToast("保存成功")
                super.onBackPressed()
            }

        }) {
            dismissDialog()
            super.onBackPressed()
        }
    }

    override fun newP(): NotebookPresenter {
        return NotebookPresenter(this)
    }

    override fun getSuccess(data: NotebookBean) {
        showContent()
        // Only the first entry is shown, and an empty list leaves the editor blank.
        if (data.repairmanNotebook.isNotEmpty()) {
            findViewById<EditText>(R.id.mNotebookEt).setText(data.repairmanNotebook[0].content)
        }
    }
}

package com.td.framework.mvp.base

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.td.framework.R
import com.td.framework.base.view.TDBaseActivity
import com.td.framework.biz.NetError
import com.td.framework.mvp.presenter.BasePresenter
import com.td.framework.mvp.view.BaseView

/**
 * A screen with a presenter, made by newP() when the screen is created and unsubscribed when it is
 * destroyed. Requests end by closing the progress dialog; failures show their message.
 */
abstract class MvpBaseActivity<P : Any> : TDBaseActivity(), BaseView {

    var p: P? = null

    private var mConfirmDialog: AlertDialog? = null

    abstract fun newP(): P?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        p = newP()
    }

    override fun onDestroy() {
        (p as? BasePresenter<*>)?.unSubscribe()
        dismissDialog()
        super.onDestroy()
    }

    override fun complete(msg: String) {
        mDialogHelper.dismissDialog()
    }

    override fun onFail(error: NetError) {
        mDialogHelper.dismissDialog()
        showToast(error.message)
    }

    override fun postFail(msg: String?) {
        showToast(msg)
    }

    open fun getFail(msg: String?) {
        showToast(msg)
    }

    /**
     * Confirm runs confirmAction and cancel runs cancelAction; either button closes the dialog.
     * Button texts default to confirm and cancel.
     */
    fun showConfirmDialog(title: String? = null, content: String? = null, confirmText: String? = null,
                          cancelText: String? = null, confirmAction: () -> Unit, cancelAction: () -> Unit = {}) {
        dismissDialog()
        mConfirmDialog = AlertDialog.Builder(this).setTitle(title).setMessage(content)
            .setPositiveButton(confirmText ?: getString(R.string.td_confirm)) { _, _ -> confirmAction() }
            .setNegativeButton(cancelText ?: getString(R.string.td_cancel)) { _, _ -> cancelAction() }
            .show()
    }

    fun showDeleteConfirmDialog(title: String, content: String, confirmText: String, confirmTextColor: Int,
                                cancelTextColor: Int, confirm: () -> Unit) {
        showConfirmDialog(title, content, confirmText, null, confirm)
        mConfirmDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(confirmTextColor)
        mConfirmDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(cancelTextColor)
    }

    /**
     * Closes the confirm dialog.
     */
    fun dismissDialog() {
        mConfirmDialog?.dismiss()
        mConfirmDialog = null
    }
}

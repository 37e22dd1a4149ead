/*
 * Adds chainable setters to an AlertDialog: setMessage returns the dialog, and
 * setOnClickBottomListener maps the positive button to onPositiveClick and the negative button to
 * onNegtiveClick. A press on either button also dismisses the dialog, as AlertDialog buttons do.
 */
package com.solterix.brother.provider.view

import android.content.Context

import androidx.appcompat.app.AlertDialog

/**
 * A message with 取消 and 确定; the listener decides what each does.
 */
class CommonDialog(context: Context) : AlertDialog(context) {

    interface OnClickBottomListener {
        fun onPositiveClick()

        fun onNegtiveClick()
    }

    fun setMessage(message: String): CommonDialog {
        super.setMessage(message)
        return this
    }

    fun setOnClickBottomListener(listener: OnClickBottomListener): CommonDialog {
        setButton(BUTTON_POSITIVE, "确定") { _, _ -> listener.onPositiveClick() }
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> listener.onNegtiveClick() }
        return this
    }
}

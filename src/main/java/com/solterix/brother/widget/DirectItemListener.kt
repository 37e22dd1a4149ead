package com.solterix.brother.widget

/**
 * Callback with two result strings on confirm, or none on cancel.
 */
interface DirectItemListener {
    fun onConfirmClick(result1:String?, result2:String?)
    fun onCancelClick()
}

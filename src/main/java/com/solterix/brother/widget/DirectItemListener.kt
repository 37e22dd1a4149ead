package com.solterix.brother.widget

/**
 * Callback with the customer tag and the service result on confirm, or none on cancel.
 */
interface DirectItemListener {
    fun onConfirmClick(customerTag:String?, serviceResult:String?)
    fun onCancelClick()
}

/*
 * Callback for the confirm and cancel buttons of the appointment form.
 */
package com.solterix.brother.widget

interface SelectItemListener {
    fun onConfirmClick(result: String?,desc: String?)
    fun onCancelClick()
}

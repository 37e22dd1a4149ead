/*
 * Collects a layout id, texts and click listeners keyed by view id in the Builder, then applies
 * them all in create. The layout is set first because the views are looked up in it; each text and
 * each click is bound next, and the window size is set last. The dialog class itself adds nothing
 * to Dialog, so all the work sits in the Builder.
 */
package com.solterix.brother.provider.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

import com.solterix.brother.provider.expand.setOnDelayClickListener

/**
 * A dialog on a given layout, whose texts and clicks are set by view id through the Builder.
 */
class CommAlertDialog(context: Context) : Dialog(context) {

    class Builder(private val context: Context) {
        private var width = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private var layoutId = 0
        /**
         * A second call with the same id replaces the earlier entry, and entries are applied in
         * insertion order.
         */
        private val texts = LinkedHashMap<Int, CharSequence>()
        private val clicks = LinkedHashMap<Int, View.OnClickListener>()

        /**
         * Each size is in pixels or a ViewGroup.LayoutParams constant; both wrap the content by default.
         */
        fun setWidthAndHeight(width: Int, height: Int) = apply { this.width = width; this.height = height }

        fun setContentView(@LayoutRes layoutId: Int) = apply { this.layoutId = layoutId }

        fun setText(@IdRes viewId: Int, text: CharSequence) = apply { texts[viewId] = text }

        fun setOnDelayClickListener(@IdRes viewId: Int, listener: View.OnClickListener) = apply { clicks[viewId] = listener }

        fun create(): CommAlertDialog {
            val dialog = CommAlertDialog(context)
            dialog.setContentView(layoutId)
            // Every id passed to setText must name a TextView in the layout, or the !! throws
            // here.
            texts.forEach { (id, text) -> dialog.findViewById<TextView>(id)!!.text = text }
            clicks.forEach { (id, listener) -> dialog.findViewById<View>(id)!!.setOnDelayClickListener { listener.onClick(it) } }
            dialog.window?.setLayout(width, height)
            return dialog
        }
    }
}

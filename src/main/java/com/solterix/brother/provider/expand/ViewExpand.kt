package com.solterix.brother.provider.expand

import android.view.View

import com.td.framework.expand.setDelayOnClickListener

/**
 * A click that ignores repeat taps, the same as setDelayOnClickListener.
 */
fun View.setOnDelayClickListener(action: (View) -> Unit) {
    setDelayOnClickListener(action = action)
}

fun View.visibilityOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

package com.solterix.brother.provider.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Page indicator of the image gallery: shows the current page and the page count, e.g. "2/5".
 */
class BannerIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var count = 0

    fun setCount(count: Int) {
        this.count = count
    }

    fun setCurrentPosition(position: Int) {
        text = "${position + 1}/$count"
    }
}

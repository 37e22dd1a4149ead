/*
 * Defines a settings row with an icon, a title, right-side text and an optional arrow. The
 * three-argument constructor reads these from XML attributes into fields, and the two shorter
 * constructors chain to it, so attributes are read on every path. Only after the fields are filled
 * does initView inflate the layout and apply them. This order matters because the child views
 * exist only after inflation.
 */
package com.solterix.brother.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.solterix.brother.R
import com.td.framework.expand.visibilityOrGone
import kotlinx.android.synthetic.main.setting_item_view_layout.view.*

/**
 * 设置项控件：图标、标题、右侧文字与箭头
 */
class SettingItemView : RelativeLayout {

    private var showRightArrow: Boolean = false

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    private var icon: Drawable? = null
    private var title: String? = null
    private var titleSize: Float = 0.0f
    private var titleColor: Int = 0

    private var rightText: String? = null
    private var rightSize: Float = 0.0f
    private var rightColor: Int = 0

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // The context is declared nullable but is force-unwrapped here, so passing null throws.
        val typedArray = context!!.obtainStyledAttributes(attrs, R.styleable.SettingItemView)
        showRightArrow = typedArray.getBoolean(R.styleable.SettingItemView_siv_showRightArrow, false)
        icon = typedArray.getDrawable(R.styleable.SettingItemView_siv_icon)
        title = typedArray.getString(R.styleable.SettingItemView_siv_title)
        // Sizes are in pixels, as getDimension gives them; when unset, title text is 16sp and right
        // text is 14sp.
        titleSize = typedArray.getDimension(R.styleable.SettingItemView_siv_titleSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16.0f, resources.displayMetrics))
        // When no color is set, the title uses a dark gray and the right text a light gray.
        titleColor = typedArray.getColor(R.styleable.SettingItemView_siv_titleColor, Color.parseColor("#3A3A3A"))

        rightText = typedArray.getString(R.styleable.SettingItemView_siv_rightText)
        rightSize = typedArray.getDimension(R.styleable.SettingItemView_siv_rightSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0f, resources.displayMetrics))
        rightColor = typedArray.getColor(R.styleable.SettingItemView_siv_rightColor, Color.parseColor("#C0C9C6"))

        // All needed values have already been copied into fields, so the typed array can be
        // released before the views are built.
        typedArray.recycle()
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.setting_item_view_layout, this, true)
        mIconIv.setImageDrawable(icon)
        mTitleTv.text = title
        // Sizes are applied in pixels because they were already converted from sp or dimension
        // resources.
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
        mTitleTv.setTextColor(titleColor)
        mTipTv.text = rightText
        mTipTv.setTextColor(rightColor)
        mTipTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightSize)
        // When the flag is false the arrow is set to INVISIBLE rather than GONE, so it still takes
        // up its space and the right text keeps the same position.
        if (showRightArrow) {
            mRightArrowIv.visibilityOrGone(showRightArrow)
        } else {
            mRightArrowIv.visibility = View.INVISIBLE
        }
    }
}

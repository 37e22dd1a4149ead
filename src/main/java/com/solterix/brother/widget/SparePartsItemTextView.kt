/*
 * Builds a labelled form row from XML attributes. The init block reads the spiv_* attributes into
 * fields and recycles them. initView then inflates the row layout into this LinearLayout and
 * copies those fields onto its child views. After construction, setTitle, setValue and the getters
 * work on the child views directly, so the fields only hold the initial XML state. The value field
 * is made non-clickable, so row taps are meant for the listener given to addOnItemClickListener.
 */
package com.solterix.brother.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.solterix.brother.R
import com.td.framework.expand.visibilityOrGone
import kotlinx.android.synthetic.main.spare_parts_item_text_view_layout.view.*

class SparePartsItemTextView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var mIsEdit = true
    private var rightTipText: String? = ""
    private val DEFAULT_TEXT_COLOR = Color.parseColor("#ff6a6a6a")
    private var valueTextColor = DEFAULT_TEXT_COLOR
    private var titleTextColor = DEFAULT_TEXT_COLOR
    private var showMustStar: Boolean = false
    private var showBottomLine: Boolean = false
    private var showRightArrow: Boolean = false
    private var title: String? = null
    private var value: String? = null
    private var mustStar: String? = null
    private var hint: String? = null
    private var editEnable: Boolean = false
    private var rightArrowImg: Drawable? = null

    // The field initializers above run before this block, and every field they set is overwritten
    // here. When the view is built from code with null attrs, the styled-attribute defaults apply:
    // showBottomLine, editEnable and isEdit become true, and title, value, hint and rightTipText
    // become null.
    init {
        // context!! throws if a null context is passed, despite the nullable parameter.
        val typeArray = context!!.obtainStyledAttributes(attrs, R.styleable.SparePartsItemTextView)
        showMustStar = typeArray.getBoolean(R.styleable.SparePartsItemTextView_spiv_showMustStar, false)
        showBottomLine = typeArray.getBoolean(R.styleable.SparePartsItemTextView_spiv_showBottomLine, true)
        showRightArrow = typeArray.getBoolean(R.styleable.SparePartsItemTextView_spiv_showRightArrow, false)
        title = typeArray.getString(R.styleable.SparePartsItemTextView_spiv_title)
        value = typeArray.getString(R.styleable.SparePartsItemTextView_spiv_value)
        mustStar = typeArray.getString(R.styleable.SparePartsItemTextView_spiv_mustStar)
        hint = typeArray.getString(R.styleable.SparePartsItemTextView_spiv_hint)
        titleTextColor =
            typeArray.getColor(R.styleable.SparePartsItemTextView_spiv_titleTextColor, DEFAULT_TEXT_COLOR)
        valueTextColor =
            typeArray.getColor(R.styleable.SparePartsItemTextView_spiv_valueTextColor, DEFAULT_TEXT_COLOR)
        editEnable = typeArray.getBoolean(R.styleable.SparePartsItemTextView_spiv_editEnable, true)
        rightTipText = typeArray.getString(R.styleable.SparePartsItemTextView_spiv_rightTipText)
        rightArrowImg = typeArray.getDrawable(R.styleable.SparePartsItemTextView_spiv_rightArrowImg)
        mIsEdit = typeArray.getBoolean(R.styleable.SparePartsItemTextView_spiv_isEdit, true)
        // recycle must follow the last read, because the TypedArray cannot be used afterwards.
        typeArray.recycle()
        initView()
    }

    private fun initView() {
        // Inflating with attachToRoot true adds the layout's children to this view. The synthetic
        // m* properties below look those children up by id, so they only work after this line.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)

        setTitle(title)
        setValue(value)
        mValueEt.hint = hint
        mBottomLineView.visibilityOrGone(showBottomLine)
        mRightArrowIv.visibilityOrGone(showRightArrow)
        if (showMustStar) {
            mShowMustTv.visibility = View.VISIBLE
        } else {
            // INVISIBLE still reserves the star's space in the row, unlike GONE.
            mShowMustTv.visibility = View.INVISIBLE
        }
        mTitleTv.setTextColor(titleTextColor)
        mValueEt.setTextColor(valueTextColor)
        mValueEt.isEnabled = editEnable
        mValueEt.isClickable = false
        mRightArrowTv.text = rightTipText
        mRightArrowIv.setImageDrawable(rightArrowImg)
        // This runs after the editEnable assignment above, so spiv_isEdit alone decides whether
        // the value field ends up enabled.
        mValueEt.isEnabled = mIsEdit
    }


    fun setTitle(text: String?) {
        mTitleTv.text = text
    }

    fun setValue(text: String?) {
        mValueEt.text = text
    }

    // TextView stores null text as empty, so this returns an empty string rather than null when no
    // title was set.
    fun getTitle() = mTitleTv.text.toString()

    fun getValue() = mValueEt.text.toString()

    // setOnClickListener replaces any earlier listener, so only the latest one stays. The listener
    // receives mItemViewCl, not this widget, as the clicked view.
    fun addOnItemClickListener(listener: OnClickListener) {
        mItemViewCl.setOnClickListener {
            listener.onClick(it)
        }
    }

    fun getLayoutId() = R.layout.spare_parts_item_text_view_layout
}

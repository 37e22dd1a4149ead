/*
 * Builds an open, labelled form row whose value field is clickable, has its text set through
 * setText and can be observed with TextWatchers. The init block reads the spiv_* attributes into
 * fields and recycles them. initView then inflates getLayoutId() into this LinearLayout and
 * applies those values to the child views. Because getLayoutId() is open and called from the
 * constructor, a subclass override runs before the subclass's own fields are initialized. The
 * layout it returns must also contain every view id that initView and the accessors look up.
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
import com.td.framework.base.listener.BaseTextWatcher
import com.td.framework.expand.visibilityOrGone
import kotlinx.android.synthetic.main.spare_parts_item_view_layout.view.*

open class SparePartsItemView @JvmOverloads constructor(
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

    // Each field initializer above is overwritten here. When the view is built from code with null
    // attrs, the defaults apply: showBottomLine, editEnable and isEdit become true, and the string
    // attributes become null.
    init {
        // context!! throws if a null context is passed.
        val typeArray = context!!.obtainStyledAttributes(attrs, R.styleable.SparePartsItemView)
        showMustStar = typeArray.getBoolean(R.styleable.SparePartsItemView_spiv_showMustStar, false)
        showBottomLine = typeArray.getBoolean(R.styleable.SparePartsItemView_spiv_showBottomLine, true)
        showRightArrow = typeArray.getBoolean(R.styleable.SparePartsItemView_spiv_showRightArrow, false)
        title = typeArray.getString(R.styleable.SparePartsItemView_spiv_title)
        value = typeArray.getString(R.styleable.SparePartsItemView_spiv_value)
        mustStar = typeArray.getString(R.styleable.SparePartsItemView_spiv_mustStar)
        hint = typeArray.getString(R.styleable.SparePartsItemView_spiv_hint)
        titleTextColor =
            typeArray.getColor(R.styleable.SparePartsItemView_spiv_titleTextColor, DEFAULT_TEXT_COLOR)
        valueTextColor =
            typeArray.getColor(R.styleable.SparePartsItemView_spiv_valueTextColor, DEFAULT_TEXT_COLOR)
        editEnable = typeArray.getBoolean(R.styleable.SparePartsItemView_spiv_editEnable, true)
        rightTipText = typeArray.getString(R.styleable.SparePartsItemView_spiv_rightTipText)
        rightArrowImg = typeArray.getDrawable(R.styleable.SparePartsItemView_spiv_rightArrowImg)
        mIsEdit = typeArray.getBoolean(R.styleable.SparePartsItemView_spiv_isEdit, true)
        typeArray.recycle()
        initView()
    }

    private fun initView() {
        // The children must be attached before the synthetic m* lookups below, which find them by
        // id inside this view.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)

        setTitle(title)
        setValue(value)
        mValueEt.hint = hint
        mBottomLineView.visibilityOrGone(showBottomLine)
        mRightArrowIv.visibilityOrGone(showRightArrow)
        if (showMustStar) {
            mShowMustTv.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the star's space in the row, unlike GONE.
            mShowMustTv.visibility = View.INVISIBLE
        }
        mTitleTv.setTextColor(titleTextColor)
        mValueEt.setTextColor(valueTextColor)
        mValueEt.isEnabled = editEnable
        // A clickable view consumes its own taps, so taps landing on the value field are not
        // passed on to its parent.
        mValueEt.isClickable = true
        mRightArrowTv.text = rightTipText
        mRightArrowIv.setImageDrawable(rightArrowImg)
        // This runs after the editEnable assignment, so spiv_isEdit decides the final enabled
        // state.
        mValueEt.isEnabled = mIsEdit
    }


    fun setTitle(text: String?) {
        mTitleTv.text = text
    }

    fun setValue(text: String?) {
        // setText notifies every watcher added through addTextChangeWatchListener, so changes made
        // in code reach them like user edits. The call from initView runs before any watcher can
        // be added.
        mValueEt.setText(text)
    }

    fun getTitle() = mTitleTv.text.toString()

    fun getValue() = mValueEt.text.toString()

    // Watchers accumulate and nothing here removes them, so adding the same watcher twice makes it
    // run twice for each change.
    fun addTextChangeWatchListener(textWatcher: BaseTextWatcher) {
        mValueEt.addTextChangedListener(textWatcher)
    }

    // Each call replaces the previous click listener. The listener receives mItemViewCl as the
    // clicked view.
    fun addOnItemClickListener(listener: OnClickListener) {
        mItemViewCl.setOnClickListener {
            listener.onClick(it)
        }
    }

    // This is called while the base constructor is still running, so an override must not read
    // subclass fields.
    open fun getLayoutId() = R.layout.spare_parts_item_view_layout
}

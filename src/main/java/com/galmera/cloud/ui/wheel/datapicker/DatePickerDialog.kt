package com.galmera.cloud.ui.wheel.datapicker

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.Calendar

import com.galmera.cloud.candy.ui.R

/**
 * Bottom dialog with year, month and day wheels. The result is returned as [year, month, day],
 * month counted from 1. Build it through Builder.
 */
class DatePickerDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    private var params: Params? = null

    private fun setParams(params: Params) {
        this.params = params
    }

    interface OnDateSelectedListener {
        fun onDateSelected(dates: IntArray)
        fun onCancel()
    }

    private class Params {
        val shadow = true
        val canCancel: Boolean = true
        var callback: OnDateSelectedListener? = null
    }

    class Builder constructor(private val context: Context) {
        private var selectYear: Int = 0
        private var selectMonth: Int = 0
        private var selectDay: Int = 0
        private var params: Params = Params()

        /**
         * Positions are indexes: the year wheel starts at year 1, month and day at 1, so callers
         * pass value - 1.
         */
        fun setSelectYear(position: Int): Builder {
            selectYear = position
            return this
        }

        fun setSelectMonth(position: Int): Builder {
            selectMonth = position
            return this
        }

        fun setSelectDay(position: Int): Builder {
            selectDay = position
            return this
        }

        fun setOnDateSelectedListener(onDateSelectedListener: OnDateSelectedListener): Builder {
            params.callback = onDateSelectedListener
            return this
        }

        fun create(): DatePickerDialog {
            val datePickerDialog = DatePickerDialog(context, if (params.shadow) R.style.Theme_Light_NoTitle_Dialog else R.style.Theme_Light_NoTitle_NoShadow_Dialog)
            val contentView = LayoutInflater.from(context).inflate(R.layout.layout_picker_date, null)
            // Only this button calls onCancel, and it needs a listener set first.
            contentView.findViewById<View>(R.id.tv_cancel).setOnClickListener {
                datePickerDialog.dismiss()
                params.callback!!.onCancel()
            }
            val loops = initDateLoops(contentView, selectYear, selectMonth, selectDay, false)
            contentView.findViewById<View>(R.id.loop_hour).visibility = View.GONE
            contentView.findViewById<View>(R.id.loop_minute).visibility = View.GONE
            contentView.findViewById<View>(R.id.tx_finish).setOnClickListener {
                datePickerDialog.dismiss()
                params.callback!!.onDateSelected(getDates(loops))
            }
            showAtBottom(datePickerDialog, contentView, params.canCancel)
            datePickerDialog.setParams(params)
            return datePickerDialog
        }
    }
}

/**
 * Fills the year (1 to this year + 100), month and day wheels of contentView and selects the given
 * indexes. The day wheel follows the month length of the selected year and month.
 */
internal fun initDateLoops(contentView: View, year: Int, month: Int, day: Int, canLoop: Boolean): Array<LoopView> {
    val loops = arrayOf(contentView.findViewById<LoopView>(R.id.loop_year),
            contentView.findViewById<LoopView>(R.id.loop_month),
            contentView.findViewById<LoopView>(R.id.loop_day))
    loops[0].setArrayList((1..Calendar.getInstance().get(Calendar.YEAR) + 100).map { it.toString() })
    loops[1].setArrayList(numberScope(1, 12))
    loops[0].setNotLoop()
    if (!canLoop) {
        loops[1].setNotLoop()
        loops[2].setNotLoop()
    }
    loops[0].setCurrentItem(year)
    loops[1].setCurrentItem(month)
    val updateDays = object : LoopView.LoopListener {
        override fun onItemSelect(item: Int) {
            loops[2].setArrayList(numberScope(1, daysOfMonth(loops[0].currentItem + 1, loops[1].currentItem + 1)))
        }
    }
    updateDays.onItemSelect(0)
    loops[2].setCurrentItem(day)
    loops[0].setListener(updateDays)
    loops[1].setListener(updateDays)
    return loops
}

/** [year, month, day] of the date wheels, the day kept within the month. */
internal fun getDates(loops: Array<LoopView>): IntArray {
    val year = loops[0].currentItemValue.toInt()
    val month = loops[1].currentItemValue.toInt()
    return intArrayOf(year, month, Math.min(loops[2].currentItemValue.toInt(), daysOfMonth(year, month)))
}

/** Two-digit numbers from start to end, both included. */
internal fun numberScope(start: Int, end: Int): List<String> = (start..end).map { String.format("%02d", it) }

private fun daysOfMonth(year: Int, month: Int): Int {
    val calendar = Calendar.getInstance()
    calendar.clear()
    calendar.set(year, month - 1, 1)
    return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
}

/** Full-width bottom window with the rising animation, as the other pickers use. */
internal fun showAtBottom(dialog: Dialog, contentView: View, canCancel: Boolean) {
    val window = dialog.window!!
    window.decorView.setPadding(0, 0, 0, 0)
    val layoutParams = window.attributes
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    window.attributes = layoutParams
    window.setGravity(Gravity.BOTTOM)
    window.setWindowAnimations(R.style.Animation_Bottom_Rising)
    dialog.setContentView(contentView)
    dialog.setCanceledOnTouchOutside(canCancel)
    dialog.setCancelable(canCancel)
}

/*
 * Builds a bottom dialog with year, month, day, hour and minute wheels and passes the chosen
 * values to a listener. The Builder stores the start positions and options, and create() fills the
 * wheels through the shared initDateLoops and numberScope helpers and keeps the wheels in Params.
 * Tapping finish reads the wheels at that moment through currDateValues. The listener must be set
 * before either button is tapped, because both click handlers call it through !!.
 */
package com.galmera.cloud.ui.wheel.datapicker

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.galmera.cloud.candy.ui.R

/**
 * Bottom dialog with year, month, day, hour and minute wheels. The result is returned as five
 * strings: the year, then two-digit month, day, hour (00-23) and minute (00-59).
 */
class DateAndTimePickerDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    private var params: Params? = null

    private fun setParams(params: Params) {
        this.params = params
    }

    /**
     * onCancel comes only from the cancel button; closing the dialog with back or an outside touch
     * reports nothing.
     */
    interface OnDateAndTimeSelectedListener {
        fun onDateSelected(dates: Array<String>)
        fun onCancel()
    }

    private class Params {
        val shadow = true
        val canCancel: Boolean = true
        var canLoop: Boolean = false
        var callback: OnDateAndTimeSelectedListener? = null
        /**
         * Filled by create(); currDateValues reads these three fields with !!, so it works only
         * after create().
         */
        var loopDate: Array<LoopView>? = null
        var loopHour: LoopView? = null
        var loopMinute: LoopView? = null
    }

    class Builder constructor(private val context: Context) {
        private var selectYear: Int = 0
        private var selectMonth: Int = 0
        private var selectDay: Int = 0
        /**
         * The hour and minute lists start at 00, so the position equals the value: 9 selects "09".
         */
        private var selectHourPosition: Int = 0
        private var selectMinutePosition: Int = 0
        private var params: Params = Params()

        private val currDateValues: Array<String>
            get() {
                val dates = getDates(params.loopDate!!)
                // getDates already gives ints with the day clamped to the month; month and day are
                // padded here, while hour and minute are already two-digit strings: 2024, 3, 5,
                // "08", "30" gives ["2024", "03", "05", "08", "30"].
                return arrayOf(dates[0].toString(), String.format("%02d", dates[1]), String.format("%02d", dates[2]),
                        params.loopHour!!.currentItemValue, params.loopMinute!!.currentItemValue)
            }

        /** Year, month and day positions are indexes from 1, so callers pass value - 1. */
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

        fun setSelectHourPosition(position: Int): Builder {
            selectHourPosition = position
            return this
        }

        fun setSelectMinutePosition(position: Int): Builder {
            selectMinutePosition = position
            return this
        }

        /** Whether the month, day, hour and minute wheels wrap around; the year never does. */
        fun canLoop(loop: Boolean): Builder {
            params.canLoop = loop
            return this
        }

        fun setOnDateAndTimeSelectedListener(listener: OnDateAndTimeSelectedListener): Builder {
            // Needed before the dialog's buttons are tapped, or their !! calls throw.
            params.callback = listener
            return this
        }

        fun create(): DateAndTimePickerDialog {
            val dialog = DateAndTimePickerDialog(context, if (params.shadow) R.style.Theme_Light_NoTitle_Dialog else R.style.Theme_Light_NoTitle_NoShadow_Dialog)
            val contentView = LayoutInflater.from(context).inflate(R.layout.layout_picker_date, null)
            contentView.findViewById<View>(R.id.tv_cancel).setOnClickListener {
                dialog.dismiss()
                params.callback!!.onCancel()
            }
            // The year wheel never loops; canLoop applies only to the month and day wheels.
            params.loopDate = initDateLoops(contentView, selectYear, selectMonth, selectDay, params.canLoop)
            val hourLoopView = contentView.findViewById<LoopView>(R.id.loop_hour)
            val minuteLoopView = contentView.findViewById<LoopView>(R.id.loop_minute)
            hourLoopView.setArrayList(numberScope(0, 23))
            minuteLoopView.setArrayList(numberScope(0, 59))
            // setNotLoop comes before setCurrentItem, so out-of-range positions clamp: hour
            // position 25 shows 23 without looping, but 01 with looping (25 mod 24).
            if (!params.canLoop) {
                hourLoopView.setNotLoop()
                minuteLoopView.setNotLoop()
            }
            hourLoopView.setCurrentItem(selectHourPosition)
            minuteLoopView.setCurrentItem(selectMinutePosition)
            params.loopHour = hourLoopView
            params.loopMinute = minuteLoopView
            contentView.findViewById<View>(R.id.tx_finish).setOnClickListener {
                dialog.dismiss()
                params.callback!!.onDateSelected(currDateValues)
            }
            // With canCancel true, back and outside touches also close the dialog, and no callback
            // runs for them.
            showAtBottom(dialog, contentView, params.canCancel)
            dialog.setParams(params)
            return dialog
        }
    }
}

/*
 * Builds an appointment form that shows a date, a one-hour time slot, an alarm date-time and a
 * note field, and reports them to a SelectItemListener. Each arrow icon opens a wheel picker
 * dialog, and that dialog's callback writes the chosen value back into a text view. The time
 * picker also updates the shared selectTime field. Confirm joins the shown date with selectTime,
 * not with the displayed slot text, so the listener gets a value like "…-05 09:30:00". The alarm
 * value and the dialog kept in dateDialog are never part of that result.
 */
package com.solterix.brother.widget

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.solterix.brother.R
import com.noober.background.BackgroundLibrary
import com.td.framework.expand.setDelayOnClickListener
import com.td.framework.utils.T
import com.galmera.cloud.ui.wheel.datapicker.DateAndTimePickerDialog
import com.galmera.cloud.ui.wheel.datapicker.DatePickerDialog
import com.galmera.cloud.ui.wheel.datapicker.DateUtil
import com.galmera.cloud.ui.wheel.datapicker.TimePickerDialog
import kotlinx.android.synthetic.main.receive_contract_layout.view.*

import java.util.Calendar

/**
 * 预约日期 日期选择框
 */
class ReceiveContractDialogView(var mActivity: Activity,
                                var dateParam: String? = null,
                                var res: Int = R.layout.receive_contract_layout,
                                var listener: SelectItemListener? = null) :
        LinearLayout(mActivity) {

    /**
     * Calendar months are zero-based, so 1 is added; the result is year-MM-dd, for example month
     * index 2 becomes "03". It is computed once, on first use.
     */
    private val currentDay by lazy {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        "$year-${String.format("%02d", month)}-${String.format("%02d", day)}"
    }

    /**
     * Default used by confirm when no time has been picked; after a pick it holds "HH:mm:00" from
     * dataHandler.
     */
    private var selectTime = "12:00:00"
    /**
     * Holds only the most recently created picker; each select method overwrites it.
     */
    private var dateDialog: Dialog? = null

    init {
        BackgroundLibrary.inject(mActivity)
        val view = LayoutInflater.from(mActivity).inflate(res, this, true)
        // The date and time fill in only when dateParam splits on a space into exactly two parts;
        // otherwise both views keep their layout text. Only a null dateParam falls back to today's
        // date.
        dateParam?.let {
            val strings = it.split(" ")
            if (strings.size == 2) {
                mAppointmentDateTv.text = strings[0]
                mAppointmentTimeTv.text = strings[1]
            }
        } ?: run {
            mAppointmentDateTv.text = currentDay
        }

        initListener(view)
    }

    private fun initListener(view: View) {
        mAppointmentDateIv.setDelayOnClickListener { selectDate() }
        mAppointmentTimeIv.setDelayOnClickListener { selectTime() }
        mAlarmTimeIv.setDelayOnClickListener { selectDateAndTime() }
        mCancelTv.setDelayOnClickListener { listener?.onCancelClick() }
        mConfirmTv.setDelayOnClickListener {
            val result = "${mAppointmentDateTv.text} $selectTime"
            val desc = mDescCet.text.toString()
            // The check runs before the listener call, so a blank date shows a toast and the
            // listener is never called.
            if (mAppointmentDateTv.text.isBlank()) {
                T.showToast("请选择")
                return@setDelayOnClickListener
            }
            listener?.onConfirmClick(result, desc)
        }
    }

    fun selectDate() {
        // The picker is preset from today rather than from the date currently shown, and each part
        // is reduced by one before it is passed to the builder.
        val date = DateUtil.getDateForString(currentDay)
        val builder = DatePickerDialog.Builder(mActivity)
        builder.setOnDateSelectedListener(object : DatePickerDialog.OnDateSelectedListener {
            override fun onDateSelected(dates: IntArray) {
                // Month and day below 10 are padded, so dates {y, 3, 7} become "y-03-07".
                mAppointmentDateTv.text = String.format("%d-%s-%s", dates[0], if (dates[1] > 9) dates[1] else "0" + dates[1],
                        if (dates[2] > 9) dates[2] else "0" + dates[2])
            }

            override fun onCancel() {}
        }).setSelectYear(date[0] - 1)
                .setSelectMonth(date[1] - 1)
                .setSelectDay(date[2] - 1)
        dateDialog = builder.create()
        dateDialog?.show()
    }


    fun selectTime() {
        val builder = TimePickerDialog.Builder(mActivity)
        // Only hours from 07 to 20 are offered, each as a two-digit number followed by a suffix
        // character.
        builder.set12Hour24Hour(false)
                .setTimeScope(arrayListOf("07时", "08时", "09时", "10时", "11时", "12时", "13时", "14时", "15时", "16时",
                        "17时", "18时", "19时", "20时"))
        builder.setOnTimeSelectedListener(object : TimePickerDialog.OnTimeSelectedListener {
            override fun onTimeSelected(datas: Array<String>) {
                selectTime = dataHandler(datas)
                mAppointmentTimeTv.text = "${datas[0]} ${datas[1]} ${datas[2]}"
                // Both values are the first two characters of the picked entry. For example, "09时"
                // and a minute entry starting "30" give "09:30 - 10:30", and picking 20 gives an
                // end hour of 21.
                var startTime = getHourNum(datas[1])
                val minutes = getHourNum(datas[2])
                var endTime = startTime.toInt() + 1
                mAppointmentTimeTv.text = "${String.format("%02d", startTime.toInt())}:${minutes} - ${String.format("%02d", endTime)}:${minutes}"
            }

            override fun onCancel() {}
        }).setSelectDurationPosition(0)
                .setSelectHourPosition(0)
                .setSelectMinutePosition(0)
        dateDialog = builder.create()
        dateDialog?.show()
    }


    fun selectDateAndTime() {
        val date = DateUtil.getDateForString(currentDay)
        val builder = DateAndTimePickerDialog.Builder(mActivity)
        builder.setOnDateAndTimeSelectedListener(object : DateAndTimePickerDialog.OnDateAndTimeSelectedListener {
            override fun onDateSelected(dates: Array<String>) {
                // Joins the five picked parts as-is into "Y-M-D H:M".
                mAlarmTimeTv.text = "${dates[0]}-${dates[1]}-${dates[2]} ${dates[3]}:${dates[4]}"
            }

            override fun onCancel() {}
        }).setSelectYear(date[0] - 1)
                .setSelectMonth(date[1] - 1)
                .setSelectDay(date[2] - 1)
                .setSelectHourPosition(0)
                .setSelectMinutePosition(0)
                .canLoop(true)
        dateDialog = builder.create()
        dateDialog?.show()
    }


    /**
     * 时间数据处理
     */
    fun dataHandler(datas: Array<String>): String {
        // Drops the last character, the unit suffix, from the hour and minute, so "09时" and "30分"
        // become "09:30:00". An empty entry throws from substring.
        val hour = datas[1].substring(0, datas[1].length - 1)
        val minute = datas[2].substring(0, datas[2].length - 1)
        return "$hour:$minute:00"
    }

    /**
     * 获取小时
     */
    fun getHourNum(s: String): String {
        // Throws if the string is shorter than two characters.
        return s.substring(0, 2)
    }
}

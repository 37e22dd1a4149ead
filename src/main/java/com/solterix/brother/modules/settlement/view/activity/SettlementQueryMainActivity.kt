/*
 * Shows a settlement-record query screen with two SettlementOrderQueryFragment pages, built with
 * "1" and "0", in a ViewPager, plus start and end date fields. On creation, initView sets the
 * default range from the first of the current month to today and wires the pager. initEvent then
 * attaches the app bar, navigation, tab and date listeners. Picking a date reformats it into
 * beginTime or endTime, and sendEvent posts a SettlementQueryEvent unless the end falls before the
 * start. Collapsing the app bar makes the toolbar opaque white and turns the title, link and back
 * icon dark; expanding it reverses this.
 */
package com.solterix.brother.modules.settlement.view.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView

import com.solterix.brother.R
import com.solterix.brother.entity.event.SettlementQueryEvent
import com.solterix.brother.modules.settlement.SettlementQueryAllListActivity
import com.solterix.brother.modules.settlement.view.fragment.SettlementOrderQueryFragment
import com.solterix.brother.provider.utils.StringUtils
import com.google.android.material.appbar.AppBarLayout
import com.td.framework.base.listener.AppBarStateChangeListener
import com.td.framework.base.listener.BaseFragmentPagerAdapter
import com.td.framework.base.listener.BaseViewPagerOnPageChangeListener
import com.td.framework.base.view.TDBaseActivity
import com.td.framework.expand.AnkoInternals
import com.td.framework.expand.getResourceColor
import com.td.framework.expand.setDelayOnClickListener
import com.td.framework.utils.DateUtils
import com.td.framework.utils.StatusBarModeUtil
import com.td.framework.utils.amin.JumpAnimUtils
import com.td.framework.utils.statusbar.StatusBarUtil
import com.galmera.cloud.ui.wheel.datapicker.DatePickerDialog
import com.galmera.cloud.ui.wheel.datapicker.DateUtil
import kotlinx.android.synthetic.main.settlement_activity_settlement_query_main.*

import java.util.Calendar

/**
 *@desc : 结算记录查询
 */
class SettlementQueryMainActivity : TDBaseActivity() {
    /**
     * beginTime and endTime are kept in this pattern, and sendEvent parses both with it to compare
     * them as timestamps.
     */
    val datePatter = "yyyy-MM-dd HH:mm:ss"
    /**
     * Because this is lazy, the clock is read once; mYear, mMonth and mDay all come from this one
     * instance and stay fixed while the activity lives.
     */
    private val calendar: Calendar by lazy { java.util.Calendar.getInstance() }
    private val mYear: Int by lazy { calendar.get(Calendar.YEAR) }
    /**
     * Calendar.MONTH is zero-based, so 1 is added: index 2 gives 3. The value is not zero-padded.
     */
    private val mMonth: Int by lazy { calendar.get(Calendar.MONTH) + 1 }
    private val mDay: Int by lazy { calendar.get(Calendar.DAY_OF_MONTH) }
    private var adapter: BaseFragmentPagerAdapter? = null
    private val mTitles: Array<String> by lazy {
        arrayOf(
            "保内",
            "保外"
        )
    }
    /**
     * Both values start as null and are filled by initView before any click can happen; sendEvent
     * dereferences endTime with !!.
     */
    var beginTime:String? = null
    var endTime:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(inflateView(R.layout.settlement_activity_settlement_query_main))
        StatusBarUtil.setTranslucentForImageView(this, 0, null)
        StatusBarModeUtil.StatusBarLightMode(this)
        // The toolbar starts fully transparent to match the expanded app bar; the offset listener
        // switches its alpha between 0 and 255.
        mInfoToolbar?.background?.alpha = 0
        initView()
        initEvent()
    }

    private fun initEvent() {
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: State
            ) {
                mInfoToolbar?.apply {
                    // Only COLLAPSED gets the opaque look; every other state is handled like
                    // expanded.
                    if (state === AppBarStateChangeListener.State.COLLAPSED) {
                        background.alpha = 255
                        //折叠状态
                        setBackgroundColor(getResourceColor(this@SettlementQueryMainActivity, R.color.white))
                        switchReturnShareColor(true)
                    } else {
                        background.alpha = 0
                        //展开状态
                        switchReturnShareColor(false)
                    }
                }
            }
        })

        mBackIv.setDelayOnClickListener { finish() }

        mAllRecordTv.setDelayOnClickListener {
            AnkoInternals.internalStartActivity(this@SettlementQueryMainActivity, SettlementQueryAllListActivity::class.java, arrayOf())
            JumpAnimUtils.jumpTo(this@SettlementQueryMainActivity)
        }

        // Besides setting beginTime, this rebuilds endTime from the end field's text, so both
        // values are freshly formatted before sendEvent compares them.
        mStartDateTv.setDelayOnClickListener {
            showDate(mStartDateTv) {
                beginTime = StringUtils.strFormatDate(it, DateUtils.FORMAT_1,datePatter)
                endTime = StringUtils.strFormatDate(mEndDateTv.text.toString(), DateUtils.FORMAT_1,datePatter)
                sendEvent()
            }
        }

        // Only endTime changes here; beginTime keeps its last value.
        mEndDateTv.setDelayOnClickListener {
            showDate(mEndDateTv) {
                endTime = StringUtils.strFormatDate(it, DateUtils.FORMAT_1,datePatter)
                sendEvent()
            }
        }

        // The tab labels are plain text views. Changing the page fires the page listener, which
        // recolors them.
        mInsideTv.setDelayOnClickListener {
            mViewPager.currentItem = 0
        }

        mOutSideTv.setDelayOnClickListener {
            mViewPager.currentItem = 1
        }
    }
    fun sendEvent(){
        // Keeps only the date part and pins the time to 23:59:59, so the whole end day is
        // included. An equal start and end day therefore passes the check below. A smaller end
        // timestamp shows a toast and posts nothing.
        endTime = "${endTime!!.split(" ")[0]} 23:59:59"
        if(StringUtils.date2TimeStamp(endTime,datePatter) < StringUtils.date2TimeStamp(beginTime,datePatter)){
            showToast("选择结束时间必须大于开始时间")
            return
        }
        postEvent(SettlementQueryEvent(beginTime,endTime))
    }
    private fun initView() {
        // The default range runs from the first of the current month to today, with today pushed
        // to 23:59:59 on the next lines.
        beginTime = StringUtils.strFormatDate("$mYear-$mMonth-01",DateUtils.FORMAT_1,datePatter)
        endTime = StringUtils.strFormatDate("$mYear-$mMonth-$mDay",DateUtils.FORMAT_1,datePatter)
        endTime = "${endTime!!.split(" ")[0]} 23:59:59"
        // Unlike the picker's output, these display strings are not zero-padded, so month 3 shows
        // as "-3-".
        mStartDateTv.text = "$mYear-$mMonth-01"
        mEndDateTv.text = "$mYear-$mMonth-$mDay"
        // Page 0 is built with "1" and page 1 with "0", in the same order as mTitles.
        val mFragments = arrayListOf(
            SettlementOrderQueryFragment.newInstance("1"),
            SettlementOrderQueryFragment.newInstance("0")
        )

        // 初始化适配器
        adapter = BaseFragmentPagerAdapter(
            supportFragmentManager,
            mFragments,
            mTitles
        )
        mViewPager?.apply {
            // Inside apply, adapter resolves to the ViewPager's own property, so this instance is
            // the one the pager shows.
            adapter = BaseFragmentPagerAdapter(supportFragmentManager, mFragments, mTitles)
            mViewPager.adapter = adapter
        }
        // A limit of 2 keeps both pages alive, so the page listener can read each fragment by its
        // index.
        mViewPager.offscreenPageLimit = 2
        mViewPager.currentItem = 0
        mViewPager?.addOnPageChangeListener(object : BaseViewPagerOnPageChangeListener() {
            // Position 0 highlights mInsideTv, and any other position highlights mOutSideTv. The
            // total comes from the fragment at that index in supportFragmentManager.fragments,
            // cast to SettlementOrderQueryFragment.
            override fun onPageSelected(position: Int) {
                if(position == 0){
                    switchTextColor("#00D5BB","#C0C9C6")
                    var fragment = supportFragmentManager.fragments[0] as SettlementOrderQueryFragment
                    mTotalAmountTv.text = fragment.getTotalAmount().toString()
                }else{
                    switchTextColor("#C0C9C6","#00D5BB")
                    var fragment = supportFragmentManager.fragments[1] as SettlementOrderQueryFragment
                    mTotalAmountTv.text = fragment.getTotalAmount().toString()
                }
            }
        })
    }

    /**
     * The first color goes to mInsideTv and the second to mOutSideTv. Both must be strings that
     * Color.parseColor accepts.
     */
    private fun switchTextColor(selectColor:String,unSelectColor:String){
        mInsideTv.setTextColor(Color.parseColor(selectColor))
        mOutSideTv.setTextColor(Color.parseColor(unSelectColor))
    }

    /**
     * 切换文字颜色
     * @param isCollapsed true 折叠状态 反之展开状态
     */
    private fun switchReturnShareColor(isCollapsed: Boolean) {
        // Dark text and the black back icon go on the white collapsed toolbar; white ones go over
        // the expanded header.
        if (isCollapsed) {
            mSettlementTitleTv.setTextColor(getResourceColor(this, R.color.black))
            mAllRecordTv.setTextColor(getResourceColor(this, R.color.black))
            mBackIv.setImageResource(R.drawable.candy_toolbar_navigation_black_icon)
        } else {
            mSettlementTitleTv.setTextColor(getResourceColor(this, R.color.white))
            mAllRecordTv.setTextColor(getResourceColor(this, R.color.white))
            mBackIv.setImageResource(R.drawable.candy_toolbar_navigation_white_icon)
        }
    }

    /**
     * @param selectDateTv     从日期选择控件返回的dates对象里解析出选择的日期字符串，并设置到对应的日期显示控件上
     * @param selectSuccess    选择完成后的回调，参数为选中的日期字符串
     */
    fun showDate(selectDateTv: TextView, selectSuccess: (str:String) -> Unit) {
        // The picker always opens at today, not at the field's current date. Each part is reduced
        // by one before it is passed to the builder's setters.
        val defaultSelectDate: List<Int> =
            DateUtil.getDateForString("$mYear-$mMonth-$mDay")
        val builder: DatePickerDialog.Builder = DatePickerDialog.Builder(mActivity)
        builder.setOnDateSelectedListener(object : DatePickerDialog.OnDateSelectedListener {
            override fun onDateSelected(dates: IntArray) {
                // A month or day below 10 gets a leading zero, so 3 becomes "03". The same padded
                // string is passed to selectSuccess, which parses it with DateUtils.FORMAT_1.
                selectDateTv.text = String.format(
                    "%d-%s-%s",
                    dates[0],
                    if (dates[1] > 9) dates[1] else "0${dates[1]}",
                    if (dates[2] > 9) dates[2] else "0${dates[2]}"
                )
                selectSuccess(String.format(
                    "%d-%s-%s",
                    dates[0],
                    if (dates[1] > 9) dates[1] else "0${dates[1]}",
                    if (dates[2] > 9) dates[2] else "0${dates[2]}"
                ))
            }

            // Cancelling leaves the field and the stored times unchanged.
            override fun onCancel() {
            }
        })
            .setSelectYear(defaultSelectDate[0] - 1)
            .setSelectMonth(defaultSelectDate[1] - 1)
            .setSelectDay(defaultSelectDate[2] - 1)
        // create() can return null, and in that case no dialog is shown.
        val dialog: DatePickerDialog? = builder.create()

        dialog?.show()
    }
}

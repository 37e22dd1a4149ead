/*
 * Shows collection statistics as two pages, for orders and for parts, in a ViewPager kept in step
 * with a tab strip, under a collapsing app bar. Two date text views set a range that is sent out
 * as a SettlementQueryEvent over the event bus. Amounts come back as QueryOrderAmountSuccessEvent
 * and QueryPartAmountSuccessEvent. Each amount is cached and shown only while its own page is
 * selected. The presenter callbacks are empty, so every figure on screen comes from those events.
 */
package com.solterix.brother.modules.statistics.view.activity

import android.os.Bundle
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.solterix.brother.R
import com.solterix.brother.entity.bean.CollectionStatisticsBean
import com.solterix.brother.entity.event.QueryOrderAmountSuccessEvent
import com.solterix.brother.entity.event.QueryPartAmountSuccessEvent
import com.solterix.brother.entity.event.SettlementQueryEvent
import com.solterix.brother.entity.param.CollectionStatisticsParam
import com.solterix.brother.modules.settlement.view.fragment.SettlementOrderQueryFragment
import com.solterix.brother.modules.settlement.view.fragment.SettlementPartQueryFragment
import com.solterix.brother.modules.statistics.presenter.CollectionStatisticsPresenter
import com.solterix.brother.provider.utils.StringUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.td.framework.base.listener.AppBarStateChangeListener
import com.td.framework.base.listener.BaseFragmentPagerAdapter
import com.td.framework.expand.getResourceColor
import com.td.framework.expand.setDelayOnClickListener
import com.td.framework.mvp.base.MvpBaseActivity
import com.td.framework.mvp.contract.GetContract
import com.td.framework.utils.DateUtils
import com.td.framework.utils.StatusBarModeUtil
import com.td.framework.utils.statusbar.StatusBarUtil
import com.galmera.cloud.ui.wheel.datapicker.DatePickerDialog
import com.galmera.cloud.ui.wheel.datapicker.DateUtil

import java.util.Calendar

import kotlinx.android.synthetic.main.statistics_activity_collection_statistics.*

import org.greenrobot.eventbus.Subscribe

/**
 * @描述 收款统计
 **/
class CollectionStatisticsActivity : MvpBaseActivity<CollectionStatisticsPresenter>(), GetContract.View<CollectionStatisticsBean> {

    override fun useEventBus(): Boolean {
        return true
    }

    private var adapter: BaseFragmentPagerAdapter? = null
    /**
     * Both bounds are "yyyy-MM-dd HH:mm:ss" strings, and endTime is forced to 23:59:59 of its day
     * before it is posted.
     */
    var beginTime: String? = null
    var endTime: String? = null
    /**
     * These stay null until the matching event arrives, so switching pages before then sets the
     * confirmed-amount text to null.
     */
    private var orderAmount : String?= null
    private var partAmount : String?= null


    /**
     * The calendar is read once, on first use, so year, month and day stay fixed even if the
     * screen stays open past midnight.
     */
    private val calendar by lazy {
        Calendar.getInstance()
    }
    private val year by lazy {
        calendar.get(Calendar.YEAR)
    }
    private val month by lazy {
        // Calendar.MONTH counts from zero; adding one gives 1 to 12, with no zero padding.
        calendar.get(Calendar.MONTH) + 1
    }
    private val day by lazy {
        calendar.get(Calendar.DAY_OF_MONTH)
    }

    val datePatter = "yyyy-MM-dd HH:mm:ss"
    private val mTitles by lazy {
        arrayOf("工单", "备件")
    }
    private val mParam by lazy {
        CollectionStatisticsParam()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(inflateView(R.layout.statistics_activity_collection_statistics))
        StatusBarUtil.setTranslucentForImageView(this, 0, null)
        StatusBarModeUtil.StatusBarLightMode(this)

        // The toolbar starts fully transparent, which matches the expanded app bar.
        mInfoToolbar?.background?.alpha = 0
        initView()
        initEvent()

    }

    private fun initView() {

        // The default range runs from the first of the current month to today. split(" ")[0] keeps
        // only the date part of endTime, and the end of the day is then appended.
        beginTime = StringUtils.strFormatDate("$year-$month-01", DateUtils.FORMAT_1, datePatter)
        endTime = StringUtils.strFormatDate("$year-$month-$day", DateUtils.FORMAT_1, datePatter)
        endTime = "${endTime!!.split(" ")[0]} 23:59:59"
        // These labels are unpadded, so month 3 shows as "-3-". Picker results are padded instead.
        mStartDateTv.text = "$year-$month-01"
        mEndDateTv.text = "$year-$month-$day"

        val fragmentList = arrayListOf(
            SettlementOrderQueryFragment.newInstance(),
            SettlementPartQueryFragment.newInstance()
        )

        adapter = BaseFragmentPagerAdapter(supportFragmentManager, fragmentList, mTitles)
        mViewPager?.apply {
            adapter = BaseFragmentPagerAdapter(supportFragmentManager, fragmentList, mTitles)
            mViewPager.adapter = adapter
        }

        // A limit of 2 keeps both fragments alive while the other page is shown.
        mViewPager.offscreenPageLimit = 2
        mViewPager.currentItem = 0
        // The tab titles are the same array the adapter uses, so tab index and page index match.
        mTabLayoutStl.setTabData(mTitles)
        mViewPager.currentItem = 0
    }

    private fun initEvent() {

        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener(){
            override fun onStateChanged(appBarLayout:AppBarLayout, state :State) {
                mInfoToolbar?.let { toolbar ->
                    if (state ==State.COLLAPSED) {
                        //折叠时 toolbar背景不透明，返回按钮变黑
                        toolbar.background.alpha = 255
                        toolbar.setBackgroundColor(getResourceColor(this@CollectionStatisticsActivity, R.color.white))
                        mBackIv.setImageResource(R.drawable.candy_toolbar_navigation_black_icon)

                    } else {
                        //展开时 toolbar背景透明，返回按钮变白
                        toolbar.background.alpha = 0
                        mBackIv.setImageResource(R.drawable.candy_toolbar_navigation_white_icon)

                    }
                }
            }
        })

        mBackIv.setDelayOnClickListener {
            finish()
        }

        mTabLayoutStl.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tab taps move the pager, and onPageSelected moves the tab back, so the two stay
                // in sync whichever one the user touches.
                mViewPager.setCurrentItem(position, true)
            }

            override fun onTabReselect(position: Int) {

            }
        })

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                mTabLayoutStl.currentTab = position
                // Page 0 is the order page, and any other page shows the part amount.
                if (position == 0) {
                    mPaymentConfirmedTv.text = orderAmount
                }else{
                    mPaymentConfirmedTv.text = partAmount
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        mStartDateTv.setDelayOnClickListener {
            showDate(mStartDateTv) {
                // The end bound is read again from the visible end label, so both bounds match
                // what is shown before sendEvent re-applies 23:59:59.
                beginTime = StringUtils.strFormatDate(it, DateUtils.FORMAT_1, datePatter)
                endTime = StringUtils.strFormatDate(mEndDateTv.text.toString(), DateUtils.FORMAT_1, datePatter)
                sendEvent()
            }
        }

        mEndDateTv.setDelayOnClickListener {
            showDate(mEndDateTv) {
                endTime = StringUtils.strFormatDate(it, DateUtils.FORMAT_1, datePatter)
                sendEvent()
            }
        }
    }

    private fun sendEvent() {
        // Moving the end to 23:59:59 means the same day for both bounds passes the check, because
        // begin on that day can't be later.
        endTime = "${endTime!!.split(" ")[0]} 23:59:59"
        if (StringUtils.date2TimeStamp(endTime, datePatter) < StringUtils.date2TimeStamp(beginTime, datePatter)) {
            // The event is not posted when the range is reversed, though the label already shows
            // the rejected date.
            showToast("选择结束时间必须大于开始时间")
            return
        }
        postEvent(SettlementQueryEvent(beginTime, endTime))
    }

    override fun newP(): CollectionStatisticsPresenter {
        return CollectionStatisticsPresenter(this)
    }
    override fun onRetry() {

    }
    /**
     * This is empty; amounts reach the screen only through the event handlers below.
     */
    override fun getSuccess(data: CollectionStatisticsBean) {

    }
    override fun getFail(msg: String?) {

    }


    /**
     * The picker always opens at today's date from the cached fields, not at the date the label
     * shows.
     */
    private fun showDate(selectDateTv: TextView, selectSuccess: (date: String) -> Unit) {

        val dateForString = DateUtil.getDateForString("$year-$month-$day")
        val builder = DatePickerDialog.Builder(mActivity)
        builder.setOnDateSelectedListener(object : DatePickerDialog.OnDateSelectedListener {
            override fun onDateSelected(dates: IntArray) {
                // Month and day are zero-padded, so the values {y, 3, 7} become "y-03-07".
                val date = String.format("%d-%s-%s", dates[0], if (dates[1] > 9) dates[1] else "0" + dates[1], if (dates[2] > 9) dates[2] else "0" + dates[2])
                selectDateTv.text = date
                // The label is set before the callback runs, so a callback that reads either label
                // sees the new value.
                selectSuccess.invoke(date)
            }

            override fun onCancel() {

            }
        }).setSelectYear(dateForString[0] - 1).setSelectMonth(dateForString[1] - 1).setSelectDay(dateForString[2] - 1)
        val dialog = builder.create()
        dialog.show()
    }

    @Subscribe
    fun onOrderEvent(event: QueryOrderAmountSuccessEvent){
        // The amount is cached so a later page switch can show it again; it shows now only on its own page.
        orderAmount  = event.orderAmount
        if (mViewPager.currentItem == 0) mPaymentConfirmedTv.text = event.orderAmount
        // The unpaid total is overwritten by whichever amount event arrives last, whatever page is
        // showing.
        mTotalUnpaidTv.text =event.unpaidAmount
    }

    @Subscribe
    fun onPartEvent(event: QueryPartAmountSuccessEvent){
        partAmount  = event.partAmount
        // This mirrors the order handler: the amount is cached and shown now only if page 1 is
        // selected.
        if (mViewPager.currentItem == 1) mPaymentConfirmedTv.text = event.partAmount
        mTotalUnpaidTv.text =event.unpaidAmount
    }

}

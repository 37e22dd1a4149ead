/*
 * Serves as the home screen of a signed-in user: it shows a dashboard of parts and work-order
 * counters, and each tile opens a module screen. On creation it sends the user to login when no
 * stored cookies exist. Otherwise it sets up the views and click handlers and asks for
 * notification permission. On each resume it binds push identifiers for the device brand, asks the
 * presenter for home data, the data dictionary and version info. The presenter returns home data
 * through getSuccess, which fills the counters and then checks the battery-optimization whitelist.
 */
package com.solterix.brother

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import com.solterix.brother.entity.bean.HomePageInfo
import com.solterix.brother.entity.enum_.PartsEnum
import com.solterix.brother.entity.event.RemoveActivityEvent
import com.solterix.brother.entity.param.MainParam
import com.solterix.brother.entity.param.PushTokenParam
import com.solterix.brother.modules.apply.view.activity.SparePartsApplicationActivity
import com.solterix.brother.modules.collect.view.activity.CollectMoneyActivity
import com.solterix.brother.modules.login.view.activity.LoginActivity
import com.solterix.brother.modules.main.presenter.MainHomePresenter
import com.solterix.brother.modules.notebook.NotebookActivity
import com.solterix.brother.modules.oldParts.view.activity.OldPartsListActivity
import com.solterix.brother.modules.reminder.view.activity.ReminderOrderActivity
import com.solterix.brother.modules.setting.SettingActivity
import com.solterix.brother.modules.settlement.view.activity.SettlementQueryMainActivity
import com.solterix.brother.modules.uncompleteWork.view.activity.OrderSearchListActivity
import com.solterix.brother.modules.uncompleteWork.view.activity.UnCompleteWorkOrderActivity
import com.solterix.brother.modules.workOrder.view.activity.WorkOrderCompletedListActivity
import com.solterix.brother.mvp.contract.DsxGetContract
import com.solterix.brother.provider.entity.bean.UserInfo
import com.solterix.brother.provider.expand.setOnDelayClickListener
import com.solterix.brother.provider.global.constant.DsxAppConstant
import com.solterix.brother.provider.utils.GsonUtils
import com.solterix.brother.provider.utils.LoginManager
import com.solterix.brother.push.HWPushHelper
import com.solterix.brother.push.jpush.JPushHelper
import com.solterix.brother.push.notify.NotificationUtils
import com.solterix.brother.push.oppo.OPushManager
import com.solterix.brother.push.vivo.VivoPushManager
import com.solterix.brother.utils.BatteryUtils
import com.solterix.brother.utils.RomUtils
import com.solterix.brother.utils.UpdateUtils
import com.td.framework.expand.setDelayOnClickListener
import com.td.framework.expand.startActivity
import com.td.framework.global.app.App
import com.td.framework.global.helper.ThemHelper
import com.td.framework.mvp.base.MvpBaseActivity
import com.td.framework.ui.refresh.RefreshLayout
import com.td.framework.utils.L
import com.td.framework.utils.SPUtils
import com.td.framework.utils.StatusBarModeUtil
import com.td.framework.utils.amin.JumpAnimUtils.jumpTo
import com.td.framework.utils.statusbar.StatusBarUtil
import com.xiaomi.mipush.sdk.MiPushClient
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe

class MainActivity : MvpBaseActivity<MainHomePresenter>(), DsxGetContract.View<HomePageInfo> {

    /**
     * Time in milliseconds of the last back press that showed the exit hint; onBackPressed
     * compares the next press against it.
     */
    var firstTime = 0L

    /**
     * Parsed from the JSON stored under USER_INFO on first access only, so changes to that stored
     * value later are not seen by this activity instance.
     */
    private val userInfo by lazy {
        GsonUtils.json2Bean<UserInfo>(
            SPUtils.get(this, DsxAppConstant.USER_INFO, "") as String,
            UserInfo::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(inflateView(R.layout.activity_main))
        StatusBarUtil.setTranslucentForImageView(this, 0, null)
        StatusBarModeUtil.StatusBarLightMode(this)

        // Treats any entry in the CookiePersistence preferences as a signed-in session; with none,
        // the user goes to LoginActivity and this screen closes.
        var sp     = getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)
        val cookies    = sp.getAll()
        //判断登录状态
        if (cookies.isEmpty()) {
            startActivity<LoginActivity>()
            jumpTo(this)
            finish()
            // Returning here keeps initView, which reads userInfo, and the rest of setup from
            // running for a signed-out user.
            return
        }

        ThemHelper.setUseDarkStatusBar(true)
        ThemHelper.setPrimaryColor(R.color.white)
        // The loading state stays until getSuccess calls showContent.
        showLoading()
        initView()
        initEvent()

        openNotificationPermission()
    }

    override fun onResume() {
        super.onResume()
        val phoneStr = SPUtils.get(mActivity, DsxAppConstant.USER_PHONE_NO, "") as String
        // The JPush alias is bound to the stored phone number on every resume; the brand-specific
        // channel below is added on top of it, and other brand codes get only JPush.
        if (LoginManager.isLogined(this)) {
            JPushHelper.bindAlias(
                App.newInstance(),
                phoneStr
            )
            //品牌类型，1=华为，2=小米，3=OPPO，4=VIVO
            if (RomUtils.mobileBrand() == 1) {
                getHuaWeiToken()
            } else if (RomUtils.mobileBrand() == 2) {
                //  小米推送
                MiPushClient.setAlias(App.newInstance(), phoneStr, null)
            } else if (RomUtils.mobileBrand() == 3) {
                // For OPPO, the registration id is read right after initPush and sent with brand
                // code 3 through the shared mPushTokenParam.
                OPushManager.initPush(this)
                val pushToken = OPushManager.getRegId()
                mPushTokenParam.mobileBrand = 3
                mPushTokenParam.pushToken = pushToken
                pushTokenServer(mPushTokenParam)
            } else if (RomUtils.mobileBrand() == 4) {
                VivoPushManager.init()
                VivoPushManager.bindAlias(phoneStr)
            }
        }

        // Home counters come back asynchronously through getSuccess; the same request is repeated
        // by pull-to-refresh.
        p?.getData(MainParam(userInfo?.id, userInfo?.serviceId))
        p?.systemDataMap(userInfo?.id ?: "", userInfo?.serviceId ?: "") {
            // The dictionary is serialized and written to preferences on a background thread, so
            // the presenter callback does not wait for the write.
            thread {
                SPUtils.put(this, DsxAppConstant.DATA_DICTIONARY, GsonUtils.bean2json(it))
            }
        }
        //检测新版本
        getVersion()
        Log.e("小米推送rid", "onResume: rid=" + MiPushClient.getRegId(this));
    }

    /**
     * Built once from userInfo and shared by the Huawei and OPPO paths; each path overwrites
     * mobileBrand and pushToken before sending.
     */
    private val mPushTokenParam by lazy { PushTokenParam(userInfo.id, userInfo.serviceId) }

    private fun getHuaWeiToken() {
        // The token request runs off the main thread; the callback sends the token to the server
        // only when it is non-empty.
        thread {
            HWPushHelper.getToken(this) {
                mPushTokenParam.mobileBrand = 2
                mPushTokenParam.pushToken = it
                if (!TextUtils.isEmpty(it)) {
                    pushTokenServer(mPushTokenParam)
                }
            }

            // Logs device brand, board, device and hardware strings for diagnostics only.
            L.e(
                Build.BRAND +
                    " " +
                    Build.BOARD +
                    " " +
                    Build.DEVICE +
                    " " +
                    Build.HARDWARE
            )
        }
    }

    /**
     * Registers this activity with EventBus so onRemoveActivity can receive RemoveActivityEvent.
     */
    override fun useEventBus(): Boolean = true

    override fun newP(): MainHomePresenter = MainHomePresenter(this)

    /**
     * 获取版本
     */
    private fun getVersion() {
        // Runs on every resume; the returned info is passed to UpdateUtils, which decides whether
        // an update prompt is needed.
        p?.getVersionInfo(userInfo.id, userInfo.serviceId) {
            UpdateUtils.checkVersionService(this@MainActivity, it)
        }
    }

    /**
     * Each tile opens its screen and then plays the jump animation; the parts tiles all open
     * OldPartsListActivity and differ only in the PartsEnum code passed under intent_data_key.
     */
    private fun initEvent() {
        mHeadSettingIv.setDelayOnClickListener {
            startActivity<SettingActivity>()
            jumpTo(this)
        }
        mSearchTv.setOnDelayClickListener {
            startActivity<OrderSearchListActivity>()
            jumpTo(this)
        }

        /**
         * 待存件
         */
        mPendingStorageLl.setOnClickListener {
            startActivity<OldPartsListActivity>(Pair("intent_data_key", PartsEnum.PENDING_STORAGE.code))
            jumpTo(this)
        }

        /**
         * 已存件
         */
        mHasBeanStorageLl.setDelayOnClickListener {
            startActivity<OldPartsListActivity>(Pair("intent_data_key", PartsEnum.HAS_BEEN_STORED.code))
            jumpTo(this)
        }

        /**
         * 可用件
         */
        mAvailableSparePartsLl.setDelayOnClickListener {
            startActivity<OldPartsListActivity>(Pair("intent_data_key", PartsEnum.AVAILABLE_SPARE_PARTS.code))
            jumpTo(this)
        }
        /**
         * 已用件
         */
        mUsedSparePartsLl.setDelayOnClickListener {
            startActivity<OldPartsListActivity>(Pair("intent_data_key", PartsEnum.USED_SPARE_PARTS.code))
            jumpTo(this)
        }

        /**
         * 待审核
         */
        mPendingReviewLl.setDelayOnClickListener {
            startActivity<OldPartsListActivity>(Pair("intent_data_key", PartsEnum.PENDING_REVIEW.code))
            jumpTo(this)
        }

        /**
         * 拒绝
         */
        mRejectLl.setDelayOnClickListener {
            startActivity<OldPartsListActivity>(Pair("intent_data_key", PartsEnum.REJECT.code))
            jumpTo(this)
        }

        /**
         * 缺件
         */
        mMissingPartsLl.setDelayOnClickListener {
            startActivity<OldPartsListActivity>(Pair("intent_data_key", PartsEnum.MISSING_PARTS.code))
            jumpTo(this)
        }

        /**
         *  代领件
         */
        mSubstituteCollarLl.setDelayOnClickListener {
            startActivity<OldPartsListActivity>(Pair("intent_data_key", PartsEnum.SUBSTITUTE_COLLAR.code))
            jumpTo(this)
        }

        /**
         *  已完成按钮
         */
        mCompleteLl.setDelayOnClickListener {
            startActivity<WorkOrderCompletedListActivity>()
            jumpTo(this)
        }

        /**
         * 提醒单
         */
        mReminderOrderLl.setDelayOnClickListener {
            startActivity<ReminderOrderActivity>()
            jumpTo(this)
        }

        /**
         * 零件申请
         */
        mRequestSparePartsLl.setDelayOnClickListener {
            startActivity<SparePartsApplicationActivity>()
            jumpTo(this)
        }
        /**
         *  收款码
         */
        mCollectionCodeLl.setDelayOnClickListener {
            // Passes true under the same intent_data_key used by the parts tiles.
            startActivity<CollectMoneyActivity>(Pair("intent_data_key", true))
            jumpTo(this)
        }
        /**
         *  未完成
         */
        mInCompleteLl.setDelayOnClickListener {
            startActivity<UnCompleteWorkOrderActivity>()
            jumpTo(this)
        }
        /**
         *  结算单查询
         */
        mSettlementQueryLl.setDelayOnClickListener {
            startActivity<SettlementQueryMainActivity>()
            jumpTo(this)
        }

        /**
         *  收款统计
         */
        mCollectionStatisticsLl.setDelayOnClickListener {
            // This tile has no screen yet and only shows an in-development toast.
            showToast("开发中...")
        }

        mNotebookLl.setDelayOnClickListener {
            startActivity<NotebookActivity>()
            jumpTo(this)
        }

        // Pull-to-refresh repeats the home-data request; the spinner is cleared in getSuccess.
        mRefreshLayout.setOnRefreshListener {
            p?.getData(MainParam(userInfo?.id, userInfo?.serviceId))
        }

    }

    /**
     * Example: with firstTime 0, a press at 10000 gives a gap of 10000 > 2000, so the hint shows
     * and firstTime becomes 10000; a press at 11500 gives a gap of 1500 and exits the whole app.
     */
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) {
            showToast("再按一次退出程序")
            firstTime = secondTime
        } else {
            mAppManager.exitApplication()
            super.onBackPressed()
        }
    }

    private fun initView() {
        mWelcomeNameTv.text = "Hi，${userInfo.nickName}，达师兄欢迎您！"

    }

    /**
     * Fills each counter from the response; the unfinished and reminder counts are shown inside
     * their labels, for example 3 becomes 未完成(3).
     */
    override fun getSuccess(data: HomePageInfo) {
        showContent()
        mRefreshLayout.isRefreshing = false
        mPendingStorageTv.text = data.toStockCount.toString()
        mReceivedTv.text = data.doneStockCount.toString()
        mPendingReviewTv.text = data.auditingCount.toString()
        mAvailableSparePartsTv.text = data.availableCount.toString()
        mMissingPartsTv.text = data.missingCount.toString()
        mRejectTv.text = data.rejectCount.toString()
        mSubstituteCollarTv.text = data.toTakeCount.toString()
        mUsedSparePartsTv.text = data.usedCount.toString()
        mInCompleteTv.text = "未完成(" + data.unfinishedCount + ")"
        mReminderOrderTv.text = "提醒单(" + data.warningCount + ")"
        // Called after every successful load, so a user not yet on the whitelist may see the
        // dialog after each refresh.
        batteryOptimization()
    }

    /**
     * 增加后台运行白名单
     * 判断当前设备是否处于白名单中
     */
    fun batteryOptimization() {
        // The battery-optimization whitelist exists only from API 23 on, so older devices skip the
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!BatteryUtils.ignoreBatteryOptimization(this)) {
                showConfirmDialog("是否忽略电池优化", "忽略后将在后台保持连接，可能消耗更多电量，无法实时收到推送", "允许", "拒绝", {
                    val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                    // The package URI points the system request at this app.
                    intent.data = Uri.parse("package:" + getPackageName())
                    startActivity(intent)
                }, {
                    dismissDialog()
                })
            }
        }
    }

    @Subscribe()
    fun onRemoveActivity(event: RemoveActivityEvent) {
        // Lets other screens close the home screen by posting RemoveActivityEvent.
        finish()
    }

    fun pushTokenServer(param: PushTokenParam) {
        // The server response is ignored; the callback body is empty.
        p?.pushTokenServer(param) {

        }
    }

    fun openNotificationPermission() {
        if (!NotificationUtils.isNotifyPermissionOpen(this)) {
            // The dialog cannot be dismissed by tapping outside; 是 opens the notification settings
            // and 否 just closes it.
            android.app.AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage("通知权限未打开，是否前去打开？")
                .setPositiveButton("是") { _, _ ->
                    NotificationUtils.openNotifyPermissionSetting(this)
                }
                .setNegativeButton("否", null).show()
        }
    }
}

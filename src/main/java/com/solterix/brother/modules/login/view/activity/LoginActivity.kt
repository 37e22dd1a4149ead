/*
 * Login screen that sends the typed username and password to LoginPresenter and, on success, saves
 * the user's data and opens MainActivity. Tapping the login button shows a loading dialog, copies
 * both text fields into one reused LoginParam and posts it through the presenter. The presenter
 * reports back through postSuccess, which stores the user as JSON, the phone number and the
 * service name in SPUtils preferences, then closes the dialog and starts the main screen with a
 * transition animation. The agreement line under the form opens the privacy agreement in an in-app
 * browser.
 */
package com.solterix.brother.modules.login.view.activity

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import com.solterix.brother.MainActivity
import com.solterix.brother.R
import com.solterix.brother.modules.login.presenter.LoginPresenter
import com.solterix.brother.mvp.contract.DsxPostContract
import com.solterix.brother.provider.entity.bean.UserInfo
import com.solterix.brother.provider.entity.param.LoginParam
import com.solterix.brother.provider.global.constant.DsxAppConstant
import com.solterix.brother.provider.utils.GsonUtils
import com.td.framework.expand.AnkoInternals
import com.td.framework.expand.setDelayOnClickListener
import com.td.framework.expand.getResourceColor
import com.td.framework.global.helper.ThemHelper
import com.td.framework.mvp.base.MvpBaseActivity
import com.td.framework.utils.SPUtils
import com.td.framework.utils.SpannableStringUtils
import com.td.framework.utils.amin.JumpAnimUtils
import com.galmera.cloud.browser.WebBrowserActivity
import kotlinx.android.synthetic.main.login_activity_login.*

/**
 * 登录页
 */
class LoginActivity : MvpBaseActivity<LoginPresenter>(), DsxPostContract.View<UserInfo> {

    // Created on first access from the field text at that moment; the click handler overwrites
    // both fields before every post, so one instance is reused across attempts.
    private val mParam: LoginParam by lazy {
        LoginParam(username = mUserNameEt.text.toString(), password = mPasswordEt.text.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_login)
        ThemHelper.setUseDarkStatusBar(false)
        ThemHelper.setPrimaryColor(R.color.colorPrimary)
        // Removes the toolbar's navigation icon when a toolbar exists, so the login page shows no
        // back arrow.
        mToolbar?.navigationIcon = null
        // Must run after setContentView, because the synthetic view references need the inflated
        // layout.
        initEvent()
    }

    private fun initEvent() {
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so
        // onClick would never fire.
        mPrivacyAgreementTv.movementMethod = LinkMovementMethod.getInstance()

        // Plain prefix followed by the agreement title, coloured with mainColor and made
        // clickable.
        val string =
            SpannableStringUtils.getBuilder("登录即代表您同意")
                .append("《用户隐私协议》").setForegroundColor(getResourceColor(this, R.color.mainColor))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(view: View) {
                        WebBrowserActivity.loadUrl(
                            this@LoginActivity,
                            "http://agreement.example/private/index.html",
                            "隐私协议"
                        )
                    }
                }).create()
        mPrivacyAgreementTv.text = string


        mLoginTv.setDelayOnClickListener {
            showLoadingDialog("正在登录中...")
            // Re-read on each tap because the lazy initializer captured the text only once.
            mParam.username = mUserNameEt.text.toString()
            mParam.password = mPasswordEt.text.toString()
            p?.postData(mParam)

        }
    }

    override fun newP(): LoginPresenter = LoginPresenter(this)

    // The service name comes from the presenter and may be null when p or its service info is
    // null; MainActivity starts with no extras.
    override fun postSuccess(data: UserInfo) {
        SPUtils.put(this, DsxAppConstant.USER_INFO, GsonUtils.bean2json(data))
        SPUtils.put(this, DsxAppConstant.USER_PHONE_NO, data.phone)
        val serviceInfo = p?.getServiceInfo()
        SPUtils.put(this, DsxAppConstant.USER_SERVICE_NAME, serviceInfo?.serviceName)
        mDialogHelper.dismissDialog()
        AnkoInternals.internalStartActivity(this, MainActivity::class.java, arrayOf())
        JumpAnimUtils.jumpTo(this)
    }
}

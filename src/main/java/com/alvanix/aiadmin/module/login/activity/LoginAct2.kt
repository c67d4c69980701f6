/*
 * Login screen that signs a user in by password or SMS code, through WeChat or QQ, or lets them
 * skip to the main screen. Taps on the login controls reach one click handler, which either calls
 * the presenter or starts a platform authorization. The presenter answers through setCode and
 * setLogin. WeChat answers through the PlatformActionListener callbacks, and QQ results come back
 * as an EventBus event. The isPasswordLogin flag is shared state: it decides how the second field,
 * its labels and the countdown behave, so it must be switched only through the mode toggle.
 */
package com.alvanix.aiadmin.module.login.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.view.View

import androidx.core.content.ContextCompat

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.alvanix.aiadmin.MainActivity
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.WebViewAct
import com.alvanix.aiadmin.baseMVP.base.BaseMvpActivity
import com.alvanix.aiadmin.baseMVP.net.EventType
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.login.bean.WXLoginBean
import com.alvanix.aiadmin.module.login.contract.Login2Contract
import com.alvanix.aiadmin.module.login.presenter.Login2Presenter
import com.alvanix.aiadmin.utils.ActivityManagerUtil
import com.alvanix.aiadmin.utils.AuthUtil
import com.alvanix.aiadmin.utils.JsonUtil
import com.alvanix.aiadmin.utils.MD5Util
import com.alvanix.aiadmin.utils.SharedManager
import com.alvanix.aiadmin.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_login_act2.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the MVP view for Login2Presenter, receives its own clicks, and listens for WeChat
 * authorization results.
 */
class LoginAct2 : BaseMvpActivity<Login2Presenter>(), Login2Contract.View,
        View.OnClickListener, PlatformActionListener {
    override fun getLayoutID(): Int {
        return R.layout.activity_login_act2
    }

    /**
     * True means the second field takes a password; false means it takes an SMS code. Both the
     * login and forgot/get-code branches read it.
     */
    var isPasswordLogin = true

    /**
     * Runs on the main thread because it starts an activity. Only an event of type 10000 reacts:
     * it opens the phone-binding screen with the extra "form" set to "qq".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onLoginEvent(event: EventType) {
        if (event.type == 10000) {
            startActivity(Intent(ActivityManagerUtil.getInstance().currentActivity(), BindingPhoneAct::class.java).putExtra("form", "qq"))
        }
    }


    /**
     * Wipes all stored flags after the base setup returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SharedManager.clear()
    }

    override fun initBaseDatas() {

    }

    /**
     * Called by the presenter only after a code was sent. It disables the button until a roughly
     * 61-second timer ends.
     */
    override fun setCode(data: String) {
        ToastUtils.show("验证码发送成功")
        object : CountDownTimer(61000, 1000) {
            override fun onFinish() {
                tv_forgot_pwd.isClickable = true
                if (!isPasswordLogin) tv_forgot_pwd.text = "获取验证码"
                tv_forgot_pwd.setTextColor(ContextCompat.getColor(this@LoginAct2, R.color.yellow_F87129))
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the remaining time, so 45300 ms shows "45". The label
                // changes only in code mode, so switching back to password mode mid-countdown
                // keeps the forgot-password text.
                if (!isPasswordLogin) tv_forgot_pwd.text = (millisUntilFinished / 1000).toString() + "s后重试"
            }

        }.start()
        // The button is re-enabled and recoloured only in onFinish, in either mode.
        tv_forgot_pwd.isClickable = false
        tv_forgot_pwd.setTextColor(ContextCompat.getColor(this, R.color.gray_CCCCCC))
        hideLoading()
    }

    /**
     * The response body is unused. finish() removes the login screen so Back does not return to
     * it.
     */
    override fun setLogin(data: String) {
        var intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        hideLoading()
        finish()
    }

    override fun initBaseViews() {
        tv_forgot_pwd.setOnClickListener(this)
        tv_agreement1.setOnClickListener(this)
        tv_agreement2.setOnClickListener(this)
        tv_login.setOnClickListener(this)
        tv_phone_login2.setOnClickListener(this)
        tv_new_username.setOnClickListener(this)
        iv_weChat_btn.setOnClickListener(this)
        iv_QQ_btn.setOnClickListener(this)
        tv_login_bottom_btn.setOnClickListener(this)

        // Refills the saved username and password only when no token is stored.
        if (SharedManager.getStringFlag("TOKEN") == null) {
            et_login_username.setText(SharedManager.getStringFlag("UNAME"))
            et_login_password.setText(SharedManager.getStringFlag("PASSWORD"))
        }

    }

    override fun initPresenter() {
        mPresenter = Login2Presenter()
        mPresenter?.attachView(this)
    }

    /**
     * Dispatches on the clicked view's id; ids not listed here do nothing.
     */
    override fun onClick(v: View?) {

        if (v?.getId() == R.id.tv_phone_login2) {
            if (isPasswordLogin) {
                et_login_password.hint = "请输入验证码"
                et_login_password.inputType = InputType.TYPE_CLASS_NUMBER
                tv_forgot_pwd.text = "获取验证码"
                tv_phone_login2.text = "账号密码登录"
                tv_pwd_title.text = "验证码"
                tv_login2_title.text = "验证码登录"
                isPasswordLogin = false
            } else {
                et_login_password.hint = "请输入6~16位字符组成的密码"
                et_login_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                tv_forgot_pwd.text = "忘记密码？"
                tv_pwd_title.text = "密码"
                tv_phone_login2.text = "手机验证码登录"
                tv_login2_title.text = "账号密码登录"
                isPasswordLogin = true
            }
            // Clears the field so a typed password is never sent as a code, or a code as a
            // password.
            et_login_password.setText(null)
        } else if (v?.getId() == R.id.tv_forgot_pwd) {
            if (!isPasswordLogin) {
                // Sends the typed username with "2", the same value the code-login request below
                // uses.
                mPresenter?.getCode(et_login_username.text.toString(), "2")
                showLoading("发送中...")
            } else {
                startActivity(Intent(this, ForgetAct::class.java))
            }
        } else if (v?.getId() == R.id.tv_new_username) {
            startActivity(Intent(this, RegisterAct::class.java))
        } else if (v?.getId() == R.id.tv_login) {
            var phoneNum = et_login_username.text.toString()
            // The trim only checks for blank input; the untrimmed text is what gets sent.
            if (phoneNum.trim().isEmpty()) {
                ToastUtils.show("请输入手机号")
                return
            }
            var password = et_login_password.text.toString()
            if (password.trim().isEmpty()) {
                if (isPasswordLogin) {
                    ToastUtils.show("请输入密码")
                } else {
                    ToastUtils.show("请输入验证码")
                }
                return
            } else {
                showLoading("加载中...")
                if (isPasswordLogin) {
                    // Password login sends the upper-case MD5 of the password with type "1" and an
                    // empty fourth argument.
                    mPresenter?.toLogin(et_login_username.text.toString(), MD5Util.getUpperMD5Str(et_login_password.text.toString()), "1", "")
                } else {
                    // Code login sends the code both as the second and the fourth argument, with
                    // type "2".
                    mPresenter?.toLogin(et_login_username.text.toString(), et_login_password.text.toString(), "2", et_login_password.text.toString())
                }
            }
        } else if (v?.getId() == R.id.iv_weChat_btn) {
            val plat = ShareSDK.getPlatform(Wechat.NAME)
            // Drops any stored WeChat account so every tap asks for authorization again.
            plat.removeAccount(true)
            plat.SSOSetting(false)  //设置false表示使用SSO授权方式
            // 设置监听并手动进行调用 授权登陆
            plat.setPlatformActionListener(this)
            // The user data arrives asynchronously in onComplete, onCancel or onError.
            plat.showUser(null)

        } else if (v?.getId() == R.id.iv_QQ_btn) {
            // Hands QQ login to AuthUtil; this screen only learns the outcome through
            // onLoginEvent.
            AuthUtil.getInstance().SOSLogin(application, QQ.NAME)

        } else if (v?.getId() == R.id.tv_login_bottom_btn) {
            startActivity(Intent(this, MainActivity::class.java))
            // The skip path stores ISLOGIN as 1; a WeChat login stores 2.
            SharedManager.setFlag("ISLOGIN", 1)
        } else if (v?.getId() == R.id.tv_agreement2) {
            startActivity(Intent(this, WebViewAct::class.java).
                    putExtra("url", "https://www.service-portal.example/index.php?ac=wap_yingsi").
                    putExtra("type", 2))
        } else if (v?.getId() == R.id.tv_agreement1) {
            startActivity(Intent(this, WebViewAct::class.java).
                    putExtra("url", "https://www.service-portal.example//index.php?ac=wap_regAgreement").
                    putExtra("type", 3))
        }
    }

    /**
     * Builds the WeChat login form from the platform's stored user data, ignoring res. The !!
     * throws if the platform is null.
     */
    override fun onComplete(platform: Platform?, action: Int, res: HashMap<String, Any>?) {
        var hashMap = HashMap<String, String>()
        hashMap["unionid"] = platform!!.db.get("unionid")
        hashMap["openid"] = platform.db.get("openid")
        hashMap["userName"] = platform.db.userName
        hashMap["gender"] = platform.db.get("sex")
        hashMap["from"] = "wx"
        hashMap["device"] = "Android"
        hashMap["device_type"] = "1"
        // On success the parsed bean's uid and token are persisted before navigating, so the main
        // screen can read them.
        RetrofitClient.postObservable(
                RetrofitClient.getInstance().loginApi.getWXLogin(hashMap),
                object : RetrofitClient.OnSuccessListener<Any> {
                    override fun onSuccess(data: String?) {
                        val bean = JsonUtil.getInstance().parseJsonStrToObj(data, WXLoginBean::class.java)
                        SharedManager.setFlag("UID", bean.uid.toString())
                        SharedManager.setFlag("TOKEN", bean.token)
                        SharedManager.setFlag("ISLOGIN", 2)

                        // Starts MainActivity from whichever activity is current, then closes this
                        // screen.
                        startActivity(Intent(ActivityManagerUtil.getInstance().currentActivity(), MainActivity::class.java))
                        finish()
                    }
                },
                object : RetrofitClient.onFailListener {
                    override fun onFailed(code: String?, msg: String?) {
                        // Shows the server's message; the user stays on the login screen.
                        ToastUtils.show(msg)
                    }
                }
        )
    }

    /**
     * A cancelled authorization is ignored, so no message is shown.
     */
    override fun onCancel(p0: Platform?, p1: Int) {
    }

    /**
     * Authorization errors are also ignored.
     */
    override fun onError(p0: Platform?, p1: Int, p2: Throwable?) {
    }
}

/*
 * Registration screen that collects a phone number, a verification code and a password and hands
 * them to a RegisterPresenter. initPresenter creates the presenter and attaches this activity as
 * its view. initBaseViews wires the click listeners, which show a loading dialog and then call the
 * presenter. The presenter answers through setCode and setRegister, which both hide that dialog.
 * setCode also locks the code button behind a countdown, and setRegister closes the screen.
 */
package com.alvanix.aiadmin.module.login.activity

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.WebViewAct
import com.alvanix.aiadmin.baseMVP.base.BaseMvpActivity
import com.alvanix.aiadmin.module.login.contract.RegisterContract
import com.alvanix.aiadmin.module.login.presenter.RegisterPresenter
import com.alvanix.aiadmin.utils.MD5Util
import com.alvanix.aiadmin.utils.ToastUtils

class RegisterAct : BaseMvpActivity<RegisterPresenter>(), RegisterContract.View {


    /**
     * Runs after a code request succeeds. tv_forgot_pwd is itself the request button, so it is
     * made unclickable and grayed until the timer ends, which blocks repeat requests while the
     * user waits.
     */
    override fun setCode(data: String) {
        ToastUtils.show("验证码发送成功")
        hideLoading()
        findViewById<TextView>(R.id.tv_forgot_pwd).isClickable = false
        findViewById<TextView>(R.id.tv_forgot_pwd).setTextColor(ContextCompat.getColor(this,R.color.gray_999999))
        // Counts down 61 seconds in one-second ticks. onTick shows the whole seconds left,
        // truncated by integer division, so 45800 ms left reads 45.
        object : CountDownTimer(61 * 1000, 1000) {
            override fun onFinish() {
                findViewById<TextView>(R.id.tv_forgot_pwd).isClickable = true
                findViewById<TextView>(R.id.tv_forgot_pwd).text = "获取验证码"
                findViewById<TextView>(R.id.tv_forgot_pwd).setTextColor(ContextCompat.getColor(this@RegisterAct,R.color.yellow_F87129))
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_forgot_pwd).text = (millisUntilFinished / 1000).toString() + "s后重试"
            }
        }.start()
    }

    override fun setRegister(data: String) {
        hideLoading()
        ToastUtils.show("注册成功")
        this@RegisterAct.finish()
    }

    override fun initBaseDatas() {

    }

    override fun initBaseViews() {
        findViewById<TextView>(R.id.tv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                this@RegisterAct.finish()
            }
        })
        // Requests a code for the number typed in et_login_username. The loading dialog stays up
        // until setCode hides it.
        findViewById<TextView>(R.id.tv_forgot_pwd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                showLoading("发送中...")
                mPresenter.getCode(findViewById<EditText>(R.id.et_login_username).text.toString(),"1")
            }
        })
        findViewById<TextView>(R.id.tv_agreement1).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                this@RegisterAct.startActivity(
                    Intent(
                        this@RegisterAct,
                        WebViewAct::class.java
                    ).putExtra("url", "https://www.service.example//index.php?ac=wap_regAgreement").putExtra("type", 3)
                )
            }

        })
        // Checks the phone, the code and the password in that order. The first empty field gets a
        // toast and ends the click, so no request is sent. et_login_password holds the code, and
        // et_new_password holds the password.
        findViewById<TextView>(R.id.tv_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (findViewById<EditText>(R.id.et_login_username).text.toString().isEmpty()) {
                    ToastUtils.show("请输入手机号")
                    return
                }
                if (findViewById<EditText>(R.id.et_login_password).text.toString().isEmpty()) {
                    ToastUtils.show("请输入验证码")
                    return
                }

                if (findViewById<EditText>(R.id.et_new_password).text.toString().isEmpty()) {
                    ToastUtils.show("请输入密码")
                    return
                }


                showLoading("请稍等...")
                // Only the password is hashed, as an upper-case MD5 string, before it reaches the
                // presenter. The phone number and code go as typed.
                mPresenter.getRegister(findViewById<EditText>(R.id.et_login_username).text.toString(), findViewById<EditText>(R.id.et_login_password).text.toString(), MD5Util.getUpperMD5Str(findViewById<EditText>(R.id.et_new_password).text.toString()),"")
            }

        })
    }

    override fun getLayoutID(): Int = R.layout.activity_register

    /**
     * The click listeners call mPresenter, so it must be set and attached before any of them fire.
     */
    override fun initPresenter() {
        mPresenter = RegisterPresenter()
        mPresenter.attachView(this)
    }
}

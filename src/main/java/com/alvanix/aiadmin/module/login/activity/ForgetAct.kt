/*
 * Runs the forgot-password screen: the user enters a phone number, requests a code, then submits
 * that code with a new password. Clicks go to ForgetPresenter, which is created and attached in
 * initPresenter and answers through setCode and setForget. A successful code request locks the
 * send button behind a countdown, and a successful reset closes the screen.
 */
package com.alvanix.aiadmin.module.login.activity

import android.os.CountDownTimer
import android.view.View

import androidx.core.content.ContextCompat

import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseMvpActivity
import com.alvanix.aiadmin.module.login.contract.ForgetContract
import com.alvanix.aiadmin.module.login.presenter.ForgetPresenter
import com.alvanix.aiadmin.utils.MD5Util
import com.alvanix.aiadmin.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_forget.*

/**
 * 忘记密码
 */
class ForgetAct : BaseMvpActivity<ForgetPresenter>(), ForgetContract.View {

    override fun getLayoutID(): Int {
        return R.layout.activity_forget
    }

    override fun initBaseViews() {
        tv_title.setTitleName("忘记密码")
        tv_title.setEndVisible(false)
        tv_title.setOnTitleViewClickListener { view: View ->
            if (view.getId() == R.id.iv_back_btn) {
                finish()
            }
        }
        // Any non-empty text counts as a phone number, with no format check; the loading dialog
        // shown here is hidden in setCode.
        tv_forgot_pwd.setOnClickListener {
            if (et_login_username.text.toString().length > 0) {
                showLoading("发送中...")
                mPresenter.getCode(et_login_username.text.toString(), "3")
            } else {
                ToastUtils.show("请输入手机号")
            }
        }
        // Checks run in the order phone, code, new password, and the first empty field shows its
        // toast and stops the submit.
        tv_login.setOnClickListener {
            if (et_login_username.text.toString().length == 0) {
                ToastUtils.show("请输入手机号")
                return@setOnClickListener
            }
            if (et_forget_password.text.toString().length == 0) {
                ToastUtils.show("请输入验证码")
                return@setOnClickListener
            }
            if (et_new_password.text.toString().length == 0) {
                ToastUtils.show("请输入新密码")
                return@setOnClickListener
            }
            // Only the value returned by MD5Util.getUpperMD5Str for the new password is passed,
            // not the typed text itself.
            mPresenter.getForget(et_login_username.text.toString(), et_forget_password.text.toString(), MD5Util.getUpperMD5Str(et_new_password.text.toString()))
        }
    }

    override fun initBaseDatas() {}

    override fun initPresenter() {
        mPresenter = ForgetPresenter()
        mPresenter.attachView(this)
    }

    override fun setForget(data: String) {
        ToastUtils.show("重置成功")
        finish()
    }

    override fun setCode(data: String) {
        hideLoading()
        ToastUtils.show("验证码发送成功")
        // Turning off clickability blocks another code request until onFinish turns it back on.
        tv_forgot_pwd.isClickable = false
        tv_forgot_pwd.setTextColor(ContextCompat.getColor(this,R.color.gray_CCCCCC))
        // Runs 61 seconds with one-second ticks; integer division makes the first tick show about
        // 60s (60990/1000 = 60), then one less each second.
        object : CountDownTimer(61000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_forgot_pwd.text = "${millisUntilFinished/1000}s后重试"
            }

            override fun onFinish() {
                tv_forgot_pwd.isClickable = true
                tv_forgot_pwd.text = "获取验证码"
                tv_forgot_pwd.setTextColor(ContextCompat.getColor(this@ForgetAct,R.color.yellow_F87129))
            }

        }.start()

    }
}

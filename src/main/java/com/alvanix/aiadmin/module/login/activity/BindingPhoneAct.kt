/*
 * Binds a phone number in two steps: tv_forgot_pwd requests an SMS code for the entered number,
 * then tv_login submits the number and code. A successful code request disables the code button
 * and starts a 61-second countdown on its label. A successful binding parses BindingPhoneBean,
 * overwrites MOBILE, TOKEN, UID and ISLOGIN in SharedManager, opens MainActivity and closes this
 * screen. A failure in either request only shows the server's message.
 */
package com.alvanix.aiadmin.module.login.activity

import android.content.Intent
import android.os.CountDownTimer
import androidx.core.content.ContextCompat
import com.alvanix.aiadmin.MainActivity
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseActivity
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.login.bean.BindingPhoneBean
import com.alvanix.aiadmin.utils.JsonUtil
import com.alvanix.aiadmin.utils.SharedManager
import com.alvanix.aiadmin.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_binding_phone.*

class BindingPhoneAct : BaseActivity() {
    override fun initBaseViews() {
        tv_forgot_pwd.setOnClickListener {
            // Only emptiness is checked; any non-empty text, in any format, is sent to the server.
            if (et_login_username.text.toString().length>0){
                getCode(et_login_username.text.toString())
            }else{
                ToastUtils.show("请输入手机号")
            }
        }

        tv_login.setOnClickListener {
            // No empty check here, so blank fields go straight to the request and the server's
            // failure message is shown.
            getBinding(et_login_username.text.toString(),et_login_password.text.toString())
        }
    }


    //获取验证码
    private fun getCode(mobile:String) {
        showLoading("发送中")
        RetrofitClient.postObservable(RetrofitClient.getInstance().loginApi.getCode(mobile,"4"),
            object : RetrofitClient.OnSuccessListener<Any> {
                override fun onSuccess(response: String?) {
                    hideLoading()
                    // A null response hides the loading indicator but shows no toast and starts no
                    // countdown, so the button stays clickable.
                    response?.let {
                        ToastUtils.show("验证码发送成功")
                        // Blocking clicks during the countdown stops repeated code requests until
                        // onFinish turns clicking back on.
                        tv_forgot_pwd.isClickable = false
                        tv_forgot_pwd.setTextColor(ContextCompat.getColor(this@BindingPhoneAct, R.color.gray_999999))


                        // Ticks every 1000 ms over 61000 ms; the label uses integer division, so
                        // for example 59500 ms left shows "59s后重试".
                        object : CountDownTimer(61000, 1000) {
                            override fun onFinish() {
                                tv_forgot_pwd.isClickable = true
                                tv_forgot_pwd.text = "获取验证码"
                                // Restores the label, the clickability and the highlight color
                                // that were changed when the code was sent.
                                tv_forgot_pwd.setTextColor(ContextCompat.getColor(this@BindingPhoneAct, R.color.yellow_F87129))
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                tv_forgot_pwd.text = (millisUntilFinished / 1000).toString() + "s后重试"
                            }
                        }.start()
                    }
                }
            },
                object : RetrofitClient.onFailListener {
                    override fun onFailed(code: String?, msg: String?) {
                        hideLoading()
                        ToastUtils.show(msg)
                    }
                })
    }


    //绑定手机号
    private fun getBinding(mobile: String, code: String) {
        // UID must already be stored as a decimal integer string, because toInt throws before any
        // request is sent otherwise; "form" comes from the launching intent.
        RetrofitClient.postObservable(RetrofitClient.getInstance().loginApi.getPhoneBinding(
            mobile,
            code,
            intent.getStringExtra("form"),
            "",
            SharedManager.getStringFlag("UID").toInt()
        ),
            object : RetrofitClient.OnSuccessListener<Any> {
                override fun onSuccess(response: String?) {
                    // A null response does nothing, so the user stays on this screen with no
                    // message.
                    response?.let {
                        ToastUtils.show("绑定成功")
                        val bean =
                            JsonUtil.getInstance().parseJsonStrToObj(it, BindingPhoneBean::class.java)
                        // The session is written before MainActivity starts so that it sees the
                        // new token and uid; ISLOGIN is stored as the integer 2.
                        SharedManager.setFlag("MOBILE", bean.mobile)
                        SharedManager.setFlag("TOKEN", bean.token)
                        SharedManager.setFlag("UID", bean.uid)
                        SharedManager.setFlag("ISLOGIN", 2)

                        startActivity(Intent(this@BindingPhoneAct, MainActivity::class.java))
                        // Finishing prevents Back from returning to the binding screen once
                        // binding has succeeded.
                        finish()
                    }
                }
            },
                object : RetrofitClient.onFailListener {
                    override fun onFailed(code: String?, msg: String?) {
                        // On failure the entered number and code stay in place, so the user can
                        // retry.
                        ToastUtils.show(msg)
                    }
                })
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_binding_phone
    }

    override fun initPresenter() {
    }

    override fun initBaseDatas() {
    }
}

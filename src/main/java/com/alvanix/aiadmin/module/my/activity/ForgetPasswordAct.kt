/*
 * Changes the user's password. It checks three input fields, hashes the passwords and posts them
 * to the server. Validation runs in the submit click listener set up in initBaseDatas. Only if all
 * fields are filled and the two new-password fields match does it call getChangePwd. That method
 * shows a loading dialog and sends the request. On a non-null success response it reports success
 * and closes the screen. On failure it shows the server message.
 */
package com.alvanix.aiadmin.module.my.activity

import android.os.Bundle
import android.view.View

import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseMvpActivity
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.login.LoginPresenter
import com.alvanix.aiadmin.utils.MD5Util
import com.alvanix.aiadmin.utils.ToastUtils
import com.alvanix.aiadmin.widget.TitleView

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_forget_password.*

class ForgetPasswordAct : BaseMvpActivity<LoginPresenter>(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initBaseViews() {
        tv_title.setTitleName("修改密码")
        tv_title.setEndVisible(false)
        tv_title.setOnTitleViewClickListener(object : TitleView.setTitleClickListener {
            override fun onClick(v: View?) {
                when (v!!.getId()){
                    R.id.iv_back_btn ->{finish()}
                }
            }
        })

    }

    override fun initBaseDatas() {
        tv_exit.setOnClickListener{
            // Unlike the feedback screen, this check does not trim, so a field holding only spaces
            // counts as filled.
            if (et_original_password.text.toString().length > 0 && et_newPwd.text.toString().length > 0 && et_determine_newPwd.text.toString().length > 0){
                // The new password must match its confirmation exactly, case included. Any
                // mismatch stops the request before anything is sent.
                if (et_newPwd.text.toString() == et_determine_newPwd.text.toString()){
                    getChangePwd()
                }else{
                    ToastUtils.show("两次输入的密码不一致")
                }
            }else{
                ToastUtils.show("请输入全部信息")
            }
        }
    }

    private fun getChangePwd() {
        showLoading("提交中")

        val params = HashMap<String,String>()
        // Passwords are sent as uppercase MD5 strings from MD5Util, never as the raw text typed
        // in.
        params.put("pwd", MD5Util.getUpperMD5Str(et_original_password.text.toString()))
        params.put("newpass", MD5Util.getUpperMD5Str(et_newPwd.text.toString()))
        // The confirmation is taken from et_newPwd. That matches et_determine_newPwd, because the
        // click listener only calls this method when the two are equal.
        params.put("confirmPwd", MD5Util.getUpperMD5Str(et_newPwd.text.toString()))

        val baseDataObservable = RetrofitClient.getInstance().api.getChangePwd(params)
        RetrofitClient.postObservable(baseDataObservable, object : RetrofitClient.OnSuccessListener<Any> {
            override fun onSuccess(s: String?) {
                if(s!= null){
                    ToastUtils.show("密码修改成功")
                    finish()
                }
                // Placed outside the null check, so the dialog closes even when the success
                // response string is null.
                hideLoading()
            }
        }, object : RetrofitClient.onFailListener {
            override fun onFailed(code: String?, msg: String?) {
                ToastUtils.show(msg)
                hideLoading()
            }
        })
    }

    override fun initPresenter() {
    }


    override fun getLayoutID(): Int = R.layout.activity_forget_password
}

/*
 * Collects free-text feedback and posts it to the server. Clicking submit checks the text field
 * and calls getFeedback. That method shows a loading dialog and sends the text. A non-null success
 * response thanks the user and closes the screen. A failure shows the server message and keeps the
 * screen open so the user can retry.
 */
package com.alvanix.aiadmin.module.my.activity

import android.os.Bundle
import android.view.View

import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseActivity
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.utils.ToastUtils
import com.alvanix.aiadmin.widget.TitleView

import kotlinx.android.synthetic.main.activity_feed_backs.*

class FeedBacksAct : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initBaseViews() {
        tv_title.setTitleName("建议反馈")
        tv_title.setEndVisible(false)
        tv_title.setOnTitleViewClickListener(object : TitleView.setTitleClickListener {
            override fun onClick(v: View?) {
                when (v?.getId()){
                    R.id.iv_back_btn ->{finish()}
                }
            }
        })

        tv_submit_login.setOnClickListener {
            // Trimming only serves the emptiness check: input made of whitespace alone is
            // rejected, but valid text is sent untrimmed.
            if (et_data.text.toString().trim().length > 0){
                getFeedback(et_data.text.toString())
            }else{
                ToastUtils.show("请输入内容")
            }
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_feed_backs
    }

    override fun initPresenter() {
    }

    override fun initBaseDatas() {
    }

    //提交建议反馈
    fun getFeedback(data:String){
        // The loading dialog shown here is hidden in the success branch or in the failure
        // callback.
        showLoading("提交中...")
        val baseDataObservable = RetrofitClient.getInstance().api.getFeedback(data)
        RetrofitClient.postObservable(baseDataObservable, object : RetrofitClient.OnSuccessListener<Any> {
            override fun onSuccess(s: String?) {
                if(s != null){
                    ToastUtils.show("您的建议我们已经收到，感谢您的反馈！")
                    hideLoading()
                    // The toast is shown before finish, so the thanks message stays visible after
                    // the screen closes.
                    finish()
                }
            }
        }, object : RetrofitClient.onFailListener {
            override fun onFailed(code: String?, msg: String?) {
                ToastUtils.show(msg)
                hideLoading()
            }
        })
    }
}

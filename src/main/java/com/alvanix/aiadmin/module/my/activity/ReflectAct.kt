/*
 * Manages the withdrawal account screen. The screen shows a verification prompt or the payout
 * details, depending on the stored "IS_CARD" flag. initBaseViews wires the back button, the
 * Alipay/bank radio group and the bottom button. The button either opens IDCardAct or calls
 * getSetUpUpdate. getSetUpDetails prefills the fields from the server only when the flag is "2".
 * The type field is shared state: the radio listener writes it and getSetUpUpdate reads it to pick
 * which fields to send.
 */
package com.alvanix.aiadmin.module.my.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseMvpActivity
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.login.LoginPresenter
import com.alvanix.aiadmin.module.my.bean.SetUpDeatilsBean
import com.alvanix.aiadmin.utils.JsonUtil
import com.alvanix.aiadmin.utils.SharedManager
import com.alvanix.aiadmin.utils.ToastUtils
import com.alvanix.aiadmin.widget.TitleView

/**
 * 账号提现
 */
class ReflectAct : BaseMvpActivity<LoginPresenter>() {

    /**
     * This stays 1 until the radio group reports a change. getSetUpUpdate reads it, and any value
     * other than 1 or 2 makes it toast a prompt and stop.
     */
    var type: Int = 1//默认 =1  支付宝 =2 银行卡

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initPresenter() {
    }

    override fun initBaseViews() {
        findViewById<TitleView>(R.id.tv_title).setTitleName("账号提现")
        findViewById<TitleView>(R.id.tv_title).setEndVisible(false)
        findViewById<TitleView>(R.id.tv_title).setOnTitleViewClickListener(object : TitleView.setTitleClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    R.id.iv_back_btn -> finish()
                }

            }
        })

        // Any checked id other than rb_alipay counts as bank card, so a third radio button would
        // also switch to type 2.
        findViewById<RadioGroup>(R.id.rg_alipay_or_bank).setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rb_alipay) {//支付宝
                findViewById<EditText>(R.id.et_alipay_username).visibility = View.VISIBLE
                findViewById<EditText>(R.id.et_bank_username).visibility = View.GONE
                findViewById<EditText>(R.id.et_bank_name).visibility = View.GONE
                type = 1
            } else {//银行卡
                findViewById<EditText>(R.id.et_alipay_username).visibility = View.GONE
                findViewById<EditText>(R.id.et_bank_username).visibility = View.VISIBLE
                findViewById<EditText>(R.id.et_bank_name).visibility = View.VISIBLE
                type = 2
            }

        }

        // When the flag is empty, neither branch runs and both sections and the button text keep
        // their layout defaults.
        if (SharedManager.getStringFlag("IS_CARD").isNotEmpty()) {
            if (SharedManager.getStringFlag("IS_CARD") == "2") {
                findViewById<LinearLayout>(R.id.ll_isNot_ID_card).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_withdrawal_details).visibility = View.VISIBLE

                // The button text doubles as state, because the click handler compares it with
                // "去实名认证" to decide whether to submit.
                findViewById<TextView>(R.id.tv_exit).text = "保存提交"
                getSetUpDetails()

            } else {
                findViewById<LinearLayout>(R.id.ll_isNot_ID_card).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_withdrawal_details).visibility = View.GONE
                findViewById<TextView>(R.id.tv_exit).text = "去实名认证"
            }
        }

        findViewById<TextView>(R.id.tv_exit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                // The flags "0" and "4" always open IDCardAct. For other flags the button text
                // decides: "1" set the text to "去实名认证", so it also opens IDCardAct, while "2"
                // submits.
                if (SharedManager.getStringFlag("IS_CARD") == "0" || SharedManager.getStringFlag("IS_CARD") == "4") {

                    startActivity(Intent(this@ReflectAct, IDCardAct::class.java))
                } else {
                    if (findViewById<TextView>(R.id.tv_exit).text.toString() == "去实名认证")
                        startActivity(Intent(this@ReflectAct, IDCardAct::class.java))
                    else
                        getSetUpUpdate()
                }


            }

        })
    }

    private fun getSetUpDetails() {
        val observable = RetrofitClient.getInstance().api.setupShow
        // Failures only show a toast, which leaves the fields empty or with their layout defaults.
        RetrofitClient.postObservable(observable, object : RetrofitClient.OnSuccessListener<String?> {
            override fun onSuccess(data: String?) {
                val deatilsBean = JsonUtil.getInstance().parseJsonStrToObj(data, SetUpDeatilsBean::class.java) as SetUpDeatilsBean
                // Both the Alipay and bank fields are filled whatever type is selected, so
                // switching type later shows the saved value for that account.
                findViewById<TextView>(R.id.tv_name).text = deatilsBean.truenameShow
                findViewById<TextView>(R.id.tv_idCard).text = deatilsBean.cardShow
                findViewById<EditText>(R.id.et_alipay_username).setText(deatilsBean.alipayShow)
                findViewById<EditText>(R.id.et_bank_username).setText(deatilsBean.bank_numShow)
                findViewById<EditText>(R.id.et_bank_name).setText(deatilsBean.bank)
            }

        }, RetrofitClient.onFailListener { _, msg ->
            ToastUtils.show(msg)
        })
    }

    private fun getSetUpUpdate() {
        showLoading("修改中...")
        // Only the selected account's fields are sent. Type 1 sends "alipay" and type "1". Type 2
        // sends "bank_num", "bank" and type "2".
        var mMap = HashMap<String, String?>()
        when (type) {
            1 -> { //支付宝
                findViewById<EditText>(R.id.et_alipay_username).let { mMap.put("alipay", it.text.toString()) }
                mMap.put("type", "1")
            }

            2 -> { //银行卡
                findViewById<EditText>(R.id.et_bank_username).let {
                    mMap.put("bank_num", it.text.toString())
                }
                findViewById<EditText>(R.id.et_bank_name).let {
                    mMap.put("bank", it.text.toString())
                }
                mMap.put("type", "2")
            }
            else -> {
                ToastUtils.show("请选择提现账号")
                return
            }

        }
        val observable = RetrofitClient.getInstance().api.getSetupUpdate(mMap)
        RetrofitClient.postObservable(observable, object : RetrofitClient.OnSuccessListener<String?> {
            override fun onSuccess(data: String?) {
                // A null response leaves the screen open, but the loading dialog is still hidden
                // below.
                if (data != null) {
                    ToastUtils.show("修改成功")
                    finish()
                }
                hideLoading()
            }

        }, object : RetrofitClient.onFailListener {
            // Shows the server message and hides loading, keeping the screen open with the typed
            // values so the user can retry.
            override fun onFailed(errorCode: String?, msg: String?) {
                ToastUtils.show(msg)
                hideLoading()
            }
        })
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_reflect
    }

    override fun initBaseDatas() {
    }
}

/*
 * Lets the user request a withdrawal. It loads an account summary from the `show` endpoint and
 * fills in the Alipay and bank options, balance, fee, rules text and submit button label. It then
 * posts an apply request for the chosen option. The checked radio button is kept in `type`, which
 * the submit click reads. The summary is fetched again on each fragment resume, so coming back
 * from the binding screen shows a newly bound account, and again after a successful apply. The
 * submit button's text, set from the server's `msg`, decides whether a click applies or closes the
 * screen.
 */
package com.alvanix.aiadmin.module.my.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup

import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseMvpActivity
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.eventBusType.RefreshType
import com.alvanix.aiadmin.module.login.LoginPresenter
import com.alvanix.aiadmin.module.my.bean.ShowBean
import com.alvanix.aiadmin.utils.JsonUtil
import com.alvanix.aiadmin.utils.ToastUtils
import com.alvanix.aiadmin.widget.TitleView

import kotlinx.android.synthetic.main.activity_withdrawal.*

import org.greenrobot.eventbus.EventBus

class WithdrawalAct : BaseMvpActivity<LoginPresenter>() {

    /**
     * Payment option sent with the apply request: 1 when rb_aliPay is checked and 2 for any other
     * checked id. It stays 1 until the first change event.
     */
    private var type = 1

    /**
     * Runs on every resume, including after returning from ReflectAct, so a freshly bound account
     * replaces the placeholder text.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()
        getShow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_withdrawal
    }

    override fun initPresenter() {

    }

    override fun initBaseViews() {
        tv_title.setTitleName("申请提现")
        tv_title.setEndVisible(true)
        tv_title.setEndText("提现记录")
        tv_title.setOnTitleViewClickListener(object : TitleView.setTitleClickListener {
            override fun onClick(v: View?) {
                // Only the right-hand title button opens the record list. Any other title click is
                // handled as back and finishes the activity, and v is asserted non-null here.
                if(v!!.id ==R.id.tv_right_btn)        //提现记录
                {
                    startActivity(Intent(this@WithdrawalAct, WithdrawalJiLuAct::class.java))
                }  else    //返回键
                {
                    finish()
                }
            }
        })

        getShow()

        tv_submit.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // The label comes from the server's msg field in getShow, and only the exact text
                // 立即提现 submits, sending the amount and fee currently displayed. Any other label
                // turns the button into a finish action that posts RefreshType(99) on EventBus and
                // closes the screen.
                if(tv_submit.text.toString()=="立即提现")
                {
                    getWithdrawal(type,tv_money.text.toString(),tv_service_charge.text.toString())
                }
                else
                {
                    //完成
                    EventBus.getDefault().post(RefreshType(99))
                    finish()
                }
            }
        } )

        //支付宝
        go_binding_aliPay.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
               // Both binding entries open the same ReflectAct, and each is visible only while its
               // matching account is unbound.
               startActivity(Intent(this@WithdrawalAct,ReflectAct::class.java))
            }
        })

        //银行卡
        go_binding_bank.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                startActivity(Intent(this@WithdrawalAct,ReflectAct::class.java))
            }
        })

        rg_apply_layout.setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(p0: RadioGroup?, checkedId: Int) {
                if(checkedId==R.id.rb_aliPay) {
                    type=1
                }
                else{
                    type=2
                }
            }
        })
    }


    override fun initBaseDatas() {
    }

    /**
     * Fetches the withdrawal summary and binds it to the views. An empty alipay or bank_num shows
     * a placeholder label and reveals the binding link, while a filled one shows the account and
     * hides the link. A failure only shows a toast and leaves the previous view state in place.
     */
    private fun getShow(){
        RetrofitClient.postObservable(RetrofitClient.getInstance().api.show,
            object : RetrofitClient.OnSuccessListener<Any> {
                override fun onSuccess(respondStr: String?) {
                    // A null parse result makes this cast throw, so the field reads below run only
                    // on a parsed ShowBean.
                    var showBean = JsonUtil.getInstance().parseJsonStrToObj(respondStr, ShowBean::class.java) as ShowBean
                    //支付宝
                    if(showBean.alipay.isNotEmpty() && showBean.alipay.length>0)
                    {
                        rb_aliPay.text=showBean.alipay
                        go_binding_aliPay.visibility=View.GONE
                    }
                    else
                    {
                        rb_aliPay.text="暂未绑定支付宝账号"
                        go_binding_aliPay.visibility=View.VISIBLE
                    }
                    //银行卡
                    if(showBean.bank_num.isNotEmpty() && showBean.bank_num.length>0)
                    {
                        rb_bank.text=showBean.bank_num
                        go_binding_bank.visibility=View.GONE
                    }
                    else
                    {
                        rb_bank.text="暂未绑定银行卡账号"
                        go_binding_bank.visibility=View.VISIBLE
                    }
                    tv_money.text=showBean.money
                    tv_service_charge.text=showBean.s_Charge
                    tv_rule.text=showBean.content
                    // This is the label that the submit click compares against to choose between
                    // applying and finishing.
                    tv_submit.text=showBean.msg
                }
            }, RetrofitClient.onFailListener { _, errorMsg -> ToastUtils.show(errorMsg) })
    }

    //申请提现
    private fun getWithdrawal(type: Number, my_jinbi: String, my_xianjin: String) {
        // The loading dialog stays up until one of the two callbacks hides it. The amount and fee
        // arrive as the displayed strings, not parsed numbers.
        showLoading("提交中")
        RetrofitClient.postObservable(RetrofitClient.getInstance().api.getApply(type,my_jinbi,my_xianjin),
            object : RetrofitClient.OnSuccessListener<Any> {
                override fun onSuccess(respondStr: String?) {
                    if (respondStr != null) {
                        ToastUtils.show("提现成功，请耐心等待审核哦~")
                    }
                    // A success reloads the summary, which may update the balance and change the
                    // submit label into its finish state. The success toast is shown only for a
                    // non-null response.
                    getShow()
                    hideLoading()
                }
            }, RetrofitClient.onFailListener { _, errorMsg -> ToastUtils.show(errorMsg)
                hideLoading()
            })
    }

}

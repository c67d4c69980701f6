/*
 * Drives the password-reset screen: each call takes a request observable from ForgetModel, hands
 * it to RetrofitClient.postObservable with a success and a failure listener, and forwards the
 * outcome to the attached view. Both callbacks check mView first, so a response that arrives after
 * the view is gone is dropped. One model instance serves both requests.
 */
package com.alvanix.aiadmin.module.login.presenter

import com.alvanix.aiadmin.baseMVP.base.BasePresenters
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.login.bean.GetCodeBean
import com.alvanix.aiadmin.module.login.contract.ForgetContract
import com.alvanix.aiadmin.module.login.model.ForgetModel
import com.alvanix.aiadmin.utils.JsonUtil

class ForgetPresenter : BasePresenters<ForgetContract.View>() , ForgetContract.Presenter{
    /**
     * Built in init and reused for every request this presenter sends.
     */
    var model: ForgetModel

    init {
        model = ForgetModel()
    }
    override fun getCode(mobile: String, codeType: String) {
        RetrofitClient.postObservable(model.getCode(mobile,codeType),object :RetrofitClient.OnSuccessListener<Any>{
            // A null body is reported as an error with an empty message rather than passed to
            // setCode.
            override fun onSuccess(t: String?) {
                if (mView != null) {
                    if (t != null) {
                        mView!!.setCode(t)
                    }else{
                        mView!!.onError("")
                    }
                }
            }
        },object : RetrofitClient.onFailListener {
            override fun onFailed(code: String, msg: String) {
                if (mView != null) {
                    mView!!.onError(msg)
                }
            }

        })
    }

    override fun getForget(mobile: String, code: String,newpass:String) {
        RetrofitClient.postObservable(model.getForget(mobile,code,newpass),object :RetrofitClient.OnSuccessListener<Any>{
            override fun onSuccess(t: String?) {
                // The parsed bean only decides between success and error; setForget receives the
                // raw response string t, not the bean.
                val bean=JsonUtil.getInstance().parseJsonStrToObj(t,GetCodeBean::class.java) as GetCodeBean
                if (mView != null) {
                    if (bean != null) {
                        mView!!.setForget(t.toString())
                    }else{
                        mView!!.onError("")
                    }
                }
            }
        },object : RetrofitClient.onFailListener {
            // Only msg reaches the view; the failure code is not used.
            override fun onFailed(code: String, msg: String) {
                if (mView != null) {
                    mView!!.onError(msg)
                }
            }
        })
    }
}

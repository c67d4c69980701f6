/*
 * Runs the registration flow: getCode requests a verification code and getRegister submits mobile,
 * code, pwd and id, each through RegisterModel and RetrofitClient.postObservable. Both pass the
 * raw response string straight to the view without parsing it, and turn a null body into onError
 * with an empty message.
 */
package com.alvanix.aiadmin.module.login.presenter

import com.alvanix.aiadmin.baseMVP.base.BasePresenters
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.login.contract.RegisterContract
import com.alvanix.aiadmin.module.login.model.RegisterModel

class RegisterPresenter : BasePresenters<RegisterContract.View>() , RegisterContract.Presenter{
    /**
     * Created once in init and shared by both requests.
     */
    var model: RegisterModel

    init {
        model = RegisterModel()
    }
    override fun getCode(mobile: String, codeType: String) {
        RetrofitClient.postObservable(model.getCode(mobile,codeType),object :RetrofitClient.OnSuccessListener<Any>{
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

    override fun getRegister(mobile: String, code: String,pwd:String,id:String) {
        RetrofitClient.postObservable(model.getRegister(mobile,code,pwd,id),object :RetrofitClient.OnSuccessListener<Any>{
            override fun onSuccess(t: String?) {
                // If the view has detached by the time the response arrives, the result is dropped
                // without any callback.
                if (mView != null) {
                    if (t != null) {
                        mView!!.setRegister(t)
                    }else{
                        mView!!.onError("")
                    }
                }
            }
        },object : RetrofitClient.onFailListener {
            // Only msg is forwarded; the failure code is not used.
            override fun onFailed(code: String, msg: String) {
                if (mView != null) {
                    mView!!.onError(msg)
                }
            }
        })
    }
}

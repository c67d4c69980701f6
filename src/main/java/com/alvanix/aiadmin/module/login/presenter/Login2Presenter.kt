/*
 * Handles login by verification code or password: requests go from Login2Model through
 * RetrofitClient.postObservable, and results return to the attached Login2Contract view. On
 * success the response is parsed into a LoginBean whose fields are saved through SharedManager
 * before the view is told, so the session data is written by the time setLogin runs. Nothing is
 * saved or reported when mView is null at callback time.
 */
package com.alvanix.aiadmin.module.login.presenter

import com.alvanix.aiadmin.baseMVP.base.BasePresenters
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.login.bean.LoginBean
import com.alvanix.aiadmin.module.login.contract.Login2Contract
import com.alvanix.aiadmin.module.login.model.Login2Model
import com.alvanix.aiadmin.utils.JsonUtil
import com.alvanix.aiadmin.utils.SharedManager

class Login2Presenter : BasePresenters<Login2Contract.View>() , Login2Contract.Presenter{
    var model: Login2Model

    init {
        model = Login2Model()
    }

    override fun getCode(mobile: String, codeType: String) {
        RetrofitClient.postObservable(model.getCode(mobile,codeType),object :RetrofitClient.OnSuccessListener<Any>{
            override fun onSuccess(t: String?) {
                if (mView != null) {
                    if (t != null) {
                        // A null body goes to onError with an empty message instead of setCode.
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

    override fun toLogin(telephone: String, password: String, type: String,code:String) {
        RetrofitClient.postObservable(model.toLogin(telephone,password,type,code),object :RetrofitClient.OnSuccessListener<Any>{
            override fun onSuccess(t: String?) {
                val bean=JsonUtil.getInstance().parseJsonStrToObj(t,LoginBean::class.java)
                if (mView != null) {
                    if (bean != null) {
                        // These writes sit inside the mView check, so a login that completes after
                        // the view has detached stores no session data.
                        SharedManager.setFlag("UID",bean.uid)
                        SharedManager.setFlag("TOKEN",bean.token)
                        SharedManager.setFlag("UNAME",bean.uname)
                        SharedManager.setFlag("NICKNAME",bean.nickname)
                        SharedManager.setFlag("MOBILE",bean.mobile)
                        SharedManager.setFlag("PROVINCE",bean.province)
                        SharedManager.setFlag("CITY",bean.city)
                        SharedManager.setFlag("AREA",bean.area)
                        // The saved password entry is cleared on every successful login, whatever
                        // the login type.
                        SharedManager.clearFlag("PASSWORD")
                        // ISLOGIN is set to the number 2 as the last write, just before setLogin
                        // receives the raw response string rather than the parsed bean.
                        SharedManager.setFlag("ISLOGIN",2)
                        mView!!.setLogin(t.toString())
                    }else{
                        mView!!.onError("")
                    }
                }
            }
        },object : RetrofitClient.onFailListener {
            // The server's failure code is ignored; only msg is forwarded to the view.
            override fun onFailed(code: String, msg: String) {
                if (mView != null) {
                    mView!!.onError(msg)
                }
            }

        })
    }
}

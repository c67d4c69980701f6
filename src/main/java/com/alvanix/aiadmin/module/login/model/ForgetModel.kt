/*
 * Implements ForgetContract.Model with no logic of its own. Each method passes its arguments
 * unchanged to the matching loginApi method on RetrofitClient.getInstance() and returns that
 * Observable, so any waiting or error handling falls to the subscriber.
 */
package com.alvanix.aiadmin.module.login.model

import com.alvanix.aiadmin.baseMVP.base.BaseBean
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.login.contract.ForgetContract

import io.reactivex.Observable

class ForgetModel : ForgetContract.Model{
    override fun getCode(mobile: String, codeType: String): Observable<BaseBean<*>> {
        return RetrofitClient.getInstance().loginApi.getCode(mobile, codeType)
    }

    override fun getForget(mobile: String, code: String, newpass: String): Observable<BaseBean<*>> {
        return RetrofitClient.getInstance().loginApi.getForget(mobile, code, newpass)
    }
}

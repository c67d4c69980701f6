/*
 * Implements Login2Contract.Model by forwarding each call, arguments unchanged and in order, to
 * loginApi.getCode or loginApi.toLogin on RetrofitClient.getInstance(). It returns the resulting
 * Observable without transforming it, so any waiting or error handling falls to the subscriber.
 */
package com.alvanix.aiadmin.module.login.model

import com.alvanix.aiadmin.baseMVP.base.BaseBean
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.login.contract.Login2Contract

import io.reactivex.Observable

class Login2Model : Login2Contract.Model{
    override fun getCode(mobile: String, codeType: String): Observable<BaseBean<*>> {
        return RetrofitClient.getInstance().loginApi.getCode(mobile, codeType)
    }

    override fun toLogin(telephone: String, password: String,type: String, code: String): Observable<BaseBean<*>> {
        return RetrofitClient.getInstance().loginApi.toLogin(telephone, password, type, code)
    }
}

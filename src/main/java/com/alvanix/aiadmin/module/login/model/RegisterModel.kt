/*
 * Implements RegisterContract.Model by forwarding to loginApi on RetrofitClient.getInstance().
 * getCode goes to loginApi.getCode, and getRegister hands mobile, code, pwd and id in the same
 * order to loginApi.getShipData. Each returns that Observable untouched, so any waiting or error
 * handling falls to the subscriber.
 */
package com.alvanix.aiadmin.module.login.model

import com.alvanix.aiadmin.baseMVP.base.BaseBean
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.login.contract.RegisterContract

import io.reactivex.Observable

class RegisterModel : RegisterContract.Model{
    override fun getCode(mobile: String, codeType: String): Observable<BaseBean<*>> {
        return RetrofitClient.getInstance().loginApi.getCode(mobile, codeType)
    }

    override fun getRegister(
        mobile: String,
        code: String,
        pwd: String,
        id: String
    ): Observable<BaseBean<*>> {
        return RetrofitClient.getInstance().loginApi.getShipData(mobile, code, pwd, id)
    }
}

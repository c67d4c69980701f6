/*
 * Supplies the presenter's two network calls, each returning the API's Observable as is; the !!
 * operators throw if the client or its API is null.
 */
package com.alvanix.aiadmin.module.my

import com.alvanix.aiadmin.baseMVP.base.BaseBean
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import io.reactivex.Observable

class MyModel : MyContract.Model {


    override fun getIndex(): Observable<BaseBean<*>> {
        return RetrofitClient.getInstance()!!.getApi()!!.getIndex()
    }

    override fun getDetails(): Observable<BaseBean<*>> {
        return RetrofitClient.getInstance()!!.getApi()!!.getDetails()
    }
}

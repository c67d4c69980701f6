/*
 * Exposes the two category endpoints of the shared RetrofitClient API as observables, which the
 * presenter passes to RetrofitClient.postObservable.
 */
package com.alvanix.aiadmin.module.find

import com.alvanix.aiadmin.baseMVP.base.BaseBean
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import io.reactivex.Observable

class FindModel : FindContract.Model {

    override fun getFindCate(): Observable<BaseBean<*>> {
        return RetrofitClient.getInstance().api.findCate
    }

    override fun getResourceCate(): Observable<BaseBean<*>> {
        return RetrofitClient.getInstance().api.resourcesCate
    }


}

/*
 * Hands HallPresenter the two task-list API requests as Observables, forwarding type and page
 * strings unchanged.
 */
package com.alvanix.aiadmin.module.hall

import com.alvanix.aiadmin.baseMVP.base.BaseBean
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient

import io.reactivex.Observable

class HallModel : HallContract.Model{

    override fun getMyDoneList(type: String, page: String): Observable<BaseBean<*>> {
        return RetrofitClient.getInstance().api.getMyDoneList(type, page)
    }

    override fun getMyPrepareList(page: String): Observable<BaseBean<*>> {
        return RetrofitClient.getInstance().api.getMyPrepareList(page)
    }


}

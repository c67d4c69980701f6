/*
 * Subscribes to HallModel's requests through RetrofitClient.postObservable and passes each result
 * string to the matching view setter. A null result or a failure goes to onError instead. Every
 * callback checks mView first, so a response that arrives after the view is detached is dropped.
 */
package com.alvanix.aiadmin.module.hall

import com.alvanix.aiadmin.baseMVP.base.BasePresenters
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient

class HallPresenter : BasePresenters<HallContract.View>(), HallContract.Presenter {


    var model: HallModel = HallModel()

    override fun getMyDoneList(type: String, page: String) {
        RetrofitClient.postObservable(model.getMyDoneList(type, page), RetrofitClient.OnSuccessListener<Any> { data ->
            if (mView != null) {
                if (data!= null) {
                    mView!!.setMyDoneList(data)
                } else {
                    // A null body reaches the view as an empty error message, which still stops
                    // its refresh indicators.
                    mView!!.onError("")
                }
            }
        }, RetrofitClient.onFailListener { status, err ->
            if (mView != null) {
                mView!!.onError(err)
            }
        })
    }

    override fun getMyPrepareList(page: String) {
        RetrofitClient.postObservable(model.getMyPrepareList(page), RetrofitClient.OnSuccessListener<Any> { data ->
            if (mView != null) {
                if (data!= null) {
                    mView!!.setMyPrepareList(data)
                } else {
                    mView!!.onError("")
                }
            }
        }, RetrofitClient.onFailListener { status, err ->
            if (mView != null) {
                mView!!.onError(err)
            }
        })
    }


}

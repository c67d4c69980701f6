package com.alvanix.aiadmin.module.hall

import com.alvanix.aiadmin.baseMVP.base.BasePresenters
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient

class HallPresenter : BasePresenters<HallContract.View>(), HallContract.Presenter {


    var model: HallModel = HallModel()

    override fun getMyDoneList(type: String, page: String) {
        val baseBeanObservable = model.getMyDoneList(type, page)
        RetrofitClient.postObservable(baseBeanObservable, RetrofitClient.OnSuccessListener<Any> { s ->
            if (mView != null) {
                if (s!= null) {
                    mView!!.setMyDoneList(s.toString())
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

    override fun getMyPrepareList(page: String) {
        val baseBeanObservable = model.getMyPrepareList(page)
        RetrofitClient.postObservable(baseBeanObservable, RetrofitClient.OnSuccessListener<Any> { s ->
            if (mView != null) {
                if (s!= null) {
                    mView!!.setMyPrepareList(s.toString())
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

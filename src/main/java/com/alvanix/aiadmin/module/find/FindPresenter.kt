/*
 * Sends each category request through RetrofitClient.postObservable and parses the success payload
 * string as a JSON array of FindTitleBean. The list goes to the matching view setter. A null parse
 * result and a request failure both end in the view's onError, the first with an empty message.
 * Every callback checks mView first, so nothing is delivered when no view is attached.
 */
package com.alvanix.aiadmin.module.find

import com.alvanix.aiadmin.baseMVP.base.BasePresenters
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.find.bean.FindTitleBean
import com.alvanix.aiadmin.utils.JsonUtil

class FindPresenter : BasePresenters<FindContract.View>(), FindContract.Presenter {

    /**
     * One model per presenter; it only supplies observables.
     */
    var model = FindModel()

    override fun getFindCate() {
        RetrofitClient.postObservable(model.getFindCate(), object : RetrofitClient.OnSuccessListener<Any> {
            override fun onSuccess(data: String) {
                // The payload arrives as a raw string; a null list is treated as a failure below.
                val list = JsonUtil.getInstance().fromJsonArray(data, FindTitleBean::class.java)
                if (mView != null) {
                    if (list != null) {
                        mView!!.setFindCate(list)
                    } else {
                        // A parse failure has no server description, so an empty message is
                        // passed.
                        mView!!.onError("")
                    }
                }
            }
        }, object : RetrofitClient.onFailListener {
            // error_code is dropped; only the description reaches the view.
            override fun onFailed(error_code: String, error_desc: String) {
                if (mView != null) {
                    mView!!.onError(error_desc)
                }
            }
        })
    }

    /**
     * Mirrors getFindCate, but uses the resource endpoint and setResourceCate.
     */
    override fun getResourceCate() {
        RetrofitClient.postObservable(model.getResourceCate(), object : RetrofitClient.OnSuccessListener<Any> {
            override fun onSuccess(data: String) {
                val list = JsonUtil.getInstance().fromJsonArray(data, FindTitleBean::class.java)
                if (mView != null) {
                    if (list != null) {
                        mView!!.setResourceCate(list)
                    } else {
                        mView!!.onError("")
                    }
                }
            }
        }, object : RetrofitClient.onFailListener {
            override fun onFailed(error_code: String, error_desc: String) {
                if (mView != null) {
                    mView!!.onError(error_desc)
                }
            }
        })
    }


}

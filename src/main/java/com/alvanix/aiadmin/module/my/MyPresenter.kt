/*
 * Runs the two MyModel requests through RetrofitClient.postObservable and parses the JSON string
 * from each success into a bean for the attached view. getIndex passes a MyBean to setIndex.
 * getDetails first stores the raw string under PERSONALDATA, then passes a PersonalBean to
 * setDetails. Failures forward the server's message to onError, and every callback does nothing
 * when mView is null.
 */
package com.alvanix.aiadmin.module.my

import com.alvanix.aiadmin.baseMVP.base.BasePresenters
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.my.bean.MyBean
import com.alvanix.aiadmin.module.my.bean.PersonalBean
import com.alvanix.aiadmin.utils.JsonUtil
import com.alvanix.aiadmin.utils.SharedManager

class MyPresenter : BasePresenters<MyContract.View>(), MyContract.Presenter {
    /**
     * One model per presenter; it holds no state, so sharing it between the two calls is fine.
     */
    var model: MyModel = MyModel()
    override fun getIndex() {
        RetrofitClient.postObservable(model.getIndex(),
                object : RetrofitClient.OnSuccessListener<Any> {
                    // data is the raw response string; it is parsed into MyBean before the view is
                    // touched.
                    override fun onSuccess(data: String?) {
                        val bean = JsonUtil.getInstance().parseJsonStrToObj(data, MyBean::class.java) as MyBean
                        if (mView != null) {
                            if (bean != null) {
                                mView.setIndex(bean)
                            } else {
                                mView.onError("")
                            }
                        }
                    }
                }, object : RetrofitClient.onFailListener {
            // msgCode is ignored; only msg reaches the view.
            override fun onFailed(msgCode: String?, msg: String?) {
                if (mView != null) {
                    mView.onError(msg)
                }
            }
        })
    }

    override fun getDetails() {
        RetrofitClient.postObservable(model.getDetails(),
                object : RetrofitClient.OnSuccessListener<Any> {
                    override fun onSuccess(data: String?) {
                        // Stored before parsing and before the mView check, so the raw details are
                        // saved even when no view is attached.
                        SharedManager.setFlag("PERSONALDATA", data)
                        val bean = JsonUtil.getInstance().parseJsonStrToObj(data,
                                PersonalBean::class.java) as PersonalBean
                        if (mView != null) {
                            if (bean != null) {
                                mView.setDetails(bean)
                            } else {
                                mView.onError("")
                            }
                        }
                    }
                }, object : RetrofitClient.onFailListener {
            override fun onFailed(msgCode: String?, msg: String?) {
                if (mView != null) {
                    mView.onError(msg)
                }
            }
        })
    }

}

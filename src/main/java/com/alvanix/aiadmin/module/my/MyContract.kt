/*
 * Ties presenter, model and view together for two loads: the presenter triggers getIndex and
 * getDetails, the model returns each as an Observable of BaseBean, and the view receives the typed
 * MyBean and PersonalBean results.
 */
package com.alvanix.aiadmin.module.my

import com.alvanix.aiadmin.baseMVP.base.BaseBean
import com.alvanix.aiadmin.baseMVP.mvp.BaseView
import com.alvanix.aiadmin.module.my.bean.MyBean
import com.alvanix.aiadmin.module.my.bean.PersonalBean

import io.reactivex.Observable

/**
 * 我的中心
 */
interface MyContract {
    interface View : BaseView {
        fun setIndex(data: MyBean)
        fun setDetails(data: PersonalBean)
    }
    interface Model {
        fun getIndex():Observable<BaseBean<*>>
        fun getDetails():Observable<BaseBean<*>>
    }
    interface Presenter{
        fun getIndex()
        fun getDetails()
    }
}

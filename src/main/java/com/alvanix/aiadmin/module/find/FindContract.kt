/*
 * Contract for the category screen: the presenter starts one of two category loads, the model
 * returns the matching network observable, and the view receives the parsed category list.
 */
package com.alvanix.aiadmin.module.find

import com.alvanix.aiadmin.baseMVP.base.BaseBean
import com.alvanix.aiadmin.baseMVP.mvp.BaseView
import com.alvanix.aiadmin.module.find.bean.FindTitleBean
import io.reactivex.Observable

interface FindContract {
    interface Presenter {

        fun getFindCate()

        fun getResourceCate()

    }

    interface Model {

        fun getFindCate(): Observable<BaseBean<*>>

        fun getResourceCate(): Observable<BaseBean<*>>

    }

    /**
     * Both setters take the same bean type, so one fragment can serve either path.
     */
    interface View : BaseView {
        fun setFindCate(data: List<FindTitleBean>)
        fun setResourceCate(data: List<FindTitleBean>)
    }
}

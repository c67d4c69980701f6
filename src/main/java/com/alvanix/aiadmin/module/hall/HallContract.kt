/*
 * Defines the hall screen's MVP contract: the presenter requests paged done and prepare lists, the
 * model returns nullable observables, and the view receives raw data strings.
 */
package com.alvanix.aiadmin.module.hall

import com.alvanix.aiadmin.baseMVP.base.BaseBean
import com.alvanix.aiadmin.baseMVP.mvp.BaseView

import io.reactivex.Observable

interface HallContract {

    interface Presenter {
        fun getMyDoneList(type: String, page: String)

        fun getMyPrepareList(page: String)
    }

    interface Model {
        fun getMyDoneList(type: String, page: String): Observable<BaseBean<*>>?
        fun getMyPrepareList(page: String): Observable<BaseBean<*>>?
    }

    interface View : BaseView {
        fun setMyDoneList(data: String)
        fun setMyPrepareList(data: String)
    }

}

/*
 * Declares the three MVP roles of registration. The Model returns BaseBean Observables for
 * requesting a code and for registering with mobile, code, pwd and id. The Presenter mirrors those
 * calls, and the View receives results through setCode and setRegister.
 */
package com.alvanix.aiadmin.module.login.contract

import com.alvanix.aiadmin.baseMVP.base.BaseBean
import com.alvanix.aiadmin.baseMVP.mvp.BaseView

import io.reactivex.Observable

interface RegisterContract {

    interface Model {
        fun getCode(mobile: String, codeType: String ): Observable<BaseBean<*>>

        fun getRegister(mobile: String,  code: String, pwd: String, id: String): Observable<BaseBean<*>>
    }

    interface View: BaseView{
        fun setCode(data: String)
        fun setRegister(data: String)
    }

    interface Presenter{
        fun getCode(mobile: String, codeType: String)
        fun getRegister(mobile: String,  code: String, pwd: String, id: String)
    }
}

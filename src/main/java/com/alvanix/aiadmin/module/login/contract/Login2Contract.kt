/*
 * Declares the three MVP roles of the second login flow. The Model returns BaseBean Observables
 * for requesting a code and for logging in with telephone, password, type and code. The Presenter
 * mirrors those calls, and the View receives results through setCode and setLogin.
 */
package com.alvanix.aiadmin.module.login.contract

import com.alvanix.aiadmin.baseMVP.base.BaseBean
import com.alvanix.aiadmin.baseMVP.mvp.BaseView

import io.reactivex.Observable

interface Login2Contract {

    interface Model {
        fun getCode(mobile: String, codeType: String ): Observable<BaseBean<*>>

        fun toLogin(telephone: String, password: String,type: String, code: String): Observable<BaseBean<*>>
    }

    interface View: BaseView{
        fun setCode(data: String)
        fun setLogin(data: String)
    }

    interface Presenter{
        fun getCode(mobile: String, codeType: String)
        fun toLogin(telephone: String, password: String,type: String, code: String)
    }
}

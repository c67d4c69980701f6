/*
 * Declares the three MVP roles of the password-reset flow. The Model returns BaseBean Observables
 * for requesting a code and for submitting the reset. The Presenter takes the same inputs, and the
 * View gets each result through setCode and setForget.
 */
package com.alvanix.aiadmin.module.login.contract

import com.alvanix.aiadmin.baseMVP.base.BaseBean
import com.alvanix.aiadmin.baseMVP.mvp.BaseView

import io.reactivex.Observable

interface ForgetContract {

    interface Model {
        fun getCode(mobile: String, codeType: String ): Observable<BaseBean<*>>

        fun getForget(mobile: String, code: String, newpass: String): Observable<BaseBean<*>>
    }

    interface View: BaseView{
        fun setCode(data: String)
        fun setForget(data: String)
    }

    interface Presenter{
        fun getCode(mobile: String, codeType: String)
        fun getForget(mobile: String, code: String, newpass: String)
    }
}

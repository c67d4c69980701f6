/*
 * Declares empty MVP contracts for login; View extends BaseView.
 */
package com.alvanix.aiadmin.module.login

import com.alvanix.aiadmin.baseMVP.mvp.BaseView

interface LoginContract {
    interface Model {

    }

    interface View : BaseView {

    }

    interface Presenter {

    }
}

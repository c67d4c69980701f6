/*
 * Login presenter typed to LoginContract.View, with no behaviour added.
 */
package com.alvanix.aiadmin.module.login

import com.alvanix.aiadmin.baseMVP.base.BasePresenters

class LoginPresenter : BasePresenters<LoginContract.View>(), LoginContract.Presenter {

}

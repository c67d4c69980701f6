/*
 * A failure callback that ignores both the code and the message, so the failure shows nothing to
 * the user.
 */
package com.alvanix.aiadmin.module.my.activity

import com.alvanix.aiadmin.baseMVP.net.RetrofitClient

internal object IDCardReVerifyFailListener : RetrofitClient.onFailListener{
    override fun onFailed(code: String?, msg: String?) {

    }
}

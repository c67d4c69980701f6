/*
 * Failure callback that shows the returned message as a toast and ignores the code.
 */
package com.alvanix.aiadmin.module.my.activity

import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.utils.ToastUtils

internal object PersonalDetailsFailListener : RetrofitClient.onFailListener {
    override fun onFailed(code: String?, msg: String?) {
        ToastUtils.show(msg)
    }
}

package com.alvanix.aiadmin.login

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.alvanix.aiadmin.AppTest
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.module.login.activity.LoginAct
import com.alvanix.aiadmin.module.login.activity.LoginAct2
import com.alvanix.aiadmin.utils.SharedManager
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** What a user does on the login screens, shared by the login tests. */
abstract class LoginSteps : AppTest() {
    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.click(id: Int) {
        // Clearing toasts first makes showedToast and the latest toast reflect only this tap.
        ShadowToast.reset()
        findViewById<View>(id).performClick()
    }

    fun loginAct(): LoginAct = Robolectric.buildActivity(LoginAct::class.java).setup().get()

    fun loginAct2(): LoginAct2 = Robolectric.buildActivity(LoginAct2::class.java).setup().get()

    /**
     * Toasts that follow a server answer come later on the main thread, hence the wait.
     */
    fun toast(text: String) = waitUntil { ShadowToast.showedToast(text) }

    fun flag(key: String): String? = SharedManager.getStringFlag(key)

    /** Types the phone, taps "获取验证码" and returns the code the stand-in sent to it. */
    fun sendCode(screen: Activity, mobile: String): String {
        screen.type(R.id.et_login_username, mobile)
        // tv_forgot_pwd is the send-code button here.
        screen.click(R.id.tv_forgot_pwd)
        toast("验证码发送成功")
        // lastCode is null if no code went to that number, and !! then fails the test at this
        // line.
        return backend.lastCode(mobile)!!
    }
}

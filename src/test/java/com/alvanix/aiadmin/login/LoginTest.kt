/*
 * Exercises the login screens as a user would: guest entry from LoginAct, password and code login
 * on LoginAct2, input checks and a wrong password, registering, resetting a password, and the back
 * arrows of the pages those screens open. Each path then checks the SharedManager flags (UID,
 * UNAME, TOKEN, ISLOGIN) and which activity was started. sendCode() types the phone number,
 * requests a code and returns the one the backend recorded. Answers that need the server are
 * awaited with toast() or next(); local input checks are read straight from the latest toast.
 */
package com.alvanix.aiadmin.login

import android.os.Looper
import android.text.InputType
import com.alvanix.aiadmin.MainActivity
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.WebViewAct
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.login.activity.ForgetAct
import com.alvanix.aiadmin.module.login.activity.RegisterAct
import com.alvanix.aiadmin.utils.MD5Util
import com.alvanix.aiadmin.utils.SharedManager
import kotlinx.android.synthetic.main.activity_login_act2.*
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

class LoginTest : LoginSteps() {

    @Test
    fun guestEntryOpensMain() {
        val login = loginAct()
        // Guest entry sets ISLOGIN to 1 and stores no token, while a password login sets ISLOGIN
        // to 2, as checked in the next test.
        login.click(R.id.tv_login_bottom_btn)
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertEquals(1, SharedManager.getIntFlag("ISLOGIN"))
        assertNull(flag("TOKEN"))
    }

    @Test
    fun passwordLoginStoresFlagsAndOpensMain() {
        val logged = mutableListOf<String>()
        // Captures every record logged under OkHttpClient's logger for the log check below.
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        })
        val login = loginAct2()
        login.type(R.id.et_login_username, "13800000000")
        login.type(R.id.et_login_password, "123456")
        login.click(R.id.tv_login)
        assertTrue(next(login) is MainActivity)
        // the password goes in the body, out of the URL and the log
        assertFalse(backend.lastQuery("user_login")!!.contains("password"))
        // The log is searched for the form the app sends, the upper-case MD5 of the typed
        // password.
        assertTrue(logged.none { it.contains(MD5Util.getUpperMD5Str("123456")) })
        assertEquals("10001", flag("UID"))
        assertEquals("13800000000", flag("UNAME"))
        assertNull(flag("PASSWORD"))
        assertEquals(2, SharedManager.getIntFlag("ISLOGIN"))
        assertTrue(flag("TOKEN")!!.isNotEmpty())
    }

    @Test
    fun codeLoginStoresFlagsAndOpensMain() {
        val login = loginAct2()
        // Switches LoginAct2 to code login; the password field then takes the code.
        login.click(R.id.tv_phone_login2)
        val code = sendCode(login, "13900000001")
        login.type(R.id.et_login_password, code)
        login.click(R.id.tv_login)
        assertTrue(next(login) is MainActivity)
        assertEquals("10002", flag("UID"))
        assertEquals("13900000001", flag("UNAME"))
    }

    @Test
    fun codeModeTakesTypingAndHoldsResendUntilCountdownEnds() {
        val login = loginAct2()
        login.click(R.id.tv_phone_login2)
        // In code mode the field accepts numbers only.
        assertEquals(InputType.TYPE_CLASS_NUMBER, login.et_login_password.inputType)
        sendCode(login, "13800000000")
        // Sending a code starts a countdown, and the resend link is not clickable while it runs.
        assertFalse(login.tv_forgot_pwd.isClickable)
        login.click(R.id.tv_phone_login2)
        // Idling the main looper runs the countdown's ticks; after 3 seconds the countdown is
        // still running, so the password-mode text here comes from the mode switch alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("忘记密码？", login.tv_forgot_pwd.text.toString())
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, login.et_login_password.inputType)
        login.click(R.id.tv_phone_login2)
        // 61 more seconds puts the clock 64 seconds past the send, beyond the countdown, so the
        // link is clickable again and shows its send text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(login.tv_forgot_pwd.isClickable)
        assertEquals("获取验证码", login.tv_forgot_pwd.text.toString())
    }

    @Test
    fun emptyFieldOrWrongPasswordShowsMessageAndStoresNothing() {
        val login = loginAct2()
        login.click(R.id.tv_login)
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        login.type(R.id.et_login_username, "13800000000")
        login.click(R.id.tv_login)
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        login.type(R.id.et_login_password, "654321")
        login.click(R.id.tv_login)
        // A wrong password is known only after the server answers, so this toast is waited for,
        // unlike the local checks above.
        toast("手机号或密码错误")
        login.click(R.id.tv_phone_login2)
        // In code mode the same empty field gives a different message.
        login.click(R.id.tv_login)
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())
        // None of these failures stored a flag or started a screen.
        assertNull(flag("TOKEN"))
        assertNull(flag("UID"))
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun registeredAccountLogsIn() {
        val login = loginAct2()
        // RegisterAct opens over LoginAct2 and finishes on success, after which LoginAct2 logs in
        // with the new account.
        login.click(R.id.tv_new_username)
        val register = next(login) as RegisterAct
        val code = sendCode(register, "13700000007")
        register.type(R.id.et_login_password, code)
        register.type(R.id.et_new_password, "abc123")
        register.click(R.id.tv_login)
        toast("注册成功")
        assertTrue(register.isFinishing)
        login.type(R.id.et_login_username, "13700000007")
        login.type(R.id.et_login_password, "abc123")
        login.click(R.id.tv_login)
        assertTrue(next(login) is MainActivity)
        assertEquals("13700000007", flag("UNAME"))
    }

    @Test
    fun forgottenPasswordIsReplaced() {
        val login = loginAct2()
        login.click(R.id.tv_forgot_pwd)
        val forget = next(login) as ForgetAct
        val code = sendCode(forget, "13800000000")
        forget.type(R.id.et_forget_password, code)
        forget.type(R.id.et_new_password, "newpass9")
        forget.click(R.id.tv_login)
        toast("重置成功")
        assertTrue(forget.isFinishing)
        assertEquals("ERROR", loginAnswer("13800000000", "123456"))
        assertEquals("SUCCESS", loginAnswer("13800000000", "newpass9"))
    }

    /**
     * Calls the login API directly through RetrofitClient, hashing the password the same way the
     * app does, and blocks for the first answer's code; this lets the test try a password without
     * going through a screen.
     */
    private fun loginAnswer(mobile: String, password: String) =
        RetrofitClient.getInstance().loginApi.toLogin(mobile, MD5Util.getUpperMD5Str(password), "1", "").blockingFirst().code

    @Test
    fun titleBackArrowClosesForgetAndWebPages() {
        val login = loginAct2()
        login.click(R.id.tv_forgot_pwd)
        val forget = next(login) as ForgetAct
        forget.click(R.id.iv_back_btn)
        assertTrue(forget.isFinishing)
        // The agreement opens in WebViewAct, whose title bar has the same back arrow as ForgetAct.
        login.click(R.id.tv_agreement1)
        val web = next(login) as WebViewAct
        web.click(R.id.iv_back_btn)
        assertTrue(web.isFinishing)
    }
}

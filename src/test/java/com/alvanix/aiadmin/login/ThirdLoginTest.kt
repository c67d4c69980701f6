/*
 * platformAccount() fills the ShareSDK platform's db with a made-up account, and a tap on that
 * platform's icon on LoginAct or LoginAct2 then signs in with it. An unseen account lands on
 * BindingPhoneAct, and after binding a phone with a sent code it reaches MainActivity. Later taps
 * with the same account go straight to MainActivity with the same UID. Binding a phone that is
 * already registered, as in the QQ case, logs in as that phone's account.
 */
package com.alvanix.aiadmin.login

import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.alvanix.aiadmin.MainActivity
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.module.login.activity.BindingPhoneAct
import com.alvanix.aiadmin.utils.SharedManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** WeChat and QQ sign-in through the ShareSDK stand-in: a new account binds a phone first, then logs straight in. */
class ThirdLoginTest : LoginSteps() {

    /**
     * A single id feeds the token, userID, openid and unionid, so a new id makes every identifying
     * field new.
     */
    private fun platformAccount(platform: String, id: String) = ShareSDK.getPlatform(platform).db.run {
        put("token", "tk-$id"); put("userID", id); put("nickname", "nick-$id"); put("icon", ""); put("gender", "m")
        put("unionid", "union-$id"); put("openid", id); put("sex", "1")
    }

    @Test
    fun wechatNewAccountBindsNewPhoneThenLogsIn() {
        // nanoTime makes the id different on each run, so the backend has not seen this account
        // before.
        platformAccount(Wechat.NAME, "wx-" + System.nanoTime())
        val login2 = loginAct2()
        login2.click(R.id.iv_weChat_btn)
        val bind = next(login2) as BindingPhoneAct
        // A UID is already stored before binding; the checks below show that binding keeps it.
        val uid = flag("UID")!!
        val code = sendCode(bind, "13600000006")
        bind.type(R.id.et_login_password, code)
        bind.click(R.id.tv_login)
        assertTrue(next(bind) is MainActivity)
        assertEquals(uid, flag("UID"))
        assertEquals(2, SharedManager.getIntFlag("ISLOGIN"))
        val boundToken = flag("TOKEN")!!

        // Logging in again through LoginAct's button keeps the UID but issues a new token.
        val login = loginAct()
        login.click(R.id.tv_weChat_login)
        assertTrue(next(login) is MainActivity)
        assertEquals(uid, flag("UID"))
        assertNotEquals(boundToken, flag("TOKEN"))
        val again = loginAct2()
        again.click(R.id.iv_weChat_btn)
        assertTrue(next(again) is MainActivity)
        assertEquals(uid, flag("UID"))
    }

    @Test
    fun qqNewAccountBindsExistingPhoneThenLogsInAsIt() {
        platformAccount(QQ.NAME, "qq-" + System.nanoTime())
        val login = loginAct()
        login.click(R.id.tv_qq_login)
        val bind = next(login) as BindingPhoneAct
        val code = sendCode(bind, "13800000000")
        bind.type(R.id.et_login_password, code)
        bind.click(R.id.tv_login)
        assertTrue(next(bind) is MainActivity)
        // 10001 is the UID that password login gives this phone number, so binding joined the
        // existing account.
        assertEquals("10001", flag("UID"))

        val login2 = loginAct2()
        login2.click(R.id.iv_QQ_btn)
        assertTrue(next(login2) is MainActivity)
        assertEquals("10001", flag("UID"))
        assertTrue(flag("TOKEN")!!.isNotEmpty())
    }
}

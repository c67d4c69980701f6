/*
 * Covers the settings screen, the password change and the payout account screen. The helpers open
 * any activity by class, read views and type into them. loginCode calls the login API directly
 * with the MD5 of a password to see whether the backend accepts it. Several tests follow a flow
 * into a second screen: saved payout accounts reappear masked on WithdrawalAct, and ReflectAct's
 * button depends on the IS_CARD flag stored before the activity is built.
 */
package com.alvanix.aiadmin.my

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alvanix.aiadmin.AppTest
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.baseMVP.ui.ShapeLoadingDialog
import com.alvanix.aiadmin.module.login.activity.LoginAct2
import com.alvanix.aiadmin.module.my.activity.ForgetPasswordAct
import com.alvanix.aiadmin.module.my.activity.IDCardAct
import com.alvanix.aiadmin.module.my.activity.PersonalAct
import com.alvanix.aiadmin.module.my.activity.ReflectAct
import com.alvanix.aiadmin.module.my.activity.SettingAct
import com.alvanix.aiadmin.module.my.activity.WithdrawalAct
import com.alvanix.aiadmin.utils.MD5Util
import com.alvanix.aiadmin.utils.SharedManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class SettingsTest : AppTest() {

    /**
     * Builds and sets up the activity without signing in; each test signs in itself before opening
     * it.
     */
    private fun <T : Activity> open(cls: Class<T>): T = Robolectric.buildActivity(cls).setup().get()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Returns the response code, which the asserts expect to be "SUCCESS" or "ERROR".
     */
    private fun loginCode(password: String) =
            RetrofitClient.getInstance().loginApi.toLogin("13800000000", MD5Util.getUpperMD5Str(password), "1", "").blockingFirst().code

    @Test
    fun settingsShowsLabelsOpensPagesAndLogsOut() {
        signIn()
        val act = open(SettingAct::class.java)
        // Both labels come from the account's data, so the test waits for the first.
        waitUntil { act.text(R.id.tv_work_data) == "已绑定" }
        assertEquals("已认证", act.text(R.id.tv_education_data))
        // Each row opens a page whose title is read from the screen next(act) returns.
        for ((row, title) in listOf(R.id.rl_about_us to "关于我们", R.id.rl_privacy to "隐私协议", R.id.rl_agreement to "用户协议")) {
            act.click(row)
            assertEquals(title, next(act).text(R.id.tv_title_name))
        }
        // nextStartedActivity removes the intent it returns, so each row is checked against its
        // own start.
        for ((row, cls) in listOf(R.id.rl_name to PersonalAct::class, R.id.rl_password to ForgetPasswordAct::class,
                R.id.rl_reflect to ReflectAct::class, R.id.rl_education to IDCardAct::class)) {
            act.click(row)
            assertEquals(cls.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        }
        // Cleared so that the count below includes only the two update checks.
        ShadowToast.reset()
        act.click(R.id.rl_qq)
        act.click(R.id.rl_qq) // a second tap before the first answer: both loaders go once both have answered
        waitUntil { ShadowToast.shownToastCount() == 2 && ShadowToast.getTextOfLatestToast() == "当前为最新版本" }
        // No loading dialog may remain showing once both answers are in.
        assertTrue(ShadowDialog.getShownDialogs().none { it is ShapeLoadingDialog && it.isShowing })

        act.click(R.id.tv_exit)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the posted work of the confirm button before the started activity and the flags are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginAct2::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        assertNull(SharedManager.getStringFlag("TOKEN"))
        // With 1 as the default, this holds whether ISLOGIN was stored as 1 or removed.
        assertEquals(1, SharedManager.getIntFlag("ISLOGIN", 1))

        // A second SettingAct, opened after logout, checks that the back arrow closes it.
        val other = open(SettingAct::class.java)
        other.click(R.id.iv_back_btn)
        assertTrue(other.isFinishing)
    }

    @Test
    fun changesPassword() {
        signIn()
        val act = open(ForgetPasswordAct::class.java)
        act.type(R.id.et_original_password, "123456")
        act.type(R.id.et_newPwd, "new654321")
        act.type(R.id.et_determine_newPwd, "new654321")
        // On this screen tv_exit is the submit button.
        act.click(R.id.tv_exit)
        waitUntil { act.isFinishing }
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast())
        // After the change the old password is refused and the new one is accepted.
        assertEquals("ERROR", loginCode("123456"))
        assertEquals("SUCCESS", loginCode("new654321"))
    }

    @Test
    fun passwordEmptyMismatchOrWrongShowsMessage() {
        signIn()
        val act = open(ForgetPasswordAct::class.java)
        act.type(R.id.et_original_password, "123456")
        // Only the original password is filled, so the missing-field message comes first.
        act.click(R.id.tv_exit)
        assertEquals("请输入全部信息", ShadowToast.getTextOfLatestToast())
        // The mismatch message shows right after the tap, without any wait.
        act.type(R.id.et_newPwd, "aaa111")
        act.type(R.id.et_determine_newPwd, "bbb222")
        act.click(R.id.tv_exit)
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast())
        // The new passwords now match, so the wrong original can be refused only after a wait; the
        // stored password stays unchanged.
        act.type(R.id.et_original_password, "wrong1")
        act.type(R.id.et_determine_newPwd, "aaa111")
        act.click(R.id.tv_exit)
        waitUntil { ShadowToast.getTextOfLatestToast() == "原密码错误" }
        assertFalse(act.isFinishing)
        assertEquals("SUCCESS", loginCode("123456"))
        act.click(R.id.iv_back_btn)
        assertTrue(act.isFinishing)
    }

    @Test
    fun savesAlipayAndBankShownInWithdrawal() {
        signIn()
        SharedManager.setFlag("IS_CARD", "2") // as MyFrag stores it from my_details
        var act = open(ReflectAct::class.java)
        // The Alipay field starts with the account's own mobile.
        waitUntil { act.text(R.id.et_alipay_username) == "13800000000" }
        assertEquals(listOf("张*", "1101**********1234"), listOf(act.text(R.id.tv_name), act.text(R.id.tv_idCard)))
        act.type(R.id.et_alipay_username, "13912345678")
        act.click(R.id.tv_exit)
        waitUntil { act.isFinishing }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())

        act = open(ReflectAct::class.java)
        waitUntil { act.text(R.id.tv_name) == "张*" }
        // rb_bank switches the form to the bank fields.
        act.click(R.id.rb_bank)
        act.type(R.id.et_bank_username, "6222020200112233445")
        act.type(R.id.et_bank_name, "工商银行")
        act.click(R.id.tv_exit)
        waitUntil { act.isFinishing }

        act = open(ReflectAct::class.java) // shown as saved, and saved again unchanged
        waitUntil { act.text(R.id.et_bank_username) == "6222020200112233445" }
        assertEquals("工商银行", act.text(R.id.et_bank_name))
        // The bank option is chosen again before saving the unchanged values.
        act.click(R.id.rb_bank)
        act.click(R.id.tv_exit)
        waitUntil { act.isFinishing }

        val withdrawal = open(WithdrawalAct::class.java)
        // The Alipay account keeps its first three and last four digits: 13912345678 becomes
        // 139****5678.
        waitUntil { withdrawal.text(R.id.rb_aliPay) == "139****5678" }
        // The 19-digit card number keeps four digits at each end with 11 stars between them.
        assertEquals("6222***********3445", withdrawal.text(R.id.rb_bank))
        open(ReflectAct::class.java).apply { click(R.id.iv_back_btn); assertTrue(isFinishing) }
    }

    @Test
    fun payoutAccountsAskForIdentityFirst() {
        signIn("13900000001")
        // With IS_CARD "0" the button asks for identity verification and opens IDCardAct instead
        // of saving.
        SharedManager.setFlag("IS_CARD", "0")
        val act = open(ReflectAct::class.java)
        assertEquals("去实名认证", act.text(R.id.tv_exit))
        act.click(R.id.tv_exit)
        assertEquals(IDCardAct::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
    }
}

/*
 * Checks the 我的 tab of MainActivity for a signed-in account and for a guest. myTab builds
 * MainActivity, selects the fifth tab and waits until MyFrag has a view, since it may have none
 * right after select(). The signed-in test reads the account's figures and the flags stored in
 * SharedManager. The guest test taps each protected row and follows the login dialog through to
 * LoginAct2.
 */
package com.alvanix.aiadmin.my

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alvanix.aiadmin.AppTest
import com.alvanix.aiadmin.MainActivity
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.module.login.activity.LoginAct2
import com.alvanix.aiadmin.module.my.MyFrag
import com.alvanix.aiadmin.utils.SharedManager
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MyPageTest : AppTest() {

    /** MainActivity with its fifth tab (我的) selected: MyFrag's view once it exists. */
    private fun myTab(): Pair<MainActivity, View> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TabLayout>(R.id.tl_home_tab).getTabAt(4)!!.select()
        var view: View? = null
        // also{} stores the view as a side effect, so the view returned is the same one the wait
        // saw.
        waitUntil { main.supportFragmentManager.fragments.filterIsInstance<MyFrag>().firstOrNull()?.view?.also { view = it } != null }
        return main to view!!
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsAccountFiguresAndStoresFlags() {
        signIn()
        val (_, my) = myTab()
        // A non-null IS_CARD shows that the details have been stored, not only that the name has
        // been drawn.
        waitUntil { my.text(R.id.tv_my_username) == "小运营" && SharedManager.getStringFlag("IS_CARD") != null }
        assertEquals("认真做好每一个任务", my.text(R.id.my_brief_introduction))
        assertEquals("余额：7.30", my.text(R.id.tv_balance))
        // Today's income, total income and the amount withdrawn, in that order.
        assertEquals(listOf("0.00", "12.30", "5.00"), listOf(R.id.my_today_income, R.id.my_all_income, R.id.tv_withdrawal_data).map { my.text(it) })
        assertEquals(View.VISIBLE, my.findViewById<View>(R.id.msg_number).visibility)
        assertEquals("2", my.text(R.id.msg_number))
        // For this account IS_CARD is "2"; IdentityTest sets "0" itself for a different account.
        assertEquals(listOf("2", "1", "1"), listOf("IS_CARD", "INFORMATION_FINISH", "FIRST_TASK").map { SharedManager.getStringFlag(it) })
    }

    @Test
    fun guestRowsOpenLoginDialog() {
        val (main, my) = myTab()
        assertEquals("您尚未登录,请登录", my.text(R.id.tv_my_username))
        for (row in listOf(R.id.iv_my_msg, R.id.rl_record_layout, R.id.rl_feedback_layout, R.id.tv_go_withdrawal,
                R.id.rl_invite_friends_layout, R.id.iv_my_photo, R.id.rl_done_layout, R.id.tv_my_username)) {
            // Keeping the previous dialog lets assertNotSame prove that this tap opened a new one.
            val before = ShadowDialog.getLatestDialog()
            my.findViewById<View>(row).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertNotSame(before, dialog)
            assertEquals("您尚未登录,请登录", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Runs the work posted by the button's handler, so the LoginAct2 start is queued
            // before it is read.
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity removes the intent it returns, so each pass through the loop
            // sees only its own start.
            assertEquals(LoginAct2::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }
}

/*
 * Exercises the balance screens against the test backend. It covers the record list and its income
 * and expenditure category chips, a tap on 全部明细 made before any response has arrived, a withdrawal
 * that empties the balance and then appears in the withdrawal records, and the invite record
 * opened through the web page's JavaScript interface. Each test signs in, builds its activity with
 * setup(), and then waits on view state instead of asserting at once, because the screens fill in
 * asynchronously. shownRows and textOf, defined in MessagesTest.kt, lay a list out and read text
 * from its rows.
 */
package com.alvanix.aiadmin.my

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alvanix.aiadmin.AppTest
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.WebAppInterface
import com.alvanix.aiadmin.WebViewAct
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.my.activity.RecordAct
import com.alvanix.aiadmin.module.my.activity.WithdrawalAct
import com.alvanix.aiadmin.module.my.activity.WithdrawalRecordAct
import com.alvanix.aiadmin.utils.MD5Util
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import kotlinx.android.synthetic.main.activity_record.*
import kotlinx.android.synthetic.main.activity_web_view.*
import kotlinx.android.synthetic.main.activity_withdrawal.*
import kotlinx.android.synthetic.main.activity_withdrawal_record.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class BalanceTest : AppTest() {

    @Test
    fun recordsFollowTheChosenCategory() {
        signIn()
        val act = Robolectric.buildActivity(RecordAct::class.java).setup().get()
        val days = act.rv_record_list.findViewById<RecyclerView>(R.id.recyclerView)
        // shown() lays the list out again on every call, so it reflects the adapter's latest data
        // and not a snapshot.
        fun shown() = days.shownRows().map { it.textOf(R.id.tv_list_title_date) }
        // Pairs each chip's label with isEnabled; the assertions below expect only the chosen chip
        // to read true.
        fun chips(rv: RecyclerView) = rv.shownRows().map { it.textOf(R.id.item_data) to it.findViewById<View>(R.id.item_data).isEnabled }
        // The seed data gives three income categories, one expenditure category and five day
        // groups, and all three lists must be filled before anything is read.
        waitUntil { act.rv_record_income.adapter!!.itemCount == 3 && act.rv_record_expenditure.adapter!!.itemCount == 1 && days.adapter!!.itemCount == 5 }
        assertEquals(listOf("任务奖励" to false, "邀请奖励" to false, "提现退回" to false), chips(act.rv_record_income))
        assertEquals(listOf("提现" to false), chips(act.rv_record_expenditure))
        assertEquals("2024-05-12", shown()[0])
        days.scrollBy(0, 100_000) // to the list's end: the next page, empty

        act.rv_record_income.shownRows()[1].performClick() // 邀请奖励
        // Choosing a category replaces the list rather than appending to it: only the one day with
        // an invite reward remains.
        waitUntil { shown() == listOf("2024-05-03") }
        // Each day row holds its own nested list of entries; single() fails if that day shows more
        // than one entry.
        val row = days.shownRows()[0].findViewById<RecyclerView>(R.id.rv_list_details).shownRows().single()
        // The amount text keeps a leading space and a sign, " + 1.00", and the balance is the one
        // after the entry.
        assertEquals(listOf("邀请好友奖励", "余额：6.00", " + 1.00"),
            listOf(row.textOf(R.id.tv_list_title), row.textOf(R.id.tv_list_balance), row.textOf(R.id.tv_add_or_reduce)))
        assertEquals("邀请奖励" to true, chips(act.rv_record_income)[1])

        act.findViewById<View>(R.id.tv_right_btn).performClick() // 全部明细
        // Back to all five days, with no chip left enabled.
        waitUntil { days.adapter!!.itemCount == 5 && shown()[0] == "2024-05-12" && chips(act.rv_record_income).none { it.second } }

        act.rv_record_expenditure.shownRows()[0].performClick() // 提现
        waitUntil { shown() == listOf("2024-05-05") }
        val out = days.shownRows()[0].findViewById<RecyclerView>(R.id.rv_list_details).shownRows().single()
        // A 5.00 withdrawal leaves a balance of 3.00, and the amount carries a minus sign.
        assertEquals(listOf("提现", "余额：3.00", " - 5.00"),
            listOf(out.textOf(R.id.tv_list_title), out.textOf(R.id.tv_list_balance), out.textOf(R.id.tv_add_or_reduce)))
    }

    @Test
    fun allDetailsTappedBeforeTheCategoriesArriveListsAll() {
        signIn()
        val io = TestScheduler() // the calls wait until the tap
        // Every call scheduled on the io scheduler now queues on the TestScheduler until
        // triggerActions, so the tap below lands before any category or record response.
        RxJavaPlugins.setIoSchedulerHandler { io }
        try {
            val act = Robolectric.buildActivity(RecordAct::class.java).setup().get()
            act.findViewById<View>(R.id.tv_right_btn).performClick() // 全部明细
            // Releases every queued call at once; the wait then checks that the early tap still
            // ends with the full list and the three categories.
            io.triggerActions()
            val days = act.rv_record_list.findViewById<RecyclerView>(R.id.recyclerView)
            waitUntil { days.adapter!!.itemCount == 5 && act.rv_record_income.adapter!!.itemCount == 3 }
        } finally {
            // Reset in finally, so the replaced io scheduler does not carry into later tests when
            // the wait fails.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun withdrawalLowersTheBalanceAndIsListed() {
        signIn()
        val act = Robolectric.buildActivity(WithdrawalAct::class.java).setup().get()
        // This button text appears only once the withdrawal data has loaded.
        waitUntil { act.tv_submit.text == "立即提现" }
        assertEquals(listOf("7.30", "0.15", "138****0000"), listOf(act.tv_money.text, act.tv_service_charge.text, act.rb_aliPay.text).map { it.toString() })

        // Withdraws the whole balance of 7.30, which is expected to leave 0.00.
        act.tv_submit.performClick()
        // the screen's figures after the withdrawal, with the button text the backend sends
        waitUntil { ShadowToast.getTextOfLatestToast() == "提现成功，请耐心等待审核哦~" && act.tv_money.text == "0.00" && act.tv_submit.text == "余额不足" }

        act.findViewById<View>(R.id.tv_right_btn).performClick() // 提现记录
        // next(act) gives the screen that the tap opened.
        val records = next(act).findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { records.adapter!!.itemCount == 2 }
        // The new 7.30 withdrawal, still pending, is listed above the earlier 5.00 one.
        assertEquals(listOf("提现：7.30 元" to "提现中", "提现：5.00 元" to "提现成功"),
            records.shownRows().map { it.textOf(R.id.tv_list_up) to it.textOf(R.id.tv_status) })
    }

    @Test
    fun invitedFriendsAreListed() {
        signIn()
        // a friend registers with this account's id (10001) as inviter; the data file holds one already
        val api = RetrofitClient.getInstance().loginApi
        // A code is requested first so that backend.lastCode has one for this mobile when
        // registering.
        api.getCode("13700000002", "1").blockingFirst()
        // The password is sent as its uppercase MD5 hash, and 10001 is passed as the inviter.
        api.getShipData("13700000002", backend.lastCode("13700000002"), MD5Util.getUpperMD5Str("123456"), "10001").blockingFirst()

        val app = RuntimeEnvironment.getApplication()
        val web = Robolectric.buildActivity(WebViewAct::class.java, Intent(app, WebViewAct::class.java)
            .putExtra("url", "https://www.app-host.example/index.php?ac=wap_invite&pid=10001").putExtra("type", 9)).setup().get()
        (shadowOf(web.webView).getJavascriptInterface("android") as WebAppInterface).InvitationRecord("") // the page's 邀请记录
        val act = next(web) as WithdrawalRecordAct
        // Two friends: the one held in the data file plus the one registered above.
        waitUntil { act.tv_number.text == "2" }
        assertEquals("2.00", act.tv_two_number.text.toString())
        // The new friend is listed first with a masked mobile, and the earlier one by nickname.
        assertEquals(listOf("137****0002", "小新"), act.rv_record.findViewById<RecyclerView>(R.id.recyclerView).shownRows().map { it.textOf(R.id.item_title_data) })
    }
}

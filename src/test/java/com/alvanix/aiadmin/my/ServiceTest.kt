/*
 * Tests the customer service list, the feedback form and the title-bar back arrow of several
 * screens. The service list loads two contacts without a sign-in, and each row starts an activity
 * whose data string is a QQ link. The feedback test shows blank text being refused before the text
 * is sent. The back-arrow test opens each listed activity in turn and taps its arrow.
 */
package com.alvanix.aiadmin.my

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alvanix.aiadmin.AppTest
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.module.my.activity.ComplaintAct
import com.alvanix.aiadmin.module.my.activity.CustomerServiceAct
import com.alvanix.aiadmin.module.my.activity.FeedBacksAct
import com.alvanix.aiadmin.module.my.activity.RecordAct
import com.alvanix.aiadmin.module.my.activity.WithdrawalJiLuAct
import com.alvanix.aiadmin.module.my.activity.WithdrawalRecordAct
import kotlinx.android.synthetic.main.activity_customer_service.*
import kotlinx.android.synthetic.main.activity_feed_backs.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ServiceTest : AppTest() {

    @Test
    fun contactRowsOpenQq() {
        val act = Robolectric.buildActivity(CustomerServiceAct::class.java).setup().get()
        val list = act.rv_list.findViewById<RecyclerView>(R.id.recyclerView)
        // No sign-in here; the contact list loads for a guest.
        waitUntil { list.adapter!!.itemCount == 2 }
        val rows = list.shownRows()
        assertEquals(listOf("在线客服小爱" to "80000001", "爱运营官方交流群" to "60000001"), rows.map { it.textOf(R.id.tv_data) to it.textOf(R.id.tv_number) })
        rows[0].performClick()
        // The first contact's number goes into the uin parameter of the chat link.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=80000001", shadowOf(act).nextStartedActivity.dataString)
        rows[1].performClick()
        assertTrue(shadowOf(act).nextStartedActivity.dataString!!.endsWith("%26k%3Dk3Yq8sLm2Xw")) // the group's key
    }

    @Test
    fun feedbackNeedsTextAndIsSent() {
        signIn()
        val act = Robolectric.buildActivity(FeedBacksAct::class.java).setup().get()
        // Text made only of spaces counts as empty.
        act.et_data.setText("  ")
        act.tv_submit_login.performClick()
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        act.et_data.setText("希望增加夜间模式")
        act.tv_submit_login.performClick()
        // Sending the feedback closes the screen.
        waitUntil { act.isFinishing }
        assertEquals("您的建议我们已经收到，感谢您的反馈！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun titleBackArrowsCloseTheirScreens() {
        signIn()
        // Each of these layouts must contain iv_back_btn; otherwise findViewById returns null and
        // the click throws.
        for (cls in listOf(ComplaintAct::class.java, CustomerServiceAct::class.java, FeedBacksAct::class.java,
                RecordAct::class.java, WithdrawalJiLuAct::class.java, WithdrawalRecordAct::class.java)) {
            val act = Robolectric.buildActivity(cls).setup().get()
            act.findViewById<View>(R.id.iv_back_btn).performClick()
            // The class name labels any failing case.
            assertTrue(cls.simpleName, act.isFinishing)
        }
    }
}

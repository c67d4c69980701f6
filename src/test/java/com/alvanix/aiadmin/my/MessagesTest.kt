/*
 * Tests the message list and the unread badge on the 我的 tab, and the empty view of the refreshable
 * list wrapper. The shared shownRows forces a measure and layout of the whole window, so a
 * RecyclerView creates its visible rows without a real draw pass; the other tests in this package
 * use it too. The paging test adds ten messages, checks the badge, pages to twelve messages and
 * marks them all read. It then checks that the list restarts at page one and that the badge clears
 * after the main screen resumes.
 */
package com.alvanix.aiadmin.my

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvanix.aiadmin.AppTest
import com.alvanix.aiadmin.MainActivity
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.home.row
import com.alvanix.aiadmin.module.my.MyFrag
import com.alvanix.aiadmin.module.my.activity.MsgAct
import com.alvanix.aiadmin.widget.RecyclerRefreshViewWrapper
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** The rows a list shows, laid out at the screen's size. */
internal fun RecyclerView.shownRows(): List<View> {
    val root = rootView
    // Uses at least 320x470, because a root that has never been laid out reports 0; EXACTLY fixes
    // the list's height, so only the rows that fit are created.
    root.measure(View.MeasureSpec.makeMeasureSpec(root.width.coerceAtLeast(320), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(root.height.coerceAtLeast(470), View.MeasureSpec.EXACTLY))
    root.layout(0, 0, root.measuredWidth, root.measuredHeight)
    // Returns only the children that are bound, not every adapter item; rows scrolled out of view
    // are absent.
    return (0 until childCount).map { getChildAt(it) }
}

internal fun View.textOf(id: Int) = findViewById<TextView>(id).text.toString()

class MessagesTest : AppTest() {

    @Test
    fun messagesPageAndReadAllClearsTheBadge() {
        signIn()
        // ten more messages for the account: its answer to task 2 turned down, sent again, ten times
        val api = RetrofitClient.getInstance().api
        // One answer to task 2 is submitted first, so that each resubmission in the loop has an
        // answer to update.
        api.getAnswer2("已关注", "2", "2").blockingFirst()
        repeat(10) {
            // Every refusal gets a distinct reason suffix: ten new messages plus the two the
            // account already has make the badge read 12.
            backend.auditAnswer("13800000000", "2", false, "截图不清晰$it")
            api.getAnswer4("已关注", "2", "2", "update").blockingFirst()
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Index 4 is the fifth tab, 我的.
        main.get().findViewById<TabLayout>(R.id.tl_home_tab).getTabAt(4)!!.select()
        val my = main.get().supportFragmentManager.fragments.first { it is MyFrag }.requireView()
        val badge = my.findViewById<TextView>(R.id.msg_number)
        waitUntil { badge.visibility == View.VISIBLE && badge.text == "12" }

        my.findViewById<View>(R.id.iv_my_msg).performClick()
        val msg = next(main.get())
        val list = msg.findViewById<RecyclerView>(R.id.recyclerView)
        // The first page holds ten messages.
        waitUntil { list.adapter!!.itemCount == 10 }
        val first = list.shownRows()[0]
        assertTrue(first.textOf(R.id.tv_msg_data).contains("未通过审核：截图不清晰"))
        assertTrue(first.findViewById<View>(R.id.tv_msg_circular).visibility == View.VISIBLE)
        list.scrollBy(0, 100_000) // to the list's end: the next page
        // The second page adds the last two, for 12 in all.
        waitUntil { list.adapter!!.itemCount == 12 }
        // Scrolls so that the twelfth row is created before shownRows reads it.
        list.scrollToPosition(11)
        assertTrue(list.shownRows().last().textOf(R.id.tv_msg_data).contains("欢迎来到爱运营"))

        // Marking all read reloads the first page: ten rows with every unread dot gone.
        msg.findViewById<View>(R.id.tv_read_btn).performClick()
        waitUntil {
            ShadowToast.getTextOfLatestToast() == "一键已读成功" && list.adapter!!.itemCount == 10 &&
                list.shownRows().all { it.findViewById<View>(R.id.tv_msg_circular).visibility == View.GONE }
        }
        // Laying out at the top first lets the following scroll to the end start a fresh page
        // load.
        list.scrollToPosition(0)
        list.shownRows()
        list.scrollBy(0, 100_000) // the list starts again at page 1: the next page is 2
        waitUntil { list.adapter!!.itemCount == 12 }
        // Twelve distinct texts show that the second page was page 2, not page 1 loaded again.
        assertEquals(12, (0 until 12).map { row(list, it, R.id.tv_msg_data) }.toSet().size)
        msg.findViewById<View>(R.id.iv_back_btn).performClick()
        assertTrue(msg.isFinishing)
        // The badge is expected to hide only after the main screen pauses and resumes, now that no
        // message is unread.
        main.pause().resume()
        waitUntil { badge.visibility == View.GONE }
    }

    @Test
    fun listShowsItsEmptyViewOnlyWhenEmpty() {
        signIn()
        val list = Robolectric.buildActivity(MsgAct::class.java).setup().get().findViewById<RecyclerRefreshViewWrapper>(R.id.rv_msg_list)
        val empty = list.findViewById<View>(R.id.emptyView)
        // A count above zero must hide the empty view; a count of zero with the show flag shows it
        // with the given icon and text.
        list.checkShowView(3)
        list.ShowDataView(1)
        assertEquals(View.GONE, empty.visibility)
        list.checkShowView(0, true, R.mipmap.ic_launcher, "暂无消息")
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals("暂无消息", list.textOf(R.id.tv1))
    }
}

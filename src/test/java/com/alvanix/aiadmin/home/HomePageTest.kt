/*
 * Covers HomeFrag in three states. Signed in, the banner, the scrolling notice list, the unread
 * badge and both task lists are filled from the backend's data. As a guest, the badge is hidden
 * and the login-only icons show a login prompt instead of opening a screen. Torn down before its
 * calls answer, no error raised from HomeFrag may reach RxJava's global error handler. List rows
 * are read through row(), which binds a row with the list's own adapter.
 */
package com.alvanix.aiadmin.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alvanix.aiadmin.AppTest
import com.alvanix.aiadmin.MainActivity
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.module.home.HomeFrag
import com.alvanix.aiadmin.module.my.activity.MsgAct
import com.youth.banner.Banner
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** HomeFrag, MainActivity's first tab. */
class HomePageTest : AppTest() {

    @Test
    fun homeShowsBannerInfoBadgeAndTasksOfTheAccount() {
        // Runs before the activity is built, so the home page requests the account's data rather
        // than a guest's.
        signIn()
        val main = openMain()
        val v = main.home().requireView()
        val hot = v.findViewById<RecyclerView>(R.id.hslv_Hot_task)
        waitUntil { (hot.adapter?.itemCount ?: 0) > 0 }
        // banner: one page per image of the data file, handed over as the data's urls
        assertEquals((1..3).map { "https://www.sample-host.example/uploads/banner/banner$it.png" }, main.home().imgUrl)
        // The banner's first child is its ViewPager; 3 pages match the three urls checked above.
        assertEquals(3, ((v.findViewById<Banner>(R.id.home_banner_ad)).getChildAt(0) as ViewPager).adapter!!.count)
        val poll = v.findViewById<RecyclerView>(R.id.rl_auto_poll)
        // Row 1 is read, not row 0; row() binds any position, even one that is off screen.
        assertEquals("用户139****0001 成功提现 10.00 元", row(poll, 1, R.id.content))
        // the account's two unread messages; its newbie steps are all done
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.msg_number).visibility)
        assertEquals("2", v.findViewById<TextView>(R.id.msg_number).text.toString())
        assertEquals(View.GONE, v.findViewById<View>(R.id.tv_new_people).visibility)
        // hot tasks: the six most done live tasks; new tasks: the newest ten
        assertEquals(6, hot.adapter!!.itemCount)
        assertEquals("每日签到打卡", row(hot, 0, R.id.item_title_data))
        assertEquals("+0.10", row(hot, 0, R.id.tv_item_title_money))
        val list = v.findViewById<RecyclerView>(R.id.rv_new_task_list)
        assertEquals(10, list.adapter!!.itemCount)
        assertEquals("手机使用习惯问卷", row(list, 0, R.id.item_title_data))
        v.findViewById<View>(R.id.iv_home_msg).performClick()
        // nextStartedActivity pops the earliest started intent not yet read, so MsgAct must be the
        // first activity this screen started.
        assertEquals(MsgAct::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun guestHasNoBadgeAndLoginOnlyTapsAskToLogIn() {
        val main = openMain()
        val v = main.home().requireView()
        waitUntil { (v.findViewById<RecyclerView>(R.id.rv_new_task_list).adapter?.itemCount ?: 0) > 0 }
        assertEquals(View.GONE, v.findViewById<View>(R.id.msg_number).visibility)
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.tv_new_people).visibility)
        // Each icon must show a new dialog (assertNotSame against the one shown before) with the
        // login prompt, and that dialog is dismissed before the next icon is tried.
        for (id in listOf(R.id.iv_home_msg, R.id.iv_bottom_img)) {
            val before = ShadowDialog.getLatestDialog()
            v.findViewById<View>(id).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            assertNotSame(before, dialog)
            assertEquals("您尚未登录,请登录", dialog.findViewById<TextView>(android.R.id.message).text.toString())
            dialog.dismiss()
        }
        // Null shows that neither tap started an activity alongside its prompt.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun leavingBeforeTheHomeAnswersLeavesTheAppUp() {
        val io = TestScheduler() // the calls wait until the screen is gone
        val errors = ArrayList<Throwable>()
        // Every io() call goes to the TestScheduler and runs only at triggerActions(); the error
        // handler collects errors that RxJava cannot deliver, instead of passing them to the
        // thread's uncaught-exception handler.
        RxJavaPlugins.setIoSchedulerHandler { io }
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            // The activity is fully destroyed before any call answers, so every answer arrives
            // after its views are gone.
            Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
            io.triggerActions()
            settle()
        } finally {
            // Resetting in finally keeps both handlers from carrying into later tests, even when a
            // step throws.
            RxJavaPlugins.reset()
        }
        // Only errors whose stack passes through HomeFrag count; errors from other classes are not
        // part of this check.
        assertEquals(listOf<Throwable>(), errors.filter { e -> e.stackTrace.any { HomeFrag::class.java.name in it.className } })
    }
}

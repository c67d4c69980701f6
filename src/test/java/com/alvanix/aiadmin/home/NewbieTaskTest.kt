/*
 * Opens NewbieTaskAct from the home page's newbie row and reads the labels of its four step
 * buttons, which follow the stored flags. The first two labels change once signIn() has run and
 * INFORMATION_FINISH is set. As a guest, a tap on the third step starts LoginAct2; when signed in,
 * the same tap finishes the screen and switches MainActivity to its task tab.
 */
package com.alvanix.aiadmin.home

import android.view.View
import com.alvanix.aiadmin.AppTest
import com.alvanix.aiadmin.MainActivity
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.module.home.activity.NewbieTaskAct
import com.alvanix.aiadmin.module.login.activity.LoginAct2
import com.alvanix.aiadmin.module.task.TaskFrag
import com.alvanix.aiadmin.utils.SharedManager
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.activity_newbie_task.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** NewbieTaskAct, opened from the home page. */
class NewbieTaskTest : AppTest() {

    private fun open(main: MainActivity): NewbieTaskAct {
        main.home().requireView().findViewById<View>(R.id.rl_newbie_task).performClick()
        // Each call taps again and takes the activity that tap started, so every open() gives a
        // fresh NewbieTaskAct that reads the flags as they stand at that moment.
        return next(main) as NewbieTaskAct
    }

    private fun steps(a: NewbieTaskAct) = listOf(a.one_go, a.two_go, a.three_go, a.four_go).map { it.text.toString() }

    @Test
    fun stepsFollowTheFlagsAndGoDoATaskShowsTheTaskList() {
        val main = openMain()
        val guest = open(main)
        assertEquals(listOf("去完成", "去完成", "去完成", "未完成"), steps(guest))
        guest.three_go.performClick()
        assertEquals(LoginAct2::class.java.name, shadowOf(guest).nextStartedActivity.component!!.className)
        val other = open(main)
        other.tv_title.findViewById<View>(R.id.iv_back_btn).performClick()
        assertTrue(other.isFinishing)

        signIn()
        // Set after signIn() and before open(), so the new screen sees both.
        SharedManager.setFlag("INFORMATION_FINISH", "1")
        val a = open(main)
        assertEquals(listOf("已完成", "已完成", "去完成", "未完成"), steps(a))
        a.three_go.performClick()
        assertTrue(a.isFinishing)
        // Page 1 of vp_pager is the task tab; the size check below makes sure the switch added no
        // second TaskFrag.
        waitUntil { main.vp_pager.currentItem == 1 }
        assertEquals("任务", main.tl_home_tab.getTabAt(main.tl_home_tab.selectedTabPosition)!!.text)
        assertEquals(1, main.supportFragmentManager.fragments.filterIsInstance<TaskFrag>().size)
    }
}

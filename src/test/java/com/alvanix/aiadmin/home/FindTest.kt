/*
 * Drives MainActivity's two FindFrag tabs. open() taps a bottom tab, picks the attached FindFrag
 * of the wanted type and waits until its ViewPager has an adapter. titles(), list() and articles()
 * then read the category tabs, one category page's RecyclerView and its row titles. The test
 * checks the category names, a first page of ten articles with one more appended on scrolling to
 * the end, that leaving a category and coming back restarts it at its first page, and the second
 * FindFrag's own categories.
 */
package com.alvanix.aiadmin.home

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alvanix.aiadmin.AppTest
import com.alvanix.aiadmin.MainActivity
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.module.find.FindFrag
import com.alvanix.aiadmin.module.find.adapter.BaseFragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Test

/** FindFrag(1) and FindFrag(2), MainActivity's third and fourth tabs. */
class FindTest : AppTest() {

    /**
     * tab is the bottom-bar index and type the FindFrag type to match; first{} throws
     * NoSuchElementException when no attached FindFrag has that type.
     */
    private fun open(main: MainActivity, tab: Int, type: Int): FindFrag {
        main.tl_home_tab.getTabAt(tab)!!.view.performClick()
        val f = main.supportFragmentManager.fragments.filterIsInstance<FindFrag>().first { it.type == type }
        waitUntil { f.view?.findViewById<ViewPager>(R.id.vp_find)?.adapter != null }
        return f
    }

    private fun tabs(f: FindFrag) = f.requireView().findViewById<TabLayout>(R.id.tab_find)

    private fun titles(f: FindFrag) = tabs(f).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } }

    /**
     * requireView() throws IllegalStateException if the fragment that getItem(page) returns has no
     * view yet.
     */
    private fun list(f: FindFrag, page: Int): RecyclerView =
        (f.requireView().findViewById<ViewPager>(R.id.vp_find).adapter as BaseFragmentPagerAdapter)
            .getItem(page).requireView().findViewById(R.id.recyclerView)

    private fun articles(rv: RecyclerView) = (0 until rv.adapter!!.itemCount).map { row(rv, it, R.id.tv_find_title) }

    /** The user's swipe up through the list to its end. */
    private fun scrollToEnd(rv: RecyclerView) {
        // A large offset in both directions clamps to the top and then to the bottom, whatever the
        // list's length.
        rv.scrollBy(0, -100000)
        rv.scrollBy(0, 100000)
    }

    @Test
    fun categoriesBecomeTabsListingTheirArticlesWithPaging() {
        val main = openMain()
        val study = open(main, 2, 1)
        assertEquals(listOf("新手入门", "运营技巧"), titles(study))
        val first = list(study, 0)
        waitUntil { first.adapter!!.itemCount == 10 }
        settle()
        assertEquals("常见问题汇总", row(first, 0, R.id.tv_find_title))
        assertEquals("2024-04-11 10:00:00", row(first, 0, R.id.tv_find_time))
        scrollToEnd(first)
        // Going from 10 to 11 rows shows the next page was appended to the first, not swapped in
        // for it.
        waitUntil { first.adapter!!.itemCount == 11 }
        assertEquals("如何领取第一个任务", row(first, 10, R.id.tv_find_title))

        tabs(study).getTabAt(1)!!.view.performClick()
        waitUntil { list(study, 1).adapter!!.itemCount == 2 }
        assertEquals(listOf("短视频标题怎么写", "社群运营的五个习惯"), articles(list(study, 1)))
        // back on the first category: its first page again, then paging goes on from there
        tabs(study).getTabAt(0)!!.view.performClick()
        settle()
        // Read without waitUntil, so the reload must be complete once settle() returns.
        assertEquals(10, first.adapter!!.itemCount)
        scrollToEnd(first)
        waitUntil { first.adapter!!.itemCount == 11 }

        // Bottom tab 3 holds the FindFrag of type 2, whose categories and articles differ from
        // those of type 1.
        val res = open(main, 3, 2)
        assertEquals(listOf("素材模板", "工具软件"), titles(res))
        waitUntil { list(res, 0).adapter!!.itemCount == 2 }
        assertEquals(listOf("朋友圈文案素材包", "活动海报模板合集"), articles(list(res, 0)))
    }
}

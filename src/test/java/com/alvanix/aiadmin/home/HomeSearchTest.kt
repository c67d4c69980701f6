/*
 * Walks HomeSearchAct from the home page's search box. An empty search shows a toast, typing a
 * word fills the suggestion list, and the search button shows the result count and list. Closing
 * the results shows the word saved in the history. Tapping that history entry must end on the
 * results with the suggestions hidden, and deleting the history leaves only the empty-history
 * image.
 */
package com.alvanix.aiadmin.home

import android.view.View
import com.alvanix.aiadmin.AppTest
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.module.home.activity.HomeSearchAct
import com.alvanix.aiadmin.my.shownRows
import com.alvanix.aiadmin.utils.SPUtils
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_home_search.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** HomeSearchAct, opened from the home page's search box. */
class HomeSearchTest : AppTest() {

    @Test
    fun typingSuggestsSearchingShowsResultsAndHistoryIsKept() {
        val main = openMain()
        main.home().requireView().findViewById<View>(R.id.et_home_search).performClick()
        val s = next(main) as HomeSearchAct
        assertEquals(View.VISIBLE, s.tv_no_history_img.visibility)
        s.tv_search_btn.performClick()
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast())

        s.et_search.setText("下载")
        // Suggestions arrive asynchronously after setText, so both the list's visibility and a
        // non-empty adapter are waited for.
        waitUntil { s.rv_Input_search.visibility == View.VISIBLE && s.rv_Input_search.adapter!!.itemCount > 0 }
        val titles = listOf("下载注册健身打卡", "下载注册记账本", "下载注册快读小说", "下载注册拼拼乐")
        assertEquals(titles, (0 until s.rv_Input_search.adapter!!.itemCount).map { row(s.rv_Input_search, it, R.id.tv_input_item) })

        s.tv_search_btn.performClick()
        waitUntil { s.rv_search_result.visibility == View.VISIBLE }
        // The count equals the four titles listed in both the suggestions and the results.
        assertEquals("4", s.tv_search_data_number.text.toString())
        assertEquals(titles, (0 until s.rv_search_result.adapter!!.itemCount).map { row(s.rv_search_result, it, R.id.item_title_data) })

        s.iv_delete_search_data.performClick()
        assertEquals(View.VISIBLE, s.rv_history_search.visibility)
        assertEquals(listOf("下载"), (0 until s.rv_history_search.adapter!!.itemCount).map { row(s.rv_history_search, it, R.id.tv_data) })
        // the calls answer in the order they are sent: the tapped word's search is sent after its suggestions
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.single() }
        try {
            s.rv_history_search.shownRows()[0].performClick()
            waitUntil { s.rv_Input_search.adapter!!.itemCount > 0 && s.rv_search_result.visibility == View.VISIBLE }
        } finally {
            RxJavaPlugins.reset()
        }
        assertEquals("下载", s.et_search.text.toString())
        // Suggestions were also loaded for the tapped word, but they must be hidden once its
        // results arrive.
        assertEquals(View.GONE, s.rv_Input_search.visibility)
        assertEquals(View.VISIBLE, s.ll_search_data_title.visibility)
        assertEquals("4", s.tv_search_data_number.text.toString())
        assertEquals(titles, (0 until s.rv_search_result.adapter!!.itemCount).map { row(s.rv_search_result, it, R.id.item_title_data) })
        s.iv_delete_search_data.performClick()
        // Closing the results first returns to the history view, where the delete button is.
        s.iv_delete_btn.performClick()
        assertEquals(View.VISIBLE, s.tv_no_history_img.visibility)
        assertEquals(View.GONE, s.rv_history_search.visibility)
        assertEquals(listOf(""), SPUtils.getInstance(s).historyList)
    }
}

/*
 * Robolectric tests that drive the app's task screens end to end: the task tab's filter popups and
 * paging, the task detail page with its answer, photos, embedded page, sharing and complaints, and
 * the hall of done and saved tasks. Each test builds activities, clicks their views, then waits on
 * list counts, texts or toasts until the asynchronous answers have been bound. Rows are read by
 * binding fresh view holders through the adapter, not from laid-out children, so every item can be
 * checked even when it is off screen. Several tests sign in first, and some read or change state
 * held by the backend object.
 */
package com.alvanix.aiadmin.task

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.tencent.qzone.QZone
import com.alvanix.aiadmin.AppTest
import com.alvanix.aiadmin.MainActivity
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.hall.HallAct
import com.alvanix.aiadmin.module.my.activity.ComplaintAct
import com.alvanix.aiadmin.module.my.activity.ModifyAct
import com.alvanix.aiadmin.module.task.BigPictureAct
import com.alvanix.aiadmin.module.task.TaskDetailsAct
import com.alvanix.aiadmin.module.task.TaskDetailsWeb
import com.alvanix.aiadmin.module.task.TaskFrag
import com.alvanix.aiadmin.utils.AuthUtil
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_task_details.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.math.BigDecimal
import java.net.URL
import java.util.concurrent.CountDownLatch

class TaskTest : AppTest() {
    /**
     * A getter, so the application is looked up on every use rather than captured once.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * setup() runs the activity through create, start and resume before the pager is switched; the
     * tests pass 1 for the page whose fragment is a TaskFrag and 4 for the page holding
     * rl_done_layout.
     */
    private fun main(tab: Int): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<ViewPager>(R.id.vp_pager).currentItem = tab
        waitUntil { true }
        return main
    }

    /**
     * Both extras are put as String values built from the ints, not as ints.
     */
    private fun details(id: Int, type: Int): TaskDetailsAct {
        val intent = Intent(app, TaskDetailsAct::class.java).putExtra("id", "$id").putExtra("type", "$type")
        val act = Robolectric.buildActivity(TaskDetailsAct::class.java, intent).setup().get()
        // Returns only once the title is filled, so callers can read the loaded detail fields
        // straight away.
        waitUntil { act.tv_task_title.text.isNotEmpty() }
        return act
    }

    /** Row [i] of the list as the adapter binds it. */
    private fun row(rv: RecyclerView, i: Int): View {
        val a = rv.adapter!!
        // A new holder is made on every call, so the returned view is not attached to the list;
        // clicks on it fire only the listeners the adapter set while creating or binding it.
        val h = a.createViewHolder(rv, a.getItemViewType(i))
        a.bindViewHolder(h, i)
        return h.itemView
    }

    /**
     * One string per adapter item, read from the view with the given id in each freshly bound row;
     * a row without that id makes the text lookup fail on a null view.
     */
    private fun texts(rv: RecyclerView, id: Int) = (0 until rv.adapter!!.itemCount).map { row(rv, it).findViewById<TextView>(id).text.toString() }

    /**
     * Every list sits under the shared id recyclerView, so the wrapper id is what tells the lists
     * of different screens apart.
     */
    private fun list(root: View, wrapper: Int) = root.findViewById<View>(wrapper).findViewById<RecyclerView>(R.id.recyclerView)

    /** Scrolls the list to its end, as a user does to load the next page. */
    private fun loadMore(rv: RecyclerView) {
        // Measuring and laying out at a fixed 480 by 200 pixels gives the list a real viewport to
        // scroll in.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 200)
        // 100 000 pixels is far beyond any page of rows, so the scroll always reaches the last
        // item.
        rv.scrollBy(0, 100_000)
    }

    /**
     * Passes as soon as the latest toast has exactly this text, so a toast with the same text
     * still showing from earlier would satisfy it at once; this is why some tests call
     * ShadowToast.reset() before they expect a repeat.
     */
    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    /**
     * The click on the filter box opens its popup, and the option grid is taken from the most
     * recent popup window that Robolectric recorded.
     */
    private fun pick(frag: TaskFrag, box: Int, label: String) {
        frag.requireView().findViewById<CheckBox>(box).performClick()
        val grid = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_task_dialog_list)
        // A label that is not in the grid gives indexOf -1, and that -1 is passed on to row as is.
        row(grid, texts(grid, R.id.tv_type_item).indexOf(label)).performClick()
    }

    @Test
    fun taskTabFiltersPagesAndOpensTask() {
        // mFragments[1] is cast to TaskFrag, so a different fragment on that page fails the test
        // with a ClassCastException.
        val main = main(1)
        val frag = main.mFragments[1] as TaskFrag
        val rv = list(frag.requireView(), R.id.rv_task_list)
        // Ten rows is one full page, since Api.page cuts every list to PAGE = 10 items.
        waitUntil { rv.adapter!!.itemCount == 10 }
        loadMore(rv)
        // Scrolling to the end asks for page 2, which adds two rows, so the list holds 12 in all.
        waitUntil { rv.adapter!!.itemCount == 12 }
        // After the sort changes, the list restarts at one page. The wait also checks the first
        // title so that it cannot pass on a stale page of 10.
        pick(frag, R.id.rb_all_task, "高价")
        waitUntil { rv.adapter!!.itemCount == 10 && texts(rv, R.id.item_title_data)[0] == "下载注册健身打卡" }
        loadMore(rv)
        waitUntil { rv.adapter!!.itemCount == 12 }
        // Money is shown with a leading plus, as in "+5.00", and the plus is stripped before
        // BigDecimal parses the value.
        val prices = texts(rv, R.id.tv_item_title_money).map { BigDecimal(it.removePrefix("+")) }
        // Comparing the list with its sortedDescending copy checks the order across both pages,
        // not only within one.
        assertEquals(prices.sortedDescending(), prices)
        // Twelve distinct titles show that the second page did not repeat rows of the first.
        assertEquals(12, texts(rv, R.id.item_title_data).toSet().size)
        pick(frag, R.id.rb_class_task, "问卷调查")
        // Choosing the category 问卷调查 narrows the list to three tasks, checked below in the exact
        // order they are listed.
        waitUntil { rv.adapter!!.itemCount == 3 }
        assertEquals(listOf("电商购物习惯问卷", "出行方式调查问卷", "手机使用习惯问卷"), texts(rv, R.id.item_title_data))
        // The check box itself must now show the chosen category as its text.
        assertEquals("问卷调查", frag.requireView().findViewById<CheckBox>(R.id.rb_class_task).text.toString())
        // Clicking the first bound row opens the details of the first task in the filtered list,
        // which is the first title checked above.
        row(rv, 0).performClick()
        val task = next(main) as TaskDetailsAct
        waitUntil { task.tv_task_title.text.toString() == "电商购物习惯问卷" }
    }

    // The tab's answers, and their failure, come after the pager has let its view go
    @Test
    fun taskAnswersAfterTabViewIsGoneAreDropped() {
        val crashes = ArrayList<Throwable>()
        // Errors that RxJava cannot deliver to any subscriber go to this handler instead of being
        // thrown, so they are collected here and the list must stay empty at the end.
        RxJavaPlugins.setErrorHandler { crashes.add(it) }
        // Every io() scheduling is routed to the single thread, so the blocking task queued below
        // holds back each call queued after it.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.single() }
        try {
            // The first pass gets answers from a running backend and the second stops the backend
            // so the calls fail; both kinds must be dropped without a crash.
            for (up in listOf(true, false)) {
                if (!up) backend.stop()
                val gate = CountDownLatch(1) // the calls, one after another, wait until the view is gone
                // This task occupies the single thread until countDown, so no queued call can
                // start before the fragment below is detached.
                Schedulers.single().scheduleDirect { gate.await() }
                val main = main(1)
                // commitNow detaches the task fragment at once, and detaching destroys its view
                // before the gate opens.
                main.supportFragmentManager.beginTransaction().detach(main.mFragments[1]).commitNow()
                var done = false
                // This request is queued on the single thread after the calls made while the tab
                // was built, so waiting for its callback gives those calls their turn first.
                RetrofitClient.postObservable(RetrofitClient.getInstance().loginApi.taskType, { done = true }, { _, _ -> done = true })
                gate.countDown()
                waitUntil { done }
            }
        } finally {
            // Reset in finally, so the error and scheduler hooks do not leak into later tests even
            // when an assertion fails.
            RxJavaPlugins.reset()
        }
        assertEquals(listOf<Throwable>(), crashes)
    }

    @Test
    fun taskDetailShowsTaskAnswerImagesAndPage() {
        signIn()
        val act = details(1, 1)
        assertEquals("+5.00", act.tv_money.text.toString())
        // The two counts agree with Api.sure, where remaining is total minus complete, so 29 left
        // and 21 done imply a total of 50.
        assertEquals("剩余  29", act.tv_item_surplus.text.toString())
        assertEquals("已做  21", act.tv_item_Done.text.toString())
        // 审核通过 is the msg that Api.regTasks gives for an answer with status "1".
        assertEquals("审核通过", act.tv_examine_status.text.toString())
        assertEquals("已注册，用户名小运营", act.et_task_answer.text.toString())
        row(act.rv_phone_photo, 0).performClick()
        // Tapping the first answer photo starts the picture viewer with the stored image URL in
        // its ImgUrl extra.
        assertEquals("https://www.sample-host.example/uploads/answer/10001-1.png", next(act).intent.getStringExtra("ImgUrl"))
        val web = shadowOf(act.webView)
        // The shadow records the last URL the WebView loaded, which is the task page for id 1.
        assertEquals("https://www.site.example/index.php?ac=wap_task&id=1", web.lastLoadedUrl)
        (web.getJavascriptInterface("android") as TaskDetailsWeb).openImg("uploads/step1.png")
        // The JavaScript bridge was called directly with a relative path, and the started viewer
        // must receive it joined to the image host as a full https URL.
        val big = next(act)
        assertTrue(big is BigPictureAct)
        assertEquals("https://www.sample-host.example/uploads/step1.png", big.intent.getStringExtra("ImgUrl"))
        // The back icon inside the title bar finishes the activity.
        act.tv_title.findViewById<View>(R.id.iv_back_btn).performClick()
        assertTrue(act.isFinishing)
    }

    // A page whose certificate fails to check is not let through
    @Test
    fun badCertificateOnTaskPageIsNotPassed() {
        // No sign-in is done here; Api.regTasks also answers for a caller without a session.
        val act = details(1, 1)
        assertFalse(act.webView.webViewClient.proceedsPastBadCertificate(act.webView))
    }

    @Test
    fun savedTaskAppearsInAndLeavesHall() {
        signIn()
        val act = details(2, 2)
        // Api.favs toggles, so this first click saves the task and the same click later unsaves
        // it.
        act.tv_add_to_do.performClick()
        toast("收藏任务成功")
        val hall = Robolectric.buildActivity(HallAct::class.java).setup().get()
        val rv = list(hall.window.decorView, R.id.rv_hall_data)
        // The hall first shows its four done tasks.
        waitUntil { rv.adapter!!.itemCount == 4 }
        hall.findViewById<View>(R.id.hall_done_task_btn).performClick()
        // After the button, the hall shows saved tasks, and only the task just saved is there.
        waitUntil { rv.adapter!!.itemCount == 1 }
        assertEquals(listOf("关注公众号爱运营学堂"), texts(rv, R.id.item_title_data))
        act.tv_add_to_do.performClick()
        toast("取消收藏成功")
        hall.findViewById<View>(R.id.hall_done_task_btn).performClick()
        // Once the task is unsaved, the list reloaded by the button is empty, and the no-data
        // image is shown in its place.
        waitUntil { rv.adapter!!.itemCount == 0 && hall.findViewById<View>(R.id.iv_no_data).visibility == View.VISIBLE }
    }

    // Text with photos, then a resubmit
    @Test
    fun answerWithPhotosIsPendingAndResubmits() {
        signIn()
        val act = details(7, 3)
        act.tv_receive.performClick()
        act.et_task_answer.setText("已完成问卷")
        // The storage and camera permissions are granted up front, so the plus button's permission
        // check passes.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        act.iv_plus_photo.performClick()
        // The two small files differ in their last byte (1 and 2), so each uploaded image can be
        // matched to its own file.
        val shots = (1..2).map { File(app.cacheDir, "shot$it.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, it.toByte())) } }
        // A multi-select result: the first URI starts the ClipData and the second is added as an
        // extra item.
        val picked = Intent().apply { clipData = ClipData.newRawUri("", Uri.fromFile(shots[0])).apply { addItem(ClipData.Item(Uri.fromFile(shots[1]))) } }
        // The result goes back to the intent the activity started for result, as a picker would
        // return it.
        shadowOf(act).receiveResult(shadowOf(act).nextStartedActivityForResult.intent, Activity.RESULT_OK, picked)
        assertEquals(2, act.rv_phone_photo.adapter!!.itemCount)
        act.tv_submit.performClick()
        toast("提交成功")
        // Api.addAnswer stores a new or changed answer with status "0", which the page shows as
        // 审核中.
        waitUntil { act.tv_examine_status.text.toString() == "审核中" }
        assertEquals("重新提交", act.tv_receive.text.toString())
        // Each photo URL is fetched and must give back exactly the bytes of the matching file, so
        // both the order and the content survive the upload.
        for (i in 0..1) {
            row(act.rv_phone_photo, i).performClick()
            val url = next(act).intent.getStringExtra("ImgUrl")!!
            assertTrue(URL(url).readBytes().contentEquals(shots[i].readBytes()))
        }
        // Cleared so that the wait below cannot be met by the earlier 提交成功.
        ShadowToast.reset()
        // A second submit goes through as an update of the pending answer, which Api.addAnswer
        // accepts while the status is not "1".
        act.tv_receive.performClick()
        act.tv_submit.performClick()
        toast("提交成功")
    }

    // Text only; the stand-in's refusal shows its msg
    @Test
    fun textAnswerRefusedWhenEmptyThenPendingAndResubmits() {
        signIn()
        val act = details(2, 2)
        act.tv_receive.performClick()
        // With no text and no photo, Api.addAnswer refuses the answer, and its message shows as
        // the toast.
        act.tv_submit.performClick()
        toast("请填写答案或上传截图")
        act.et_task_answer.setText("已关注，昵称小运营")
        act.tv_submit.performClick()
        waitUntil { act.tv_examine_status.text.toString() == "审核中" }
        // Once the answer is pending, the answer field is locked.
        assertFalse(act.et_task_answer.isEnabled)
        ShadowToast.reset()
        // A further submit while the answer is pending is still accepted.
        act.tv_submit.performClick()
        toast("提交成功")
    }

    @Test
    fun shareSendsTaskTitleTextAndUrl() {
        val act = details(1, 1)
        // The end icon of the title bar opens the share, and the last recorded share is read as a
        // map.
        act.tv_title.findViewById<View>(R.id.iv_end_img).performClick()
        val share = OnekeyShare.lastShare.toMap()
        assertEquals("下载注册拼拼乐", share["title"])
        assertEquals("下载爱运营APP，完成任务即可提现", share["text"])
        assertEquals("https://www.site.example/index.php?ac=wap_share&id=1", share["url"])
        // The title link and the share link must be the same URL.
        assertEquals(share["url"], share["titleUrl"])
    }

    @Test
    fun qzoneShareSendsTheGivenText() {
        var sent: Map<String, Any>? = null
        // sent is read straight after this call with no wait, so the test relies on onComplete
        // having run before shareToQZone returns.
        AuthUtil.getInstance().shareToQZone("下载注册拼拼乐", "下载爱运营APP，完成任务即可提现", QZone.NAME, object : PlatformActionListener {
            override fun onComplete(p: Platform, action: Int, res: HashMap<String, Any>) { sent = res }
            override fun onError(p: Platform, action: Int, t: Throwable) {}
            override fun onCancel(p: Platform, action: Int) {}
        })
        assertEquals("下载爱运营APP，完成任务即可提现", sent!!["text"])
    }

    @Test
    fun hallListsDoneAndSavedTasksAndRemovesOne() {
        signIn()
        // Each call toggles the saved state of one id, and Api.favs puts each newly saved id at
        // the front. With ids 1 to 11 this gives 11 saved tasks: page one shows 10, and the scroll
        // adds the 11th.
        for (id in 1..11) RetrofitClient.getInstance().api.getFavs(id, 1).blockingFirst()
        val main = main(4)
        main.findViewById<View>(R.id.rl_done_layout).performClick()
        val hall = next(main) as HallAct
        val rv = list(hall.window.decorView, R.id.rv_hall_data)
        // The hall opens on the account's done tasks; all four are checked below as 已通过.
        waitUntil { rv.adapter!!.itemCount == 4 }
        assertEquals(listOf("下载注册快读小说", "短视频点赞评论", "电商购物习惯问卷", "下载注册拼拼乐"), texts(rv, R.id.item_title_data))
        assertEquals(List(4) { "已通过" }, texts(rv, R.id.tv_item_status))
        hall.findViewById<View>(R.id.hall_done_task_btn).performClick()
        // The button switches to the saved tasks, whose first page is 10 rows.
        waitUntil { rv.adapter!!.itemCount == 10 }
        loadMore(rv)
        waitUntil { rv.adapter!!.itemCount == 11 }
        assertEquals("下载注册健身打卡", texts(rv, R.id.item_title_data)[0])
        // A long press asks for confirmation in an AlertDialog, and its positive button removes
        // the task from the saved list.
        row(rv, 0).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        toast("移除任务成功")
        waitUntil { rv.adapter!!.itemCount == 10 }
        assertFalse(texts(rv, R.id.item_title_data).contains("下载注册健身打卡"))
    }

    @Suppress("UNCHECKED_CAST")
    private fun complaints(): List<Map<String, String>> {
        fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        // Reflection walks the backend's api field, then its m model, then that model's complaints
        // list; a renamed field throws NoSuchFieldException.
        return backend.field("api").field("m").field("complaints") as List<Map<String, String>>
    }

    @Test
    fun complaintFromTaskDetailIsStored() {
        signIn()
        val act = details(3, 3)
        act.tv_complaint_btn.performClick()
        val complaint = next(act) as ComplaintAct
        // rl_report opens the complaint form, and et_object is checked to be filled in with the
        // task's name.
        complaint.findViewById<View>(R.id.rl_report).performClick()
        val modify = next(complaint) as ModifyAct
        assertEquals("电商购物习惯问卷", modify.findViewById<TextView>(R.id.et_object).text.toString())
        modify.findViewById<View>(R.id.tv_save).performClick()
        // Saving with an empty complaint is refused with this toast.
        toast("请输入投诉内容")
        modify.findViewById<TextView>(R.id.et_feedback).text = "任务链接打不开"
        modify.findViewById<View>(R.id.tv_save).performClick()
        toast("提交成功")
        assertTrue(modify.isFinishing)
        // Api.doFeedback stores the content, name, aid, type and tasktype request fields plus uid
        // and addtime. Here aid 3 and tasktype 3 match the id and type passed to details(3, 3).
        val c = complaints().last()
        assertEquals(listOf("任务链接打不开", "电商购物习惯问卷", "3", "2", "3"), listOf("content", "name", "aid", "type", "tasktype").map { c[it] })
        // The complaint screen's own back icon finishes it as well.
        complaint.findViewById<View>(R.id.tv_title).findViewById<View>(R.id.iv_back_btn).performClick()
        assertTrue(complaint.isFinishing)
    }
}

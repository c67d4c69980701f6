/*
 * Shows one task fetched from the server, lets the user answer it with text and photos, and
 * submits that answer as either a new or an updated entry. initBaseViews reads the numeric id and
 * type from the launching intent and calls getTaskDetails, whose success callback fills the views,
 * records taskStatus and taskTye, sets the collapse flags and loads the task page into the
 * WebView. imgPath is the list of chosen photo paths shared by the picker result, the adapter's
 * delete callback and getAnswer. After a successful submit the details are fetched again, so the
 * status views end up showing the server's state. isTask and isStep record whether the "more"
 * panel and the step panel are collapsed, and onClick flips them.
 */
package com.alvanix.aiadmin.module.task

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.sharesdk.onekeyshare.OnekeyShare

import com.mob.MobSDK
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseMvpActivity
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.login.LoginPresenter
import com.alvanix.aiadmin.module.my.activity.ComplaintAct
import com.alvanix.aiadmin.module.task.adapter.PhotoAdapter
import com.alvanix.aiadmin.module.task.bean.TaskDetailsBean
import com.alvanix.aiadmin.utils.GifSizeFilter
import com.alvanix.aiadmin.utils.GlideUtil
import com.alvanix.aiadmin.utils.JsonUtil
import com.alvanix.aiadmin.utils.MyGlideEngine
import com.alvanix.aiadmin.utils.SharedManager
import com.alvanix.aiadmin.utils.ToastUtils
import com.alvanix.aiadmin.widget.TitleView
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import java.io.File
import java.util.ArrayList
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_task_details.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import pub.devrel.easypermissions.EasyPermissions

/**
 * Acts as the click listener for the panel headers, the complaint button and the favourite button,
 * and as the EasyPermissions callback target, whose two callbacks are empty.
 */
class TaskDetailsAct : BaseMvpActivity<LoginPresenter>(), View.OnClickListener,
    EasyPermissions.PermissionCallbacks {
    /**
     * Created in initBaseViews; setData is called with 1 for the user's own picked paths and with
     * 2 for the task images sent by the server.
     */
    var adapter: PhotoAdapter? = null
    /**
     * Parsed from string extras in initBaseViews and read with !! everywhere else, so it must not
     * be used before that method has run.
     */
    var id: Int? = null
    var type: Int? = null
    /**
     * Copy of the server's u_status; "0" or "2" makes getAnswer call the update endpoints with the
     * "update" flag, and any other value calls the first-time endpoints.
     */
    var taskStatus: String? = null
    var uid: String? = null
    /**
     * Picked local file paths, in the same order as the adapter rows, so a row position can be
     * used as an index here.
     */
    var imgPath: MutableList<String>? = ArrayList()
    var title: String? = null
    /**
     * True means the "more" panel is collapsed and the next click on rl_more expands it; false
     * means the next click collapses it.
     */
    var isTask = false
    /**
     * Same rule as isTask, but for the task step panel toggled by rl_task_step.
     */
    var isStep = false
    /**
     * Server task type kept for the submit callbacks; "4" makes a successful submit switch
     * tv_receive to the return-to-hall label.
     */
    var taskTye: String? = null
    var userName: String? = null
    /**
     * Task URL from the details response, used as both the share title URL and the share link.
     */
    var titleUrl: String? = null
    /**
     * Default share text and image; the share sheet sends them unchanged, while title and titleUrl
     * come from the last details load.
     */
    var text: String? = "下载爱运营APP，完成任务即可提现"
    var imageUrl: String? = "http://assets.example/uploadfiles/iconImg/img10.png"
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Wires the title bar and the click targets, reads the task key from the intent, prepares the
     * photo grid and starts the details request.
     */
    override fun initBaseViews() {
        tv_title.setTitleName("任务详情")
        tv_title.setEndVisible(false)
        tv_title.setEndImgVisible(true)
        tv_title.setOnTitleViewClickListener(object : TitleView.setTitleClickListener {
            override fun onClick(v: View?) {
                if (v?.id == R.id.iv_back_btn) {
                    this@TaskDetailsAct.finish()
                } else if (v?.id == R.id.iv_end_img) {
                    // The share sheet uses whatever title and titleUrl hold at the time of the
                    // tap, so before the details arrive both are still null.
                    val oks = OnekeyShare()
                    oks.setTitle(title)
                    oks.setTitleUrl(titleUrl)
                    oks.setText(text)
                    oks.setImageUrl(imageUrl)
                    oks.setUrl(titleUrl)
                    oks.show(MobSDK.getContext())
                }
            }
        })
        rl_more.setOnClickListener(this)
        rl_task_step.setOnClickListener(this)
        tv_complaint_btn.setOnClickListener(this)
        tv_add_to_do.setOnClickListener(this)
        // The extras arrive as strings; a missing extra fails on !! and non-digit text fails in
        // toInt, both before anything is requested.
        id = intent.getStringExtra("id")!!.toInt()
        type = intent.getStringExtra("type")!!.toInt()
        adapter = PhotoAdapter(this, 1)
        // Photos are laid out in a vertical grid of three columns.
        rv_phone_photo.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        rv_phone_photo.adapter = adapter
        getTaskDetails(id!!, type!!)
        // Installs the letter-blocking filter defined below, so the answer box accepts no ASCII
        // letters.
        et_task_answer.filters = arrayOf<InputFilter>(inputFilter)
    }

    /**
     * Drops the whole inserted chunk if it holds any ASCII letter by returning an empty string;
     * returning null keeps the input unchanged. For example, pasting "ok123" inserts nothing,
     * while "123" is kept.
     */
    var inputFilter: InputFilter = InputFilter { source, _, _, _, _, _ ->
        if (source != null && Pattern.compile("[A-Za-z]+").matcher(source).find()) {
            ""
        } else {
            null
        }
    }

    /**
     * Left empty: every network call here goes straight through RetrofitClient rather than through
     * the presenter.
     */
    override fun initPresenter() {

    }

    override fun initBaseDatas() {
        tv_receive.setOnClickListener {
            // tv_receive doubles as an exit button: the details callback and the submit callbacks
            // set this label for completed tasks, for dayStatus 2 and after a type "4" submit, and
            // any other label opens the answer area instead.
            if (tv_receive.text.toString() == "回到任务大厅") {
                finish()
            } else {
                //展开作答区域
                ll_answer_layout.visibility = View.VISIBLE
                tv_submit.visibility = View.VISIBLE
            }
        }
        tv_submit.setOnClickListener {
            getAnswer()
        }
        iv_plus_photo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                uploadUserPhoto()
            }
        })
        // Removes the path at the tapped row and passes the full list back to the adapter, which
        // keeps row positions and imgPath indices in step.
        adapter!!.setOnItemDeleteListener(object : PhotoAdapter.setItemDeleteListener {
            override fun onDelete(position: Int) {
                imgPath!!.removeAt(position)
                adapter!!.setData(imgPath!!, 1)
            }

            // A tap on a photo opens BigPictureAct with that path under the "ImgUrl" extra.
            override fun onClick(view: View, path: String) {
                startActivity(
                    Intent(this@TaskDetailsAct, BigPictureAct::class.java).putExtra(
                        "ImgUrl",
                        path
                    )
                )
            }
        })
    }

    /**
     * 1002 is the request code passed to forResult in addUserPhoto; a cancelled pick or a null
     * intent changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            data ?: return
            val mSelected: List<String> = Matisse.obtainPathResult(data)
            updateImg(mSelected)
        }
    }

    /**
     * Appends rather than replaces, so picks add up: picking 3 photos and then 2 more leaves 5
     * paths, because the picker's limit of 3 applies to each pick only.
     */
    private fun updateImg(mUris: List<String>) {
        for (i in mUris.indices) {
            imgPath!!.add(mUris[i])
        }
        adapter!!.setData(imgPath!!, 1)
    }

    /**
     * Needs storage and camera access together before the picker opens. When access is missing it
     * asks with request code 1000, and because onPermissionsGranted is empty the user has to tap
     * the add button again after granting.
     */
    private fun uploadUserPhoto() {
        val perms = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
        if (EasyPermissions.hasPermissions(this, *perms)) {
            //有权限
            addUserPhoto()
        } else {
            //没有权限
            EasyPermissions.requestPermissions(
                this,
                "允许爱运营拍照和录像吗？",
                1000,
                *perms
            )
        }
    }

    //添加照片
    private fun addUserPhoto() {
        // Opens the Matisse picker for images only, with numbered selection, at most 3 per pick,
        // camera capture saved through the app's FileProvider authority, and a GifSizeFilter with
        // a 320 by 320 bound and a size cap of 5 * Filter.K * Filter.K.
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .countable(true)//true:选中后显示数字;false:选中后显示对号
            .maxSelectable(3)//最大选择数量为3
            .capture(true)// 是否提供拍照功能
            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            .captureStrategy(
                CaptureStrategy(
                    true,
                    "com.alvanix.aiadmin.fileprovider"
                )
            )
            .imageEngine(MyGlideEngine())//图片加载方式
            .theme(R.style.Matisse_Dracula)//主题 暗色主题 R.style.Matisse_Dracula
            .forResult(1002)//请求码
    }

    /**
     * Fetches one task by id and type and pushes every field into the views; it is also called
     * again after each successful submit.
     */
    private fun getTaskDetails(taskId: Int, type: Int) {
        val observable =
            RetrofitClient.getInstance().loginApi.getTaskDetails(taskId, type)
        // The raw response is parsed into TaskDetailsBean; if parsing gives null, no view or field
        // is touched.
        RetrofitClient.postObservable(observable, RetrofitClient.OnSuccessListener<Any> { s ->
            val taskDetailsBean = JsonUtil.getInstance()
                .parseJsonStrToObj(s, TaskDetailsBean::class.java)
            if (taskDetailsBean != null) {
                title = taskDetailsBean.title
                titleUrl = taskDetailsBean.taskUrl
                // Type "4" tasks have no image section.
                if (taskDetailsBean.type == "4") {
                    ll_img_layout.visibility = View.GONE
                }
                taskTye = taskDetailsBean.type
                uid = taskDetailsBean.uid
                tv_task_title.text = taskDetailsBean.title
                tv_money.text = "+${taskDetailsBean.price}"
                tv_item_surplus.text = "剩余  ${taskDetailsBean.no_done_total}"
                tv_item_Done.text = "已做  ${taskDetailsBean.complete}"
                // see_day values "1" to "4" set the repeat-limit text; any other value leaves
                // tv_limit as it was.
                when (taskDetailsBean.see_day) {
                    "1" -> {
                        tv_limit.text = "任务限制：禁止用户重复做"
                    }
                    "2" -> {
                        tv_limit.text = "任务限制：一天后可做"
                    }
                    "3" -> {
                        tv_limit.text = "任务限制：三天后可做"
                    }
                    "4" -> {
                        tv_limit.text = "任务限制：七天后可做"
                    }
                }
                GlideUtil.loadCircleAvatarImg(iv_task_img, taskDetailsBean.img)
                GlideUtil.loadCircleAvatarImg(iv_publisher_img, taskDetailsBean.photo)
                tv_publisher_name.text = taskDetailsBean.username
                userName = taskDetailsBean.username
                tv_to_examine.text = taskDetailsBean.auditDate
                // When the server already holds task images, the grid shows them in mode 2, the
                // add button is hidden, and both panels collapse with their flags set to true, so
                // the next header tap expands them.
                if (taskDetailsBean.taskImg != null) {
                    if (taskDetailsBean.taskImg.size != 0) {
                        adapter!!.setData(taskDetailsBean.taskImg,2)
                        iv_plus_photo.visibility = View.GONE
                        rl_more_details.visibility = View.GONE
                        iv_more_icon.setImageDrawable(
                            ContextCompat.getDrawable(this, R.mipmap.details_dowm))
                        isTask = true
                        ll_task_step_details.visibility = View.GONE
                        iv_task_step_icon.setImageDrawable(
                            ContextCompat.getDrawable(this, R.mipmap.details_dowm))
                        isStep = true
                    }

                }
                // An answer already stored on the server is shown read-only, and no more photos
                // can be added.
                if (taskDetailsBean.taskAnswer != null) {
                    if (taskDetailsBean.taskAnswer != "") {
                        et_task_answer.setText(taskDetailsBean.taskAnswer)
                        et_task_answer.isEnabled = false
                        iv_plus_photo.visibility = View.GONE
                    }
                }

                // u_status "0" shows the answer and review state, "1" shows the completed state,
                // and "2" shows the rejection with its reason. A null or other value skips all of
                // this and leaves taskStatus at its previous value.
                if (taskDetailsBean.u_status != null) {
                    taskStatus = taskDetailsBean.u_status
                    when (taskDetailsBean.u_status) {
                        "0" -> {
                            ll_answer_layout.visibility = View.VISIBLE
                            ll_reason_layout.visibility = View.VISIBLE
                            tv_examine_status.visibility = View.VISIBLE
                            tv_examine_status.text = taskDetailsBean.msg
                            tv_examine_status.setTextColor(ContextCompat.getColor(this, R.color.BB8DFD))
                            tv_examine_status.setCompoundDrawablesWithIntrinsicBounds(
                                ContextCompat.getDrawable(this, R.mipmap.under_review),
                                null,
                                null,
                                null
                            )
                            tv_receive.text = "重新提交"
                        }
                        "1" -> {
                            tv_examine_status.visibility = View.VISIBLE
                            tv_examine_status.text = taskDetailsBean.msg
                            tv_examine_status.setTextColor(ContextCompat.getColor(this, R.color.FA8A31))
                            tv_examine_status.setCompoundDrawablesWithIntrinsicBounds(
                                ContextCompat.getDrawable(this, R.mipmap.completed_icon),
                                null,
                                null,
                                null
                            )

                            ll_answer_layout.visibility = View.VISIBLE
                            rl_more_details.visibility = View.GONE
                            iv_more_icon.setImageDrawable(
                                ContextCompat.getDrawable(this, R.mipmap.details_dowm))
                            isTask = true
                            ll_task_step_details.visibility = View.GONE
                            iv_task_step_icon.setImageDrawable(
                                ContextCompat.getDrawable(this, R.mipmap.details_dowm))
                            isStep = true
                            tv_receive.text = "回到任务大厅"
                            // A completed type "4" task shows only the done mark and result text,
                            // and the answer, image and reason views are hidden.
                            if (taskDetailsBean.type == "4") {
                                iv_task_done.visibility = View.VISIBLE
                                tv_task_result.visibility = View.VISIBLE
                                tv_examine_status.visibility = View.GONE
                                et_task_answer.visibility = View.GONE
                                ll_img_layout.visibility = View.GONE
                                ll_reason_layout.visibility = View.GONE
                            }

                        }
                        "2" -> {
                            tv_examine_status.visibility = View.VISIBLE
                            tv_examine_reason.visibility = View.VISIBLE
                            tv_examine_status.text = taskDetailsBean.msg
                            tv_examine_status.setTextColor(ContextCompat.getColor(this, R.color.D81E06))
                            ll_answer_layout.visibility = View.VISIBLE
                            // The span starts at 5, the length of the prefix "驳回理由：", so only the
                            // reason is colored. For example, a 5-character reason gives text of
                            // length 10 and a span from 5 to 10. A null reason is appended as
                            // "null".
                            val text = "驳回理由：" + taskDetailsBean.reason
                            val builder = SpannableStringBuilder(text)
                            builder.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        this,
                                        R.color.D81E06
                                    )
                                ),
                                5,
                                text.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            tv_examine_reason.text = builder
                            tv_examine_status.setCompoundDrawablesWithIntrinsicBounds(
                                ContextCompat.getDrawable(this, R.mipmap.refuse),
                                null,
                                null,
                                null
                            )
                            tv_receive.text = "重新提交"
                        }
                    }
                }
                // This runs after the status branch, so dayStatus 2 overrides any label set there.
                if (taskDetailsBean.dayStatus == 2) {
                    tv_receive.text = "回到任务大厅"
                }
                tv_notice.text = taskDetailsBean.notice
                // collect "0" shows the not-collected icon; any other value, including null, shows
                // the collected icon.
                if (taskDetailsBean.collect == "0") {
                    tv_add_to_do.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(this, R.mipmap.cancel_pending),
                        null,
                        null
                    )
                } else {
                    tv_add_to_do.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(this, R.mipmap.agency_icon),
                        null,
                        null
                    )
                }
                // Loaded last, after all views are filled; a null url fails on the !! in
                // setWebViewUrl.
                setWebViewUrl(taskDetailsBean.url)
            }
        }, RetrofitClient.onFailListener { _, msg ->
            ToastUtils.show(msg)
        })
    }

    /**
     * Flips the favourite on the server and takes the new state only from the reply: "false" means
     * it is now removed, and any other reply means it is now added. No local flag is kept.
     */
    private fun getFavs(pid: Int, type: Int) {
        val observable =
            RetrofitClient.getInstance().api.getFavs(pid, type)
        RetrofitClient.postObservable(observable, RetrofitClient.OnSuccessListener<Any> { msg ->
            if (msg == "false") {
                tv_add_to_do.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(this, R.mipmap.cancel_pending),
                    null,
                    null
                )
                ToastUtils.show("取消收藏成功")
            } else {
                tv_add_to_do.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(this, R.mipmap.agency_icon),
                    null,
                    null
                )
                ToastUtils.show("收藏任务成功")
            }
        }, RetrofitClient.onFailListener { _, msg ->
            ToastUtils.show(msg)
        })
    }


    /**
     * Submits the typed answer, with photos if any are picked. Each path calls the update variant
     * when taskStatus is "0" or "2" and the first-time variant otherwise.
     */
    fun getAnswer() {
        showLoading("提交中...")
        if (imgPath!!.size != 0) {
            // Each file becomes one form part named by its 1-based position. Two paths give
            // "file1" and "file2", and the count argument sent is 2.
            val multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            for (i in imgPath!!.indices) {// 对文件进行遍历
                val file = File(imgPath!![i])
                val requestBody =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file)
                multipartBody.addFormDataPart("file${i + 1}", file.name, requestBody)
            }
            // Only the parts are passed on, and the endpoint builds its own request from them.
            val parts = multipartBody.build().parts()
            val observable = if (taskStatus == "0" || taskStatus == "2") {
                RetrofitClient.getInstance().api.getAnswer3(
                    et_task_answer.text.toString(),
                    imgPath!!.size,
                    id.toString(),
                    type.toString(),
                    parts, "update"
                )
            } else {
                RetrofitClient.getInstance().api.getAnswer(
                    et_task_answer.text.toString(),
                    imgPath!!.size,
                    id.toString(),
                    type.toString(),
                    parts
                )
            }
            RetrofitClient.postObservable(observable, RetrofitClient.OnSuccessListener<Any> {
                if (it != null) {
                    ToastUtils.show("提交成功")
                    if (taskTye == "4") {
                        tv_receive.text = "回到任务大厅"
                    } else {
                        tv_receive.text = "重新提交"
                    }
                    tv_receive.visibility = View.VISIBLE
                    tv_submit.visibility = View.VISIBLE
                    // Fetching again re-applies u_status and dayStatus, so the server's answer can
                    // replace the tv_receive label set just above.
                    getTaskDetails(id!!, type!!)
                    hideLoading()
                }
            }, RetrofitClient.onFailListener { _, msg ->
                ToastUtils.show(msg)
                hideLoading()
            })
        }else{
            // Without photos the answer goes out as text fields only, with no count and no parts.
            val observable = if (taskStatus == "0" || taskStatus == "2") {
                RetrofitClient.getInstance().api.getAnswer4(
                    et_task_answer.text.toString(),
                    id.toString(),
                    type.toString(),
                    "update"
                )
            } else {
                RetrofitClient.getInstance().api.getAnswer2(
                    et_task_answer.text.toString(),
                    id.toString(),
                    type.toString()
                )
            }
            RetrofitClient.postObservable(observable, RetrofitClient.OnSuccessListener<Any> {
                if (it != null) {
                    ToastUtils.show("提交成功")
                    if (taskTye == "4") {
                        tv_receive.text = "回到任务大厅"
                    } else {
                        tv_receive.text = "重新提交"
                    }
                    tv_receive.visibility = View.VISIBLE
                    tv_submit.visibility = View.VISIBLE
                    getTaskDetails(id!!, type!!)
                    hideLoading()
                }
            }, RetrofitClient.onFailListener { _, msg ->
                ToastUtils.show(msg)
                hideLoading()
            })
        }
    }


    /**
     * Dispatches the header toggles, the complaint button and the favourite button that were
     * registered in initBaseViews.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_more -> {
                if (isTask) {
                    // Expanding: the panel is made visible and slides down from one of its own
                    // heights above (Y from -1 to 0) over 500 ms, and the arrow flips up.
                    val mHiddenAction =
                        TranslateAnimation(
                            Animation.RELATIVE_TO_SELF,
                            0f,
                            Animation.RELATIVE_TO_SELF,
                            0f,
                            Animation.RELATIVE_TO_SELF,
                            -1f,
                            Animation.RELATIVE_TO_SELF,
                            0f
                        )
                    mHiddenAction.duration = 500
                    rl_more_details.visibility = View.VISIBLE
                    rl_more_details.animation = mHiddenAction
                    mHiddenAction.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {}

                        override fun onAnimationEnd(animation: Animation?) {}

                        override fun onAnimationRepeat(animation: Animation?) {}
                    })
                    iv_more_icon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.details_up))
                    isTask = false
                } else {
                    // Collapsing: the panel is set to GONE right away, then given a 250 ms upward
                    // slide (Y from 0 to -1), and the arrow flips down.
                    val mHiddenAction =
                        TranslateAnimation(
                            Animation.RELATIVE_TO_SELF,
                            0f,
                            Animation.RELATIVE_TO_SELF,
                            0f,
                            Animation.RELATIVE_TO_SELF,
                            0f,
                            Animation.RELATIVE_TO_SELF,
                            -1f
                        )
                    mHiddenAction.duration = 250
                    rl_more_details.visibility = View.GONE
                    rl_more_details.animation = mHiddenAction
                    mHiddenAction.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {}

                        override fun onAnimationEnd(animation: Animation?) {}

                        override fun onAnimationRepeat(animation: Animation?) {}
                    })
                    iv_more_icon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.details_dowm))
                    isTask = true
                }
            }
            // The step panel toggles instantly with no animation and follows the same isStep rule.
            R.id.rl_task_step -> {
                if (isStep) {
                    ll_task_step_details.visibility = View.VISIBLE
                    iv_task_step_icon.setImageDrawable(
                        ContextCompat.getDrawable(this, R.mipmap.details_up))
                    isStep = false
                } else {
                    ll_task_step_details.visibility = View.GONE
                    iv_task_step_icon.setImageDrawable(
                        ContextCompat.getDrawable(this, R.mipmap.details_dowm))
                    isStep = true
                }
            }
            // Opens the complaint screen only when a TOKEN flag is stored, passing the publisher
            // name, the task id and type as strings, and the title.
            R.id.tv_complaint_btn -> {
                if (SharedManager.getStringFlag("TOKEN") == null && SharedManager.getStringFlag(
                        "TOKEN"
                    ) == null
                ) {
                    ToastUtils.show("请先登录")
                } else {
                    startActivity(
                        Intent(
                            this,
                            ComplaintAct::class.java
                        ).putExtra("name", userName)
                            .putExtra("id", id.toString())
                            .putExtra("type", type.toString())
                            .putExtra("title", title)
                    )
                }
            }
            // Network toggle; the icon changes only when the reply arrives in getFavs.
            R.id.tv_add_to_do -> {
                getFavs(id!!, type!!)
            }
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_task_details
    }

    /**
     * Empty, so granting the request made in uploadUserPhoto does not reopen the picker.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }


    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun setWebViewUrl(url: String?) {
        webView.loadUrl(url!!)
        webView.webViewClient = object : WebViewClient() {
            // The older string overload reloads the link in this WebView. On Android versions that
            // call the request overload below instead, links are handled there.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                view.loadUrl(url!!)
                return true
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Any link with a URL is handed to an outside app through ACTION_VIEW rather than
                // loaded in place.
                return if (request?.url != null) {
                    startActivity(Intent(Intent.ACTION_VIEW, request.url))
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, request)
                }
            }

            // Every way out of this dialog, both buttons and the back key on release, calls
            // handler.cancel, so the page load is never continued.
            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                super.onReceivedSslError(view, handler, error)
                val builder = AlertDialog.Builder(this@TaskDetailsAct)
                builder.setMessage("SSL certificate validation failed")
                builder.setPositiveButton(
                    "ok",
                    DialogInterface.OnClickListener { _, _ -> handler.cancel() }
                )
                builder.setNegativeButton(
                    "cancel",
                    DialogInterface.OnClickListener { _, _ -> handler.cancel() }
                )
                builder.setOnKeyListener(
                    DialogInterface.OnKeyListener { dialog, keyCode, event ->
                        //返回键取消加载
                        if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel()
                            dialog.dismiss()
                            true
                        } else {
                            false
                        }
                    }
                )
                val dialog = builder.create()
                dialog.show()
            }
        }
        val settings: WebSettings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // The page reaches this object by the script name "android", and it holds a reference to
        // this activity.
        webView.addJavascriptInterface(TaskDetailsWeb(this), "android")
    }

}

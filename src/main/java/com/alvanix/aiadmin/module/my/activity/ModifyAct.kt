/*
 * Provides one form screen that, depending on an integer "type" from the launching intent, edits a
 * profile field (types 1 to 4) or submits feedback or a report (types 5 to 7). initBaseViews reads
 * the intent, configures which views are visible and prefilled, and wires the save button. The
 * save button checks the input for emptiness and then calls postProfile or getFeedback. Each of
 * those shows a loading indicator, sends a request through RetrofitClient and closes the screen
 * once the result is non-null.
 */
package com.alvanix.aiadmin.module.my.activity

import android.os.Bundle
import android.view.View
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseActivity
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.eventBusType.RefreshType
import com.alvanix.aiadmin.utils.ToastUtils
import com.alvanix.aiadmin.widget.TitleView
import kotlinx.android.synthetic.main.activity_modify.*
import org.greenrobot.eventbus.EventBus

class ModifyAct : BaseActivity() {

    /**
     * Mode chosen from the intent extra "type", defaulting to 1. Both the view setup branch and
     * the save-button dispatch switch on this same value. Values outside 1 to 7 match no branch,
     * so the layout keeps its defaults and the save button does nothing.
     */
    var type = 1
    /**
     * Set from the "id" extra only in modes 5 to 7. getFeedback reads the intent again rather than
     * this field.
     */
    var id: String? = null
    /**
     * Set from the "types" extra in modes 5 to 7 and sent as the last argument of getDoFeedback.
     * postProfile has a parameter with the same name that shadows it.
     */
    var types: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_modify
    }

    override fun initPresenter() {

    }

    override fun initBaseViews() {
        type = intent.getIntExtra(
            "type"
            , 1
        )
        // Modes 1 to 3 share the single-line et_data field and differ only in titles and hints. In
        // these modes, and in mode 4, the intent must carry a "name" extra.
        if (type == 1) {
            tv_title.setTitleName("修改昵称")
            tv_title.setEndVisible(false)
            tv_data_title.text = "昵称"
            et_data.hint = "请输入您的昵称"
            //昵称
            if (intent.getStringExtra("name")!!.trim() != getString(R.string.tianxies)) {
                et_data.setText(intent.getStringExtra("name"))
            }
        } else if (type == 2) {
            //修改邮箱
            tv_title.setTitleName("修改邮箱")
            tv_title.setEndVisible(false)
            tv_data_title.text = "邮箱"
            et_data.hint = "请输入您的邮箱"
            if (intent.getStringExtra("name")!!.trim() != getString(R.string.tianxies)) {
                et_data.setText(intent.getStringExtra("name"))
            }
        } else if (type == 3) {
            //QQ
            tv_title.setTitleName("修改QQ")
            tv_title.setEndVisible(false)
            tv_data_title.text = "QQ"
            et_data.hint = "请输入您的QQ"
            if (intent.getStringExtra("name")!!.trim() != getString(R.string.tianxies)) {
                et_data.setText(intent.getStringExtra("name"))
            }
        } else if (type == 4) {
            //修改简介
            tv_title.setTitleName("修改简介")
            tv_title.setEndVisible(false)
            // Mode 4 swaps the single-line row for the et_two field and shows tv_remarks.
            tv_data_title.visibility = View.GONE
            et_data.visibility = View.GONE
            et_two.visibility = View.VISIBLE
            tv_remarks!!.visibility = View.VISIBLE
            if (intent.getStringExtra("name")!!.trim() != getString(R.string.tianxies)) {
                et_two.setText(intent.getStringExtra("name"))
            }
        } else if (type == 5) {
            //意见反馈
            one_layout.visibility = View.GONE
            et_two.visibility = View.GONE
            iv_line.visibility = View.GONE
            tv_remarks!!.visibility = View.GONE
            tv_save.visibility = View.VISIBLE
            ll_type5.visibility = View.VISIBLE
            tv_title.setTitleName("意见反馈")
            tv_title.setEndVisible(false)
            tv_save.text = "立即提交"
            et_object.text = intent.getStringExtra("title")
            id = intent.getStringExtra("id")
            types = intent.getStringExtra("types")
        } else if (type == 6) {
            //举报
            one_layout.visibility = View.GONE
            et_two.visibility = View.GONE
            iv_line.visibility = View.GONE
            tv_remarks!!.visibility = View.GONE
            tv_save.visibility = View.VISIBLE
            ll_type5.visibility = View.VISIBLE
            ll_complaint.visibility = View.GONE
            tv_title.setTitleName("举报")
            tv_title.setEndVisible(false)
            tv_save.text = "立即提交"
            et_object.text = intent.getStringExtra("title")
            id = intent.getStringExtra("id")
            types = intent.getStringExtra("types")
        } else if (type == 7) {
            //其他
            one_layout.visibility = View.GONE
            et_two.visibility = View.GONE
            iv_line.visibility = View.GONE
            tv_remarks!!.visibility = View.GONE
            tv_save.visibility = View.VISIBLE
            ll_type5.visibility = View.VISIBLE
            ll_complaint.visibility = View.GONE
            tv_title.setTitleName("其他")
            tv_title.setEndVisible(false)
            tv_save.text = "立即提交"
            et_object.text = intent.getStringExtra("title")
            id = intent.getStringExtra("id")
            types = intent.getStringExtra("types")
        }
        tv_title.setOnTitleViewClickListener(object : TitleView.setTitleClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    R.id.iv_back_btn -> {
                        finish()
                    }
                }
            }
        })
        // isNotEmpty does not trim, so text made only of spaces passes the check and is submitted.
        tv_save.setOnClickListener {
            when (type) {
                1 -> {
                    //修改昵称
                    if (et_data.text.toString().isNotEmpty()) {
                        postProfile("1", et_data.text.toString())
                    } else {
                        ToastUtils.show("请输入昵称")
                    }
                }
                2 -> {
                    //修改邮箱
                    if (et_data.text.toString().isNotEmpty()) {
                        postProfile("2", et_data.text.toString())
                    } else {
                        ToastUtils.show("请输入邮箱")
                    }
                }
                3 -> {
                    //修改QQ
                    if (et_data.text.toString().isNotEmpty()) {
                        postProfile("3", et_data.text.toString())
                    } else {
                        ToastUtils.show("请输入QQ")
                    }
                }
                4 -> {
                    //修改简介
                    if (et_two.text.toString().isNotEmpty()) {
                        // The description is sent with field code "8", not "4". The other profile
                        // modes send their own number: mode 2 sends "2", for example.
                        postProfile("8", et_two.text.toString())
                    } else {
                        ToastUtils.show("请输入简介")
                    }
                }
                5 -> {
                    //意见反馈
                    if (et_feedback.text.toString().isNotEmpty()) {
                        // Mode 5 sends feedback type 1. Modes 6 and 7 both send type 2.
                        getFeedback(et_feedback.text.toString(), 1)
                    } else {
                        ToastUtils.show("请输入意见")
                    }
                }
                6 -> {
                    //举报
                    if (et_feedback.text.toString().isNotEmpty()) {
                        getFeedback(et_feedback.text.toString(), 2)
                    } else {
                        ToastUtils.show("请输入投诉内容")
                    }
                }
                7 -> {
                    //其他
                    if (et_feedback.text.toString().isNotEmpty()) {
                        getFeedback(et_feedback.text.toString(), 2)
                    } else {
                        ToastUtils.show("请输入内容")
                    }
                }
            }
        }
    }

    /**
     * Sends one profile field as a (types, fields) pair, with the three remaining getProfile
     * arguments as empty strings. The types parameter here hides the class field of the same name.
     */
    private fun postProfile(
        types: String,
        fields: String
    ) {
        showLoading("提交中...")
        val observable = RetrofitClient.getInstance().api.getProfile(
            types,
            fields, "", "", ""
        )
        // hideLoading and finish run only for a non-null result. RefreshType(10) is posted on the
        // default EventBus so that subscribers elsewhere can reload the profile after the change.
        RetrofitClient.postObservable(observable, RetrofitClient.OnSuccessListener<Any> {
            if (it != null) {
                ToastUtils.show("修改成功")
                EventBus.getDefault().post(RefreshType(10))
                hideLoading()
                finish()
            }
        }, RetrofitClient.onFailListener { code, msg ->
            ToastUtils.show(msg)
            hideLoading()
        })
    }

    /**
     * The type parameter hides the class field and carries the feedback category, 1 or 2, chosen
     * by the save handler.
     */
    private fun getFeedback(
        content: String,
        type: Int
    ) {
        showLoading("提交中...")
        // The title and id are read straight from the intent extras. The last argument is the
        // class field types captured in initBaseViews.
        val observable = RetrofitClient.getInstance().api.getDoFeedback(
            content, intent.getStringExtra("title"),
            intent.getStringExtra("id"),
            type.toString(), types
        )
        RetrofitClient.postObservable(observable, RetrofitClient.OnSuccessListener<Any> {
            if (it != null) {
                ToastUtils.show("提交成功")
                hideLoading()
                finish()
            }
        }, RetrofitClient.onFailListener { code, msg ->
            ToastUtils.show(msg)
            hideLoading()
        })
    }

    override fun initBaseDatas() {

    }

}

/*
 * Shows a complaint menu whose three rows each open ModifyAct with a different integer category
 * code. Each row copies the "name", "id" and "title" string extras from the incoming intent
 * unchanged. It also forwards the incoming "type" string under the key "types". The title bar's
 * back button closes the screen. There is no presenter or data loading, so all behaviour lives in
 * initBaseViews.
 */
package com.alvanix.aiadmin.module.my.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseMvpActivity
import com.alvanix.aiadmin.module.login.LoginPresenter
import com.alvanix.aiadmin.widget.TitleView

import kotlinx.android.synthetic.main.activity_complaint.*

class ComplaintAct : BaseMvpActivity<LoginPresenter>(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initBaseViews() {
        tv_title.setTitleName("投诉举报")
        tv_title.setEndVisible(false)
        // Only the back button id is handled, and it finishes the activity; clicks on any other
        // title view are ignored.
        tv_title.setOnTitleViewClickListener(object : TitleView.setTitleClickListener {
            override fun onClick(v: View?) {
                when (v?.getId()){
                    R.id.iv_back_btn ->{finish()}
                }
            }
        })

        // The outgoing "type" key holds the integer code 5, so the incoming "type" string is
        // passed on as "types". getStringExtra yields null when a key is missing, and that null is
        // forwarded as is.
        rl_feedback.setOnClickListener{startActivity(Intent(this@ComplaintAct,ModifyAct::class.java).putExtra("type",5)
            .putExtra("name",intent.getStringExtra("name"))
            .putExtra("id",intent.getStringExtra("id"))
            .putExtra("types",intent.getStringExtra("type"))
            .putExtra("title",intent.getStringExtra("title")))}
        // Same extras as the row above, but with category code 6.
        rl_report.setOnClickListener{startActivity(Intent(this@ComplaintAct,ModifyAct::class.java).putExtra("type",6)
            .putExtra("name",intent.getStringExtra("name"))
            .putExtra("id",intent.getStringExtra("id"))
            .putExtra("types",intent.getStringExtra("type"))
            .putExtra("title",intent.getStringExtra("title")))}
        // Same extras again, with category code 7.
        rl_other.setOnClickListener{startActivity(Intent(this@ComplaintAct,ModifyAct::class.java).putExtra("type",7)
            .putExtra("name",intent.getStringExtra("name"))
            .putExtra("id",intent.getStringExtra("id"))
            .putExtra("types",intent.getStringExtra("type"))
            .putExtra("title",intent.getStringExtra("title")))}
    }

    override fun initPresenter() {
    }


    override fun getLayoutID(): Int = R.layout.activity_complaint

    override fun initBaseDatas() {
    }

}

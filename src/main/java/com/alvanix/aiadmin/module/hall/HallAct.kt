/*
 * Hosts a single `HallFrag` in `fl_main_fragment` below a white status bar with dark icons, and
 * the back button finishes the activity.
 */
package com.alvanix.aiadmin.module.hall

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar
import cn.ycbjie.ycstatusbarlib.utils.StatusBarUtils

import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseActivity
import kotlinx.android.synthetic.main.activity_hall.*

class HallAct : BaseActivity() {

    override fun getLayoutID(): Int = R.layout.activity_hall

    override fun initPresenter() {
    }

    override fun initBaseDatas() {
    }

    override fun initBaseViews() {
    }

    // This field starts null on each new instance, so `onCreate` always takes the add branch.
    private var hallFrag: HallFrag? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        iv_back_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })

        //改变状态栏颜色
        StateAppBar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        // Light mode switches the status-bar icons to dark so they stay visible on the white bar.
        StatusBarUtils.StatusBarLightMode(this)
        var transaction = supportFragmentManager.beginTransaction()
        if (hallFrag == null) {
            hallFrag = HallFrag()
            transaction.add(R.id.fl_main_fragment, hallFrag!!)
        } else {
            transaction.show(hallFrag!!)
        }
        // This commits even after the state has been saved, and in that case the transaction can
        // be lost on restore.
        transaction.commitAllowingStateLoss()
    }
}

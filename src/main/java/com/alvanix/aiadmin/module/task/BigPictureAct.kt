/*
 * Shows one image full screen. The URL comes from the launching intent's "ImgUrl" extra and is
 * loaded through GlideUtil, and a tap anywhere on the root layout closes the screen.
 */
package com.alvanix.aiadmin.module.task

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar

import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.utils.GlideUtil

class BigPictureAct : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_big_picture)
        StateAppBar.translucentStatusBar(this, true) // 设置沉浸状态栏
        // Callers must put the address under exactly this key; if the extra is absent,
        // getStringExtra yields null.
        val imgUrl = intent.getStringExtra("ImgUrl")
        GlideUtil.loadImg3(findViewById<ImageView>(R.id.iv_big_picture), imgUrl)
        findViewById<RelativeLayout>(R.id.big_picture_layout).setOnClickListener { finish() }
    }
}

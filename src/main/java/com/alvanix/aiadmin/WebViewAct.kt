/*
 * Shows the page named by the intent's url extra in a WebView, under a title chosen from the
 * integer type extra. initBaseViews wires the back button, picks the title, starts the load,
 * installs a WebViewClient, enables JavaScript and DOM storage, and registers a WebAppInterface as
 * android.
 */
package com.alvanix.aiadmin

import android.content.DialogInterface
import android.net.http.SslError
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog

import com.alvanix.aiadmin.baseMVP.base.BaseActivity
import com.alvanix.aiadmin.widget.TitleView

import kotlinx.android.synthetic.main.activity_web_view.*

class WebViewAct : BaseActivity(){

    override fun getLayoutID()= R.layout.activity_web_view


    override fun initPresenter() {

    }

    override fun setBarTextColor(): Boolean {
        return true
    }
    override fun initBaseViews() {
        // Fallback title, replaced by the when block for types 1 to 9; a missing extra reads as 1,
        // so it gets type 1's title.
        tv_title.setTitleName("建议反馈")
        tv_title.setEndVisible(false)
        tv_title.setOnTitleViewClickListener(object :TitleView.setTitleClickListener{
            override fun onClick(v: View?) {
                when(v?.id){
                    R.id.iv_back_btn->{
                        finish()
                    }
                }
            }

        })
        // Types 1 and 4, 2 and 7, and 3 and 8 each share one title.
        when (intent.getIntExtra("type",1)){
            1->{
                tv_title.setTitleName("常见问题")
            }
            2,7->{
                tv_title.setTitleName("隐私协议")
            }
            3,8->{
                tv_title.setTitleName("用户协议")
            }
            4->{
                tv_title.setTitleName("常见问题")
            }
            5->{
                tv_title.setTitleName("建议反馈")
            }
            6->{
                tv_title.setTitleName("关于我们")
            }
            9->{
                tv_title.setTitleName("邀请好友")
            }

        }
        webView.loadUrl(intent.getStringExtra("url"))
        Log.d("url","url"+intent.getStringExtra("url"))
        webView.webViewClient = object : WebViewClient() {
            // Loads every clicked link in this same WebView and returns true to keep it out of
            // other apps.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // The super call cancels the load, and both buttons and the back key also cancel,
                // so the page never loads past an SSL error.
                super.onReceivedSslError(view, handler, error)
                val builder: AlertDialog.Builder = AlertDialog.Builder(this@WebViewAct)
                builder.setMessage("SSL certificate validation failed")
                builder.setPositiveButton("ok", DialogInterface.OnClickListener { dialog, which -> handler.cancel() })
                builder.setNegativeButton("cancel", DialogInterface.OnClickListener { dialog, which -> handler.cancel() })
                builder.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel()
                        dialog.dismiss()
                        return@OnKeyListener true
                    }
                    false
                })
                val dialog: AlertDialog = builder.create()
                dialog.show()
            }
        }
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        // Exposes WebAppInterface to page scripts as the global object android, usable because
        // JavaScript is enabled above.
        webView.addJavascriptInterface(WebAppInterface(this), "android")

    }

    override fun initBaseDatas() {

    }

}

/*
 * Exposed to WebView page script through the @JavascriptInterface method openImg. openImg puts a
 * fixed host in front of the given image path and starts BigPictureAct with the resulting address
 * under the "ImgUrl" extra.
 */
package com.alvanix.aiadmin.module.task;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * 用于 任务详情页的 图片展示
 */
public class TaskDetailsWeb {
    Context mContext;
    TaskDetailsWeb(Context c) {
        mContext = c;
    }

    @JavascriptInterface
    public void openImg(String imgPath) {

        Log.d("h5","-----------"+imgPath);
        mContext.startActivity(new Intent(mContext, BigPictureAct.class).putExtra("ImgUrl","https://www.sample-host.example/" + imgPath));

    }
}

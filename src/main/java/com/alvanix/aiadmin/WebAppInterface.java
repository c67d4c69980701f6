package com.alvanix.aiadmin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alvanix.aiadmin.module.my.activity.WithdrawalRecordAct;

public class WebAppInterface {
    Context mContext;

    /** Instantiate the interface and set the context */
    WebAppInterface(Context context){
        this.mContext=context;
    }
    /** Copy a link from the web page to the clipboard */
    @JavascriptInterface
    public void copyLink(String link){
        Log.d("h5", "-----------" + link);
        copyContentToClipboard(mContext, link);
    }

    /** Open the withdrawal record page from the web page */
    @JavascriptInterface
    public void InvitationRecord(String toast){
        Log.d("跳转", "-----------" + toast);

        // No FLAG_ACTIVITY_NEW_TASK is set here, so mContext must be an Activity.
        mContext.startActivity(new Intent(mContext, WithdrawalRecordAct.class));
    }

    //复制文本内容到剪贴板
    public void copyContentToClipboard(Context context,String content){
        //获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        //创建一个剪贴数据集，包含一个普通文本数据条目(需要复制的数据)
        ClipData clipData = ClipData.newPlainText("Label", content);
        //把数据集设置(复制)到剪贴板
        clipboard.setPrimaryClip(clipData);
    }
}

/*
 * Builds two dialogs: a custom-layout confirm dialog handed back unshown for the caller to wire up
 * and show, and an already shown prompt whose positive button opens LoginAct2.
 */
package com.alvanix.aiadmin.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alvanix.aiadmin.R;
import com.alvanix.aiadmin.module.login.activity.LoginAct2;

public class DialogUtils {

    /**
     * 带标题、内容和确定/取消按钮的对话框，内容视图已设置，由调用方 show()
     */
    public static Dialog showDialog2(Context context, String title, String content, String sureText, String cancelText,
                                     boolean cancelable, boolean canceledOnTouchOutside) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView or the platform throws; it drops the default title bar,
        // since the layout carries its own title view.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // The layout must hold tv_title, tv_content, btn_sure and btn_cancel as TextViews or the
        // casts below fail; only texts are set, so the caller attaches the button listeners.
        dialog.setContentView(R.layout.dialog_common);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(content);
        ((TextView) dialog.findViewById(R.id.btn_sure)).setText(sureText);
        ((TextView) dialog.findViewById(R.id.btn_cancel)).setText(cancelText);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    /**
     * 未登录提示，确定后去登录
     */
    public static void getLoginDialog(Context context) {
        // The positive button starts LoginAct2 from the given context without
        // FLAG_ACTIVITY_NEW_TASK, so pass an Activity; the negative button only dismisses.
        new AlertDialog.Builder(context)
                .setMessage("您尚未登录,请登录")
                .setPositiveButton("确定", (dialog, which) -> context.startActivity(new Intent(context, LoginAct2.class)))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }
}

/*
 * Shows a short toast through MyApp's context and silently skips null or empty messages.
 */
package com.alvanix.aiadmin.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.alvanix.aiadmin.app.MyApp;

public class ToastUtils {

    public static void show(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        Toast.makeText(MyApp.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}

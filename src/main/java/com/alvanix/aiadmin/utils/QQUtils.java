/*
 * Opens chat and group-join deep links with ACTION_VIEW. Both go through start, which returns true
 * once the intent is started, or shows a toast and returns false when no installed app handles the
 * link.
 */
package com.alvanix.aiadmin.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class QQUtils {

    /**
     * 发起与 qq 号的会话
     */
    public static boolean joinQQ(Context context, String qq) {
        return start(context, "mqqwpa://im/chat?chat_type=wpa&uin=" + qq);
    }

    /**
     * 按 key 加 QQ 群（QQ 开放平台的加群链接）
     */
    public static boolean joinQQGroup(Context context, String key) {
        // key is appended as given to the end of an already percent-encoded parameter, with no
        // further encoding.
        return start(context, "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key);
    }

    private static boolean start(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // NEW_TASK lets a non-activity context, such as the application, start this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("未安装手机QQ或安装的版本不支持");
            return false;
        }
    }
}

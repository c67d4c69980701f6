/*
 * Shared single instance that returns the device model with every character outside printable
 * ASCII (0x20 to 0x7E) removed, or an empty string when the model is null.
 */
package com.alvanix.aiadmin.utils;

import android.os.Build;

public class DeviceInfoUtil {

    private static final DeviceInfoUtil instance = new DeviceInfoUtil();

    public static DeviceInfoUtil getInstance() {
        return instance;
    }

    /**
     * 手机型号（请求头只接受 ASCII）
     */
    public String getPhoneModel() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        return model.replaceAll("[^\\x20-\\x7E]", "");
    }
}

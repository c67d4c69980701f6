/*
 * Gathers device and app details as strings for request headers or parameters: system language and
 * version, Build fields, app version name and code, and the Android ID. Every method except
 * getSystemLanguage passes its value through nonNull or String.valueOf, so those never return
 * null.
 */
package com.alvanix.aiadmin.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * 设备信息（作请求头/参数用，不返回 null）
 */
public class EquipmentUtil {

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getSystemVersion() {
        return nonNull(Build.VERSION.RELEASE);
    }

    public static String getSystemModel() {
        return nonNull(Build.MODEL);
    }

    public static String getSystemDevice() {
        return nonNull(Build.DEVICE);
    }

    public static String getDeviceBrand() {
        return nonNull(Build.BRAND);
    }

    public static String getDeviceBoand() {
        return nonNull(Build.BOARD);
    }

    public static String getDeviceManufacturer() {
        return nonNull(Build.MANUFACTURER);
    }

    public static String getAppVersionName(Context context) {
        return nonNull(AppApplicationMgr.getVersionName(context));
    }

    public static String getAppVersionCode(Context context) {
        // The int code becomes text, for example 12 gives "12"; a failed package lookup throws
        // from AppApplicationMgr instead.
        return String.valueOf(AppApplicationMgr.getVersionCode(context));
    }

    public static String getAndroidId(Context context) {
        // Settings.Secure.getString can return null when no value is stored; nonNull turns that
        // into an empty string.
        return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}

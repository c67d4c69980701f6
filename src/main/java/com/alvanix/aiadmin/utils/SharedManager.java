/*
 * Wraps SharedPreferences in static helpers, using two kinds of storage. The first is one flags
 * file, picked by init from the environment and kept in a static field. The typed setFlag,
 * get*Flag, clearFlag and clear methods all work on that file, so init must run before any of
 * them. The second is saveData, getData and clearData, which open a file named by the caller on
 * each call and do not depend on init. saveData stores any Java-serializable object as a Base64
 * string of its serialized bytes, and getData reverses this.
 */
package com.alvanix.aiadmin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * <p>
 * 对sharePreference的强力封装,目前只针对基础类型,更多类型需要,则需要扩充这个类
 */

public class SharedManager {

    /**
     * Only the release environment uses this name as it is; every other environment prefixes its
     * getName() and an underscore, so each environment gets its own flags.
     */
    private static final String PREFERENCE_NAME = "setting_flags";

    /**
     * Stays null until init runs, so calling any flag method before init throws a
     * NullPointerException.
     */
    private static SharedPreferences sSharePreference;

    public static void init(Context context, EnvironmentType environmentType) {
        sSharePreference = context.getSharedPreferences(environmentType.equals(EnvironmentType.RELEASE_ENVIRONMENT)
                ? PREFERENCE_NAME
                : environmentType.getName() + "_" + PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void setFlag(String flag, String value) {
        // Each setter opens its own editor and calls apply(), which updates memory at once and
        // writes to disk in the background; this writes one key per commit.
        sSharePreference.edit().putString(flag, value).apply();
    }

    public static void setFlag(String flag, int value) {
        sSharePreference.edit().putInt(flag, value).apply();
    }

    public static void setFlag(String flag, boolean value) {
        sSharePreference.edit().putBoolean(flag, value).apply();
    }

    public static void setFlag(String flag, long value) {
        sSharePreference.edit().putLong(flag, value).apply();
    }

    /**
     * Checks only that the key exists, whatever type was stored under it.
     */
    public static boolean containsFlag(String flag) {
        return sSharePreference.contains(flag);
    }

    /**
     * 当键不存在的时候，返回0
     *
     * @param flag
     * @return
     */
    public static int getIntFlag(String flag) {
        // A stored 0 and a missing key both return 0; use containsFlag to tell them apart.
        return getIntFlag(flag, 0);
    }

    /**
     * 当键不存在的时候，返回指定的defValue
     *
     * @param flag
     * @return
     */
    public static int getIntFlag(String flag, int defValue) {
        // SharedPreferences throws ClassCastException if the key holds a value of a different
        // type.
        return sSharePreference.getInt(flag, defValue);
    }

    /**
     * 当键不存在的时候，返回0
     *
     * @param flag
     * @return
     */
    public static long getLongFlag(String flag) {
        return getLongFlag(flag, 0);
    }

    /**
     * 当键不存在的时候，返回指定的defValue
     *
     * @param flag
     * @return
     */
    public static long getLongFlag(String flag, long defValue) {
        return sSharePreference.getLong(flag, defValue);
    }

    /**
     * 当键不存在的时候，返回false
     *
     * @param flag
     * @return
     */
    public static boolean getBooleanFlag(String flag) {
        return getBooleanFlag(flag, false);
    }

    /**
     * 当键不存在的时候，返回指定的defValue
     *
     * @param flag
     * @return
     */
    public static boolean getBooleanFlag(String flag, boolean defValue) {
        return sSharePreference.getBoolean(flag, defValue);
    }


    /**
     * 当键不存在的时候，返回null
     *
     * @param flag
     * @return
     */
    public static String getStringFlag(String flag) {
        // A null result means the key is missing, unless null was passed as the value when it was
        // stored.
        return getStringFlag(flag, null);
    }

    /**
     * 当键不存在的时候，返回指定的defValue
     *
     * @param flag
     * @param defValue
     * @return
     */
    public static String getStringFlag(String flag, String defValue) {
        return sSharePreference.getString(flag, defValue);
    }

    public static void clearFlag(String flag) {
        sSharePreference.edit().remove(flag).apply();
    }

    public static void clear() {
        // Wipes only the flags file chosen by init; files written by saveData are left alone.
        sSharePreference.edit().clear().apply();
    }

    /**
     * 存储序列化对象
     *
     * @param context 上下文
     * @param fileName 文件名
     * @param key flag
     * @param value 值
     */
    public static void saveData(Context context, String fileName, String key, Object value) {
        SharedPreferences sharedPreferences;

        // The caller's fileName is used as given, with no environment prefix, so these files are
        // shared across environments.
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();  // 获取编辑器

        // 序列化
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(arrayOutputStream);
            // If value is not Serializable, this throws NotSerializableException, which is an
            // IOException; it is caught and nothing is stored.
            oos.writeObject(value);
            // 将之前序列化后的字节数组转换成base64编码
            String objectVal = new String(Base64.encode(arrayOutputStream.toByteArray(),
                    Base64.DEFAULT));
            // Base64.DEFAULT adds line breaks to the encoded text, and getData decodes with the
            // same flag, so both ends match.
            editor.putString(key, objectVal);
            editor.apply();
        } catch (IOException e) {
            Log.getStackTraceString(e);
        } finally {
            IOUtil.safeClose(oos);
            IOUtil.safeClose(arrayOutputStream);
        }
    }

    /**
     * 获得序列化对象
     *
     * @param context 上下文
     * @param fileName 文件名
     * @param key flag
     * @return Object obj
     */
    public static Object getData(Context context, String fileName, String key) {
        Object obj = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // A missing key gives "", which decodes to an empty array; the ObjectInputStream
        // constructor then throws EOFException, which is caught, so getData returns null.
        String productBase64 = sharedPreferences.getString(key, "");
        // 读取字节
        byte[] base64 = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);
        // 封装到字节流
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        ObjectInputStream bis = null;
        try {
            // 再次封装
            bis = new ObjectInputStream(bais);
            // 读取对象
            obj = bis.readObject();
        } catch (ClassNotFoundException e) {
            Log.getStackTraceString(e);
        } catch (Exception e) {
            // This also catches failures from data that is not Base64 or not a serialized object,
            // and each of them leaves obj null.
            Log.getStackTraceString(e);
        } finally {
            IOUtil.safeClose(bis);
            IOUtil.safeClose(bais);
        }
        return obj;
    }

    /**
     * 清空所有信息
     *
     * @param context 上下文
     * @param fileName 文件名
     */
    public static void clearData(Context context, String fileName) {
        // Removes every key in the named file, not just one key.
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }
}

/*
 * Each getInstance call wraps a new handle on the same preferences file, so all instances read and
 * write the same history.
 */
package com.alvanix.aiadmin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索历史，以逗号连接存成一个字符串，新的在前；无记录时 getHistoryList() 为 [""]
 */
public class SPUtils {

    private static final String KEY = "search_history";
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
    }

    public boolean isNotEmpty(String text) {
        return getHistoryList().contains(text);
    }

    public void save(String text) {
        // Copied into an ArrayList because Arrays.asList is fixed-size and rejects remove and add.
        List<String> list = new ArrayList<>(getHistoryList());
        // Removing text keeps entries unique and moves a repeat to the front, and removing ""
        // drops the placeholder an empty history splits into; history "b,a" plus save("a") becomes
        // "a,b".
        list.remove(text);
        list.remove("");
        list.add(0, text);
        sp.edit().putString(KEY, TextUtils.join(",", list)).apply();
    }

    public void cleanHistory() {
        sp.edit().remove(KEY).apply();
    }

    public List<String> getHistoryList() {
        return Arrays.asList(sp.getString(KEY, "").split(","));
    }
}

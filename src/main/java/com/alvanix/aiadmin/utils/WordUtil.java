/*
 * Text helpers: intToString formats an int, and matcherSearchTitle colours every case-sensitive
 * occurrence of a keyword inside a text.
 */
package com.alvanix.aiadmin.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

public class WordUtil {

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    /**
     * 把 text 中出现的 keyword 标成 colorRes 色
     */
    public static CharSequence matcherSearchTitle(Context context, int colorRes, String text, String keyword) {
        SpannableString s = new SpannableString(text);
        // An empty keyword would match at the same index forever, so the uncoloured text is
        // returned instead.
        if (TextUtils.isEmpty(keyword)) return s;
        int color = ContextCompat.getColor(context, colorRes);
        // Searching resumes after the end of each match, so matches never overlap: in "aaaa" the
        // keyword "aa" gets spans 0 to 2 and 2 to 4.
        for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
            s.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}

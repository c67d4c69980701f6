/*
 * Reads the screen's pixel width and height from the system Resources, so no Context is needed.
 */
package com.alvanix.aiadmin.utils;

import android.content.res.Resources;

public class DisplayUtil {

    public static int getWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}

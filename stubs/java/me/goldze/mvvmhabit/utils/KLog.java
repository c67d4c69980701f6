// Stand-in for MVVMHabit's KLog (me.goldze.mvvmhabit.utils): logs through android.util.Log.
package me.goldze.mvvmhabit.utils;

import android.util.Log;

public final class KLog {
    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

// Stand-in for AndroidAutoSize (me.jessyan.autosize): records the Application it was initialised with.
package me.jessyan.autosize;

import android.app.Application;

public final class AutoSize {
    public static boolean checkInit() {
        return AutoSizeConfig.getInstance().application != null;
    }

    public static void checkAndInit(Application application) {
        if (!checkInit()) AutoSizeConfig.getInstance().application = application;
    }
}

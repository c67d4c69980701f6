// Stand-in for AndroidAutoSize's AutoSizeConfig (me.jessyan.autosize): the init state and log switch.
package me.jessyan.autosize;

import android.app.Application;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    Application application;
    private boolean log;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Only stored here; AutoSize switches its logging.
     */
    public AutoSizeConfig setLog(boolean log) {
        this.log = log;
        return this;
    }
}

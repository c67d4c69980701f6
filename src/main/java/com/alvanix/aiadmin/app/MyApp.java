/*
 * Keeps a static reference to the running Application and sets up SharedManager for the release
 * environment when the process starts.
 */
package com.alvanix.aiadmin.app;

import android.app.Application;

import com.alvanix.aiadmin.utils.EnvironmentType;
import com.alvanix.aiadmin.utils.SharedManager;

public class MyApp extends Application {

    private static MyApp instance;

    /**
     * Returns null until onCreate has run.
     */
    public static MyApp getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The instance is assigned first, so getContext() is already non-null while
        // SharedManager.init runs.
        SharedManager.init(this, EnvironmentType.RELEASE_ENVIRONMENT);
    }
}

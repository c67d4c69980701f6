/*
 * Contract for a component that supplies the running Android Application.
 */
package com.alvanix.aiadmin.utils;

import android.app.Application;

public interface MainInterface {

    Application getApp();
}

/*
 * Keeps one process-wide stack of activities that callers push with addActivity. currentActivity
 * reads the top entry, popping finished ones first, and finishAllActivity finishes those not
 * already finishing and empties the stack.
 */
package com.alvanix.aiadmin.utils;

import android.app.Activity;

import java.util.Stack;

public class ActivityManagerUtil {

    private static final ActivityManagerUtil instance = new ActivityManagerUtil();
    private final Stack<Activity> activityStack = new Stack<>();

    public static ActivityManagerUtil getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 栈顶未结束的Activity（已结束的顺便移出）
     */
    public Activity currentActivity() {
        // The size > 1 bound keeps the bottom entry even when it is finishing, so [A finishing]
        // still returns A; null comes back only for an empty stack.
        while (activityStack.size() > 1 && activityStack.lastElement().isFinishing()) {
            activityStack.pop();
        }
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) activity.finish();
        }
        activityStack.clear();
    }
}

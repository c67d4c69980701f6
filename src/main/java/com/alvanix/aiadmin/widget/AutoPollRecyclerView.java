/*
 * A RecyclerView that scrolls itself: start posts a task that scrolls 2 pixels on each axis and
 * reposts itself every 16 ms until stop removes it.
 */
package com.alvanix.aiadmin.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自动滚动的 RecyclerView（跑马灯列表）
 */
public class AutoPollRecyclerView extends RecyclerView {

    private static final long TIME_AUTO_POLL = 16;
    private final Runnable autoPollTask = new Runnable() {
        @Override
        public void run() {
            scrollBy(2, 2);
            postDelayed(this, TIME_AUTO_POLL);
        }
    };

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Removing any pending task first means repeated start calls never run two scroll loops at
        // once.
        stop();
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }

    public void stop() {
        removeCallbacks(autoPollTask);
    }
}

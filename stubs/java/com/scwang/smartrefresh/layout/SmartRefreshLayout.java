// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout): pull-to-refresh through SwipeRefreshLayout, load-more when its RecyclerView is scrolled to the end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Unlike SmartRefreshLayout, which is its own ViewGroup with a header and footer, this extends
 * SwipeRefreshLayout. Load-more has no footer. It fires only for a RecyclerView added as a direct
 * child, when that view is scrolled down to its end, and once per finishLoadMore.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRefreshLoadMoreListener listener;
    private boolean enableLoadMore = true;
    private boolean loading;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(() -> {
            if (listener != null) listener.onRefresh(this);
        });
    }

    // called from super's constructor too (its spinner view), before this class's fields are set
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (!(child instanceof RecyclerView)) return;
        ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (dy > 0 && enableLoadMore && !loading && listener != null && !rv.canScrollVertically(1)) {
                    loading = true;
                    listener.onLoadMore(SmartRefreshLayout.this);
                }
            }
        });
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Shows the spinner and calls onRefresh after the delay, on the main thread; false when refresh is disabled. */
    @Override
    public boolean autoRefresh(int delayed) {
        if (!isEnabled()) return false;
        main.postDelayed(() -> {
            setRefreshing(true);
            if (listener != null) listener.onRefresh(this);
        }, delayed);
        return true;
    }

    @Override
    public void finishRefresh(int delayed) {
        if (delayed > 0) main.postDelayed(() -> setRefreshing(false), delayed);
        else setRefreshing(false);
    }

    @Override
    public void finishLoadMore() {
        loading = false;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        setEnabled(enabled);
    }
}

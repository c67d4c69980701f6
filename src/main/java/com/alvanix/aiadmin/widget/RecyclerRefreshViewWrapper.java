/*
 * Wraps a SmartRefreshLayout and a RecyclerView in one inflated layout and adds page counting and
 * empty-state switching. Pull-to-refresh resets the page counter to 1, and each load-more
 * increments it before passing it to the listener. After data arrives, callers report the item
 * count through checkShowView or ShowDataView. These end the refresh or load animation, turn
 * load-more on or off by a size threshold, and swap between the list and the empty view.
 */
package com.alvanix.aiadmin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.alvanix.aiadmin.R;

public class RecyclerRefreshViewWrapper extends FrameLayout {

    View emptyView;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ImageView iv1;
    TextView tv1;
    TextView tvEmptyTip;
    /**
     * Page number last requested; starts at 1 so the first load-more asks for page 2.
     */
    int pageIndex = 1;
    /**
     * Must be set through setOnRefreshListener before the user pulls, because both handlers below
     * call it without a null check.
     */
    OnRefreshAndLoadMoreListener onRefreshListener;
    ImageView iv_no_data;

    public RecyclerRefreshViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public RecyclerRefreshViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_racyclerview_refresh_wrapper, this, true);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        iv_no_data = findViewById(R.id.iv_no_data);
        emptyView = findViewById(R.id.emptyView);
        iv1 = findViewById(R.id.iv1);
        tv1 = findViewById(R.id.tv1);
        tvEmptyTip = findViewById(R.id.tv_empty_tip);
        // Default vertical list; setLayoutManager can replace it later.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                onRefreshListener.onLoadMore(pageIndex);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onRefreshListener.onFresh();
                // Reset after onFresh returns, so pageIndex is still the old value while the
                // listener's refresh code runs.
                pageIndex = 1;
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    public void setEmptyTip(String tip) {
        tvEmptyTip.setText(tip);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * The size is the number of items just loaded; fewer than 15 disables load-more, so a page of
     * 10 is treated as the last one, and 0 also hides the list behind the empty view.
     */
    public void checkShowView(int size) {
        refreshLayout.finishRefresh(0);
        refreshLayout.finishLoadMore();
        if (size < 15) {
            refreshLayout.setEnableLoadMore(false);
            setEmptyTip("No info available");
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        if (size == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Same thresholds as the single-argument version; isEmptyVisible decides only whether imgSrc
     * and tv are applied to the empty view, because the empty view is shown for size 0 either way.
     */
    public void checkShowView(int size, boolean isEmptyVisible, int imgSrc, String tv) {
        refreshLayout.finishRefresh(0);
        refreshLayout.finishLoadMore();
        if (size < 15) {
            refreshLayout.setEnableLoadMore(false);
            setEmptyTip("No info available");
        } else {

            refreshLayout.setEnableLoadMore(true);
        }
        if (size == 0) {
            if (isEmptyVisible) {
                setEmptyLayout(imgSrc, tv);
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    public void setEmptyLayout() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void setEmptyLayout(int imgSrc, String tv) {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        iv1.setImageResource(imgSrc);
        tv1.setText(tv);
    }

    /**
     * Like checkShowView but with a threshold of 2, so load-more stays enabled whenever at least
     * two items arrived.
     */
    public void ShowDataView(int size) {
        refreshLayout.finishRefresh(0);
        refreshLayout.finishLoadMore();
        if (size < 2) {
            refreshLayout.setEnableLoadMore(false);
            setEmptyTip("No info available");
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        if (size == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles iv_no_data against the list and leaves emptyView as it is, so it can overlap an
     * empty view shown by the methods above.
     */
    public void visNoDataLayout(boolean show) {
        if (show) {
            iv_no_data.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            iv_no_data.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void setEnableLoadMore(boolean enable) {
        refreshLayout.setEnableLoadMore(enable);
    }

    public void setEnableRefresh(boolean enable) {
        refreshLayout.setEnableRefresh(enable);
    }

    public void finishRefresh() {
        refreshLayout.finishRefresh(0);
    }

    public void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }

    public void autoRefresh() {
        // Starts a refresh with no delay, which goes through the onRefresh handler and resets
        // pageIndex.
        refreshLayout.autoRefresh(0);
    }

    public void setOnRefreshListener(OnRefreshAndLoadMoreListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public interface OnRefreshAndLoadMoreListener {
        void onFresh();

        void onLoadMore(int pageIndex);
    }
}

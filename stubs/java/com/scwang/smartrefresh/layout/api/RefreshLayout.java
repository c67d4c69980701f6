// Stand-in for SmartRefreshLayout 1.1.x's RefreshLayout (com.scwang.smartrefresh.layout.api): the calls on a refresh layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh(int delayed);

    void finishLoadMore();

    void setEnableLoadMore(boolean enabled);

    void setEnableRefresh(boolean enabled);

    boolean autoRefresh(int delayed);
}

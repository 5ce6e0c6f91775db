// Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh, not served).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setPrimaryColorsId(int... colorIds);
    RefreshLayout setHeaderHeight(float dp);
    RefreshLayout setFooterHeight(float dp);
    RefreshLayout finishRefresh();
    RefreshLayout finishLoadMore();
}

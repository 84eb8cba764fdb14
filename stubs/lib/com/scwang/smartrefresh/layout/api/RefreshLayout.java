/* Stand-in for SmartRefreshLayout 1.1's RefreshLayout (not served by the registry): the layout as handed to the refresh and load-more listeners. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends the refresh state and hides the header. */
    RefreshLayout finishRefresh();

    /** Ends the load-more state and hides the footer. */
    RefreshLayout finishLoadMore();

    /** Ends the load-more state and stops further load-more until setNoMoreData(false). */
    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout setNoMoreData(boolean noMoreData);
}

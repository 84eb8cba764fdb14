package com.bradatra.bradatra.common.widget.refresh;

/**
 * description: 加载更多回调
 */
public interface OnLoadMoreListener {

    /**
     * 加载更多
     */
    void onLoadMore();
}

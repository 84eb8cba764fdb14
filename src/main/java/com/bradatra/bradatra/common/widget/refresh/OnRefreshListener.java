package com.bradatra.bradatra.common.widget.refresh;

/**
 * description: 刷新
 */
public interface OnRefreshListener {

    /**
     * 刷新
     */
    void onRefresh();
}

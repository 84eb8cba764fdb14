/*
 * Provides a concrete refresh list that inflates a layout holding a SmartRefreshLayout, a
 * LoadingLayout and a RecyclerView, and registers itself as the SmartRefreshLayout's refresh and
 * load-more listener. Pull gestures arrive in onRefresh and onLoadMore and are forwarded to the
 * listeners stored in the base class. Callers report results back through setRefresh and
 * setLoadMore. These close the pending refresh or load, mark whether more pages exist, and switch
 * the LoadingLayout between its empty and content states.
 */
package com.bradatra.bradatra.common.widget.refresh;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradatra.bradatra.common.R;
import com.bradatra.bradatra.common.widget.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class SuperRecyclerView extends SuperBaseRecyclerView implements com.scwang.smartrefresh.layout.listener.OnRefreshListener, com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private LoadingLayout mLoadingLayout;

    public SuperRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SuperRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuperRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        mContext = context;
        // Attaches the inflated views directly to this FrameLayout so that findViewById in
        // initVeiws can find them. initVeiws must run before the LoadingLayout calls below,
        // because it assigns mLoadingLayout.
        LayoutInflater.from(mContext).inflate(R.layout.layout_loading_recyclerview, this, true);
        initVeiws();
        mLoadingLayout.setEmptyImage(R.drawable.ic_empty);
        mLoadingLayout.setErrorImage(R.drawable.ic_error);
        mLoadingLayout.setLoading(R.layout.common_loading);
    }

    /**
     * 设置空页面显示的图片
     */
    public void setEmptyImage(@DrawableRes int imageRes){
        mLoadingLayout.setEmptyImage(imageRes);
    }

    private void initVeiws() {

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        // Runs after mSmartRefreshLayout is assigned, because the override delegates to it. Load
        // more therefore stays off for content shorter than a page until a caller enables it.
        setEnableLoadMoreWhenContentNotFull(false);
    }

    /**
     * 内容不满一页时是否可以上拉加载更多
     */
    @Override
    public void setEnableLoadMoreWhenContentNotFull(boolean enable) {
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(enable);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public SmartRefreshLayout getRefreshView() {
        return mSmartRefreshLayout;
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A null listener is allowed; the gesture is then not forwarded.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void setRefresh(List<?> list, boolean hasMore) {
        super.setRefresh(list, hasMore);
        mSmartRefreshLayout.finishRefresh();
        // When hasMore is false, the footer is marked as having no more data. When it is true,
        // that mark is cleared, since a previous refresh or load may have set it, so paging works
        // again.
        if (!hasMore) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mSmartRefreshLayout.setNoMoreData(false);
        }

        // Reads the adapter from the RecyclerView rather than from the stored field. Any adapter
        // that is not a BaseQuickAdapter, or no adapter at all, counts as having no header or
        // footer.
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        boolean hasHeader = false;
        boolean hasFooter = false;
        if (adapter instanceof BaseQuickAdapter) {
            BaseQuickAdapter quickAdapter = (BaseQuickAdapter) adapter;
            LinearLayout headerLayout = quickAdapter.getHeaderLayout();
            hasHeader = headerLayout != null && headerLayout.getChildCount() > 0;

            LinearLayout footerLayout = quickAdapter.getFooterLayout();
            hasFooter = footerLayout != null && footerLayout.getChildCount() > 0;
        }


        // The empty view shows only when the list is null or empty and no header or footer child
        // exists. For example, an empty list with one header view still shows content.
        if ((list == null || list.size() == 0) && (!hasHeader && !hasFooter)) {
            //loadinglayout empty
            mLoadingLayout.showEmpty();
        } else {
            //loadinglayout content
            mLoadingLayout.showContent();
        }
    }

    @Override
    public void setLoadMore(List<?> list, boolean hasMore) {
        // Unlike setRefresh, this leaves the LoadingLayout state unchanged.
        super.setLoadMore(list, hasMore);
        if (hasMore) {
            mSmartRefreshLayout.finishLoadMore();
        } else {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }


    @Override
    public void finishRefresh() {
        mSmartRefreshLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore() {
        mSmartRefreshLayout.finishLoadMore();
    }


    @Override
    public void autoRefresh() {
        // Also switches the LoadingLayout to content, so the list area rather than an empty view
        // is shown while refreshing.
        mSmartRefreshLayout.autoRefresh();
        mLoadingLayout.showContent();
    }

    public void setEmpty(@LayoutRes int layoutRes) {
        mLoadingLayout.setEmpty(layoutRes);
    }

    public void setOnEmptyInflateListener(LoadingLayout.OnInflateListener listener) {
        mLoadingLayout.setOnEmptyInflateListener(listener);
    }

    public void smoothScrollToPosition(int position) {
        mRecyclerView.smoothScrollToPosition(position);
    }


}

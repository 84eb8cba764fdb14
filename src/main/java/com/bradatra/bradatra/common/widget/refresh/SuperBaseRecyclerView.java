/*
 * Wraps a RecyclerView and a SmartRefreshLayout, both supplied by a subclass, behind one refresh
 * and paging API built on BaseQuickAdapter. Subclasses provide the two views through
 * getRecyclerView and getRefreshView. The base routes adapter, layout manager, animator and
 * decoration calls to that RecyclerView. Callers must call setAdapter before setRefresh or
 * setLoadMore, since those methods use the stored adapter. The refresh and load-more listeners are
 * only stored here; the subclass decides when to invoke them.
 */
package com.bradatra.bradatra.common.widget.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class SuperBaseRecyclerView extends FrameLayout {
    protected OnRefreshListener mOnRefreshListener;
    protected OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Set only by setAdapter, and null until then.
     */
    private BaseQuickAdapter mAdapter;
    //decor集合
    private List<RecyclerView.ItemDecoration> mItemDecorations = new ArrayList<>();


    public SuperBaseRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SuperBaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperBaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 内容不满一页时是否可以上拉加载更多
     */
    public void setEnableLoadMoreWhenContentNotFull(boolean enable) {
    }

    /**
     * 设置刷新回调
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    /**
     * 设置加载更多回调
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mOnLoadMoreListener = loadMoreListener;
    }

    /**
     * 获取recyclerview
     */
    public abstract RecyclerView getRecyclerView();

    /**
     * 获取刷新的view
     */
    public abstract SmartRefreshLayout getRefreshView();

    /**
     * 设置adapter
     */
    public void setAdapter(BaseQuickAdapter<?, BaseViewHolder> adapter) {
        mAdapter = adapter;
        // getRecyclerView is abstract, so the subclass must already have created its RecyclerView
        // when this runs.
        getRecyclerView().setAdapter(adapter);
    }

    public BaseQuickAdapter<?, BaseViewHolder> getAdapter() {
        return mAdapter;
    }

    /**
     * 设置刷新数据
     */
    public void setRefresh(List<?> list, boolean hasMore) {
        // Replaces the whole data set; SuperRecyclerView's override then updates the refresh
        // footer and empty view from hasMore and the list.
        mAdapter.setNewData(list);
    }

    /**
     * 设置加载更多
     */
    public void setLoadMore(List<?> list, boolean hasMore) {
        // Appends the new page to the existing data instead of replacing it.
        mAdapter.addData(list);
    }

    public abstract void finishRefresh();

    public abstract void finishLoadMore();

    public abstract void autoRefresh();

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecor){
        mItemDecorations.add(itemDecor);
        getRecyclerView().addItemDecoration(itemDecor);
    }

    /**
     * Detaches only the decorations added through addItemDecoration, then empties the record, so a
     * second call does nothing.
     */
    public void removeItemDecoration(){
        if(mItemDecorations!=null&&mItemDecorations.size()>0){
            for(RecyclerView.ItemDecoration decoration:mItemDecorations){
                getRecyclerView().removeItemDecoration(decoration);
            }
        }
        mItemDecorations.clear();
    }

    /**
     * 设置itemAnimator
     */
    public void setItemAnimator(RecyclerView.ItemAnimator itemAnimator){
        getRecyclerView().setItemAnimator(itemAnimator);
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager){
        getRecyclerView().setLayoutManager(manager);
    }
}

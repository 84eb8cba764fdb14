/*
 * Paginated loading: refresh and loadMore both call the subclass's loadData. The subclass stores
 * each response's ListInfo through setBeanWapper, and getLastId and isMore read the paging cursor
 * from it.
 */
package com.bradatra.bradatra.base;

import com.bradatra.bradatra.base.entities.ListInfo;
import com.bradatra.bradatra.common.contract.IRefreshPresenter;
import com.bradatra.bradatra.common.contract.IView;

/**
 * 如果有需要刷新加载器的，请使用此Presenter提供快捷的支持.
 * <p>
 * loadData(boolean) 方法中决定如何请求数据，根据 isRefresh 判断是刷新还是加载更多。
 */
public abstract class AbsRefreshPresenter<T extends IView> extends AbsPresenter<T>
        implements IRefreshPresenter {

    /**
     * Null before the first page arrives and right after each refresh.
     */
    protected ListInfo mListInfo;

    public AbsRefreshPresenter(T view) throws Exception {
        super(view);
    }

    /**
     * 刷新
     */
    @Override
    public final void refresh() {
        // Clearing first means getLastId returns 0 and isMore returns false while the refresh
        // request is built, so the load starts from the beginning.
        mListInfo = null;
        loadData(true);
    }

    /**
     * 加载 更多
     */
    @Override
    public final void loadMore() {
        loadData(false);
    }

    /**
     * 是刷新还是 加载 更多
     *
     * @param isRefresh
     */
    protected abstract void loadData(boolean isRefresh);

    protected void setBeanWapper(ListInfo listInfo) {
        mListInfo = listInfo;
    }

    protected long getLastId() {
        if (mListInfo == null) {
            return 0;
        } else {
            return mListInfo.getLastId();
        }
    }

    protected boolean isMore() {
        if (mListInfo == null) {
            return false;
        } else {
            return mListInfo.isMore();
        }
    }
}

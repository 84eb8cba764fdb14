package com.bradatra.bradatra.common.contract;

/**
 * Presenter of a list that can be pulled to refresh and pushed to load the next page.
 */
public interface IRefreshPresenter {

    /**
     * Reloads the first page.
     */
    void refresh();

    /**
     * Loads the page after the last one loaded.
     */
    void loadMore();
}

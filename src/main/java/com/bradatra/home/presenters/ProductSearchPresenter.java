/*
 * Backs product search. It loads server hot keywords, keeps a search history in memory and
 * persists it in preferences as a JSON string list, and serves paged results. setKeyword sets the
 * current keyword and appends it to the in-memory history. Each loadData call from
 * AbsRefreshPresenter first saves that history, then reloads it into the view, then requests the
 * page for getLastId and getKeyword. It also submits a phone number with content through
 * setProductSearchResult.
 */
package com.bradatra.home.presenters;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradatra.bradatra.base.AbsRefreshPresenter;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.bradatra.common.utils.ToastUtil;
import com.bradatra.home.api.ApiClient;
import com.bradatra.home.constants.Constants;
import com.bradatra.home.contracts.ProductSearchContract;
import com.bradatra.home.entites.ProductCateInfo;
import com.bradatra.home.entites.ProductHostInfo;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品搜索
 */

public class ProductSearchPresenter extends AbsRefreshPresenter<ProductSearchContract.View> implements ProductSearchContract.Presenter {

    /**
     * Preferences key under which the history's JSON array is stored.
     */
    private static final String KEY_PRODUCT_HISTORY = "KEY_PRODUCT_HISTORY";
    /**
     * History keeps insertion order and skips values already present; this class sets no size
     * limit.
     */
    private List<String> historyList = new ArrayList<>();
    /**
     * Stays null until setKeyword runs; getKeyword then falls back to the default search keyword.
     */
    private String keyword;

    public ProductSearchPresenter(ProductSearchContract.View view) throws Exception {
        super(view);
    }

    @Override
    public void getProductHotList() {
        isShowProgressDialog = false;
        ApiClient.getApiService().getProductHotList()
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<ProductHostInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<ProductHostInfo> beanWapper) {
                        List<ProductHostInfo.Item> list = beanWapper.getLocalData().getList();
                        // A null or empty hot list leaves the view untouched.
                        if (list != null && list.size() > 0) {
                            mView.onHotSuccessed(list);
                        }
                    }
                });
    }

    @Override
    public void getHistoryList() {
        String json = SPUtils.getInstance().getString(KEY_PRODUCT_HISTORY);

        // An empty stored value, as after clearHistory, skips the reload and leaves the view's
        // history as it was.
        if (!TextUtils.isEmpty(json)) {
            // TypeToken captures List<String> so Gson can rebuild the generic list.
            Type type = new TypeToken<List<String>>() {
            }.getType();

            // Replaces the in-memory list with the stored one. This is why loadData saves before
            // reloading: otherwise keywords added by setKeyword since the last save would be lost.
            historyList = new Gson().fromJson(json, type);
            List<ProductHostInfo.Item> list = new ArrayList<>();

            for (String item : historyList) {
                // Blank entries stay in historyList but are not shown.
                if (!TextUtils.isEmpty(item)) {
                    ProductHostInfo.Item mItem = new ProductHostInfo.Item();
                    mItem.setName(item);
                    list.add(mItem);
                }
            }
            // History entries reuse ProductHostInfo.Item with only the name set, so the view
            // receives the same item type as the hot list.
            mView.onHistoryList(list);
        }
    }

    @Override
    public void setKeyword(boolean isFirst, String content) {
        this.keyword = content;

        if (!historyList.contains(keyword)) {
            historyList.add(keyword);
        }
    }

    public String getKeyword() {
        if (TextUtils.isEmpty(keyword)) {

            return Constants.SEARCH_KEYWORDS;
        }
        return keyword;
    }

    /**
     * Runs the save, reload, request sequence described at getHistoryList. The paging cursor from
     * getLastId is narrowed to int for this call.
     */
    @Override
    protected void loadData(final boolean isRefresh) {

        // 数据本地化
        saveHistory();
        getHistoryList();
        isShowProgressDialog = false;


        ApiClient.getApiService().getProductListV1((int) getLastId(), getKeyword(), "")
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<ProductCateInfo>>(mView) {

                    @Override
                    public void onNext(BeanWapper<ProductCateInfo> beanWapper) {
                        ProductCateInfo info = beanWapper.getLocalData();
                        // Stored first, so the isMore() calls below see this response.
                        setBeanWapper(info);
                        List<ProductCateInfo.Item> list = info.getList();

                        // A refresh replaces the list in the view; otherwise the page is appended.
                        if (isRefresh) {
                            mView.onRefreshSuccessed(list, isMore());
                        } else {
                            mView.onLoadMoreSuccessed(list, isMore());
                        }
                    }
                });
    }

    @Override
    public void clearHistory() {
        // Clears memory and overwrites the stored value with an empty string; the view is not told
        // here.
        historyList.clear();
        SPUtils.getInstance().put(KEY_PRODUCT_HISTORY, "");
    }

    /**
     * Only the phone is checked; content is sent even if empty.
     */
    @Override
    public void setProductSearchResult(String phone, String content) {
        // 判断有没有手机号
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort("您还没输入手机号");
            return;
        }

        isShowProgressDialog = true;

        ApiClient.getApiService().setProductSearchResult(phone, content)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<com.bradatra.bradatra.common.entities.Void>>(mView) {

                    @Override
                    public void onNext(BeanWapper<com.bradatra.bradatra.common.entities.Void> beanWapper) {
                        ToastUtil.showShort("提交成功");
                    }
                });

    }

    /**
     * An empty history is not written, so after clearHistory the stored empty value stays until a
     * keyword is added and loadData runs.
     */
    private void saveHistory() {
        // 缓存历史记录
        if (historyList.size() > 0) {
            Gson gson = new Gson();
            String json = gson.toJson(historyList);
            SPUtils.getInstance().put(KEY_PRODUCT_HISTORY, json);
        }
    }
}

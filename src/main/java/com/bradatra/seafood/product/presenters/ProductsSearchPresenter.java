/*
 * Runs a paged keyword search over products for a refreshable results list. Each load reads the
 * keyword from the view at that moment and sends it with the base presenter's getLastId. The
 * response is stored with setBeanWapper, and the items plus isMore() go to the refresh or
 * load-more callback depending on isRefresh.
 */
package com.bradatra.seafood.product.presenters;

import com.bradatra.bradatra.base.AbsRefreshPresenter;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.seafood.product.api.ApiClient;
import com.bradatra.seafood.product.contracts.ProductsSearchContract;
import com.bradatra.seafood.product.entities.GoodsListItem;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class ProductsSearchPresenter extends AbsRefreshPresenter<ProductsSearchContract.View> implements ProductsSearchContract.Presenter {
    public ProductsSearchPresenter(ProductsSearchContract.View view) throws Exception {
        super(view);
    }

    @Override
    public boolean isShowProgressDialog() {
        return false;
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        // Read anew on every load, so a refresh or load-more after the text changes searches the
        // current keyword.
        String keyWord = getKeyword();
        ApiClient.getApiService()
                .searchGoodsKeyword(getLastId(), keyWord)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<GoodsListItem>>(mView) {
                    @Override
                    public void onNext(BeanWapper<GoodsListItem> beanWapper) {
                        GoodsListItem bean = beanWapper.getLocalData();
                        // Stored before isMore() is read below, so both callbacks see the flag
                        // computed after this page.
                        setBeanWapper(bean);
                        List<GoodsListItem.Item> goodsListItems = bean.getList();
                        if (isRefresh) {
                            mView.onRefreshSuccessed(goodsListItems, isMore());
                        } else {
                            mView.onLoadMoreSuccessed(goodsListItems, isMore());
                        }
                    }
                });
    }

    /**
     * Only passes through to the view. No trimming or empty check happens here, so an empty
     * keyword is sent as is.
     */
    private String getKeyword() {
        return mView.getKeyWord();
    }
}

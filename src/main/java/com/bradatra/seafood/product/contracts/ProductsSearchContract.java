package com.bradatra.seafood.product.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IRefreshPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.seafood.product.entities.GoodsListItem;

import java.util.List;

/**
 * Keyword search over goods, with the same refresh and load-more shape as the goods list.
 */
public interface ProductsSearchContract {

    /**
     * The keyword is read from the view on every request, not stored in the presenter.
     */
    interface View extends IView<Presenter> {

        //获得需要查询的关键字
        String getKeyWord();

        // 下拉刷新数据回调
        void onRefreshSuccessed(List<GoodsListItem.Item> data, boolean hasMore);

        // 上拉加载更多数据
        void onLoadMoreSuccessed(List<GoodsListItem.Item> data, boolean hasMore);

    }

    /**
     * Adds no methods of its own. Paging comes from IRefreshPresenter.
     */
    interface Presenter extends IRefreshPresenter, IPresenter {

    }
}

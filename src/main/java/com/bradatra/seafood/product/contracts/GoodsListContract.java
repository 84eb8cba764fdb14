/*
 * Pairs the seller's product list screen with a presenter that refreshes and pages items for the
 * status the view reports through getGoodsSatusV.
 */
package com.bradatra.seafood.product.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IRefreshPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.bradatra.goods.emuns.ProductStatus;
import com.bradatra.seafood.product.entities.GoodsListItem;

import java.util.List;

public interface GoodsListContract {

    interface View extends IView<Presenter> {

        //获得产品状态
        ProductStatus getGoodsSatusV();

        // 下拉刷新数据回调
        void onRefreshSuccessed(List<GoodsListItem.Item> data, boolean hasMore);

        // 上拉加载更多数据
        void onLoadMoreSuccessed(List<GoodsListItem.Item> data, boolean hasMore);

    }

    /**
     * Declares no members of its own; refresh and load-more come from IRefreshPresenter. Results
     * return through onRefreshSuccessed or onLoadMoreSuccessed, each with a hasMore flag that
     * tells whether another page exists.
     */
    interface Presenter extends IRefreshPresenter, IPresenter {

    }
}

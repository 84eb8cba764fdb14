/*
 * Pairs a view and presenter for a paged product list. The view takes ProductInfo items from two
 * callbacks, one for refresh and one for load-more, each with a hasMore flag.
 */
package com.bradatra.user.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IRefreshPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.user.entities.ProductInfo;

import java.util.List;

public interface ProductColletionContract {
    interface View extends IView<Presenter> {
        void onRefreshSuccessed(List<ProductInfo.Item> list, boolean hasMore);

        void onLoadMoreSuccessed(List<ProductInfo.Item> list, boolean hasMore);
    }

    interface Presenter extends IPresenter, IRefreshPresenter {
    }
}

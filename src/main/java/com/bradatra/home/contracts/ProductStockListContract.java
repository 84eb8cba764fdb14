/*
 * The presenter adds nothing beyond IPresenter and IRefreshPresenter and reads the product id from
 * the view.
 */
package com.bradatra.home.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IRefreshPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.home.entites.StockInfo;

import java.util.List;

public interface ProductStockListContract {

    interface View extends IView<Presenter> {

        /**
         * This is an int, matching the productId query of getProductStockListV1.
         */
        int getProductId();

        void onRefreshSuccessed(List<StockInfo> list, boolean hasMore);

        void onLoadMoreSuccessed(List<StockInfo> list, boolean hasMore);
    }

    interface Presenter extends IPresenter, IRefreshPresenter {

    }
}

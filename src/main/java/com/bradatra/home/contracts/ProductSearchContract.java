/*
 * Hot terms and history both arrive as ProductHostInfo.Item lists. Search results page through
 * IRefreshPresenter into the refresh and load-more callbacks, each with a hasMore flag.
 */
package com.bradatra.home.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IRefreshPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.home.entites.ProductCateInfo;
import com.bradatra.home.entites.ProductHostInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ProductSearchContract {

    interface View extends IView<Presenter> {

        void onHotSuccessed(List<ProductHostInfo.Item> list);

        void onHistoryList(List<ProductHostInfo.Item> list);

        void onRefreshSuccessed(List<ProductCateInfo.Item> list, boolean hasMore);

        void onLoadMoreSuccessed(List<ProductCateInfo.Item> list, boolean hasMore);

    }

    interface Presenter extends IPresenter, IRefreshPresenter {

        void getProductHotList();

        void setProductSearchResult(@NotNull String phone, @NotNull String keywords);

        void getHistoryList();

        void clearHistory();

         /**
          * Takes the isRefresh flag together with the search term.
          */
         void setKeyword(boolean isRefresh,String keyword);

    }
}

/*
 * Links the category-detail screen to its presenter. The presenter loads first- and third-level
 * categories and, through IRefreshPresenter, pages of products, then hands the results back to the
 * view callbacks.
 */
package com.bradatra.home.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IRefreshPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.home.entites.FirstCateInfo;
import com.bradatra.home.entites.ProductCateInfo;
import com.bradatra.home.entites.ThirdCateInfo;

import java.util.List;

public interface CateDetailContract {

    interface View extends IView<Presenter> {

        //获取一级商品ID
        String getProdyctByCateId();

        void onLoadFirstCate(List<FirstCateInfo> firstCateList);

        void onLoadThirdCateStart();

        /**
         * position is the index of the checked third-level item.
         */
        void onLoadThirdCate(int position, List<ThirdCateInfo> thirdCateList);

        /**
         * Refresh and load-more deliver ProductCateInfo items separately, each with a hasMore
         * flag.
         */
        void onRefreshSuccessed(List<ProductCateInfo.Item> list, boolean hasMore);

        void onLoadMoreSuccessed(List<ProductCateInfo.Item> list, boolean hasMore);
    }

    interface Presenter extends IPresenter, IRefreshPresenter {

        void getFirstCateList(int firstCateId, int id);

        /**
         * Takes the first-level id as a String while getFirstCateList takes an int, which matches
         * the String cateId of the ApiService category endpoints.
         */
        void getThirdCateListByFirstCateIDV1(String firstCateId, int id);



    }
}

/*
 * loadDetail returns ProductDetailInfo to onLoadDetail. productCollection reports back only
 * through onCollectSuccessed, which carries no payload.
 */
package com.bradatra.home.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.home.entites.ProductDetailInfo;

public interface ProductDetailContract {

    interface View extends IView<Presenter> {

        void onLoadDetail(ProductDetailInfo info);

        void onCollectSuccessed();

    }

    interface Presenter extends IPresenter {

        void loadDetail(int id);

        void productCollection(int id);

    }
}

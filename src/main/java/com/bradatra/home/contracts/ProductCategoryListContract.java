/*
 * This contract loads first-level categories by an int id and second-level children by a String id
 * and name, then passes each list to its own view callback.
 */
package com.bradatra.home.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.home.entites.FirstCateInfo;
import com.bradatra.home.entites.SecondCateInfo;

import java.util.List;

public interface ProductCategoryListContract {

    interface View extends IView<Presenter> {

        void onLoadFirstCate(List<FirstCateInfo> list);

        /**
         * Receives the ChildrenEntity items nested in SecondCateInfo, not SecondCateInfo objects.
         */
        void onLoadSecondCate(List<SecondCateInfo.ChildrenEntity> list);

    }

    interface Presenter extends IPresenter {

        void loadFirstCategory(int id);

        /**
         * The id is a string here, while loadFirstCategory takes an int.
         */
        void getCateListByFirstCateIDV1(String categoryId, String name);


    }
}

/*
 * submit() takes no arguments, so the presenter reads the name, norm, price, quantity and note
 * from the view's string getters.
 */
package com.bradatra.home.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;

public interface ProductFindContract {

    interface View extends IView<Presenter> {

        String getProduceNorm();

        String getProductName();

        String getExpectPrice();

        String getNeedNumber();

        String getNote();

    }

    interface Presenter extends IPresenter {

        void submit();

    }
}

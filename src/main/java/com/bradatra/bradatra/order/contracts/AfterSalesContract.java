/*
 * Pairs a view that supplies reason and money text with a presenter whose submit takes one id.
 */
package com.bradatra.bradatra.order.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;

public interface AfterSalesContract {
    interface View extends IView<Presenter> {

        String getReason();
        String getPaymentPrice();
        String getEarnestMoney();
    }

    interface Presenter extends IPresenter {
        void submit(int id);
    }
}

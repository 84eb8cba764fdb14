/*
 * Pairs a view that supplies remark, payment and earnest-money text with a presenter whose
 * negotiate takes id, node and isShowMoney.
 */
package com.bradatra.bradatra.order.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;

public interface NegotiateRecordContract {
    interface View extends IView<Presenter> {
        String getRemark();

        String getPaymentMoney();

        String getEarnestMoney();
    }

    interface Presenter extends IPresenter {
        void negotiate(int id, String node, boolean isShowMoney);
    }
}

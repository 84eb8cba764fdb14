/*
 * Pairs a new-order form view that supplies product id, mobile, reservation time, address and
 * remark as strings with a presenter whose postNewOrder takes no arguments.
 */
package com.bradatra.bradatra.order.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;

public interface PostNewOrderContract {
    interface View extends IView<Presenter> {
        String getProduceId();

        String getUserMobile();

        String getReservationTime();

        String getReservationAddresse();

        String getRemark();
    }

    interface Presenter extends IPresenter {
        void postNewOrder();
    }
}

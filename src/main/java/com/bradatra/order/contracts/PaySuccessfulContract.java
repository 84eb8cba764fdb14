/*
 * Connects the order detail screen to its presenter. loadData fetches the order by id, and pay
 * starts payment for a fuhuokuanId in the chosen mode.
 */
package com.bradatra.order.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.order.entities.PaySuccessfulInfo;
import com.lib.pay.enums.EPayMode;

public interface PaySuccessfulContract {

    interface View extends IView<Presenter> {
        void onLoadSuccessed(PaySuccessfulInfo info);
    }

    interface Presenter extends IPresenter {
        void loadData(long id);
        void pay(String fuhuokuanId, EPayMode payMode);
    }

}

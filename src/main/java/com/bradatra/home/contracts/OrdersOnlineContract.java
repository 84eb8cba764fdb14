/*
 * The view supplies the quantity, payment mode and express price. The presenter loads the buy
 * info, calculates prices back into the view and starts payment.
 */
package com.bradatra.home.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.home.entites.OrdersOnlineInfo;
import com.lib.pay.enums.EPayMode;

public interface OrdersOnlineContract {

    interface View extends IView<Presenter> {

        void onLoadSuccessed(OrdersOnlineInfo info);

        /**
         * The total, payment and earnest amounts all arrive as strings.
         */
        void onCalculatePrice(String totalPrice, String paymentPrice, String earnestMoney);

        String getProductNum();

        EPayMode getPayType();

        /**
         * Unlike the string amounts, the express price is a float.
         */
        float getExpressPrice();

    }

    interface Presenter extends IPresenter {

        void loadData(int productId);

        void calculatePrice();

        long getPayOrderId();

        void pay();

    }

}

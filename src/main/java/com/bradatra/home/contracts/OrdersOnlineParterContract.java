/*
 * This partner order contract loads buy info for a product together with the chosen stock entries.
 * The view only supplies the payment mode, and there is no price-calculation callback.
 */
package com.bradatra.home.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.home.entites.OrdersOnlineInfo;
import com.bradatra.home.entites.StockInfo;
import com.lib.pay.enums.EPayMode;

import java.util.List;

public interface OrdersOnlineParterContract {

    interface View extends IView<Presenter> {

        void onLoadSuccessed(OrdersOnlineInfo info);

        EPayMode getPayType();

    }

    interface Presenter extends IPresenter {

        void loadData(int productId, List<StockInfo> buyList);

        long getPayOrderId();

        void pay();

    }

}

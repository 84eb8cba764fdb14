/*
 * The view supplies unit, amount, price, rate and product id, and calculateCommission takes no
 * arguments; results return as ProductCommission through onCalculateSuccessed. Unit lists arrive
 * per EGoodsAttrUnitType, and postFlowBaozhengjinAdd takes an id and a product id string.
 */
package com.bradatra.bradatra.order.contracts;

import com.bradatra.bradatra.base.emuns.EGoodsAttrUnitType;
import com.bradatra.bradatra.base.entities.ProductUnitInfo;
import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.bradatra.order.entites.ProductCommission;

import java.util.List;

public interface PostCommissionContract {
    interface View extends IView<Presenter> {
        String getPriceUnit();

        String getAmount();

        String getPrice();

        String getRate();

        int getProductId();

        void onCalculateSuccessed(ProductCommission bean);

        void onGetUnitSuccessed(EGoodsAttrUnitType unitType, List<ProductUnitInfo.Item> units);
    }

    interface Presenter extends IPresenter {
        void calculateCommission();
        void loadUnit(EGoodsAttrUnitType unitType);
        void postFlowBaozhengjinAdd(int id, String productId);
    }
}

/*
 * Pairs a view that supplies unit, quantity and unit-price text and receives unit lists per
 * EGoodsAttrUnitType with a presenter that stores a total price, loads units and has a pay method
 * taking an id and unit.
 */
package com.bradatra.bradatra.order.contracts;

import com.bradatra.bradatra.base.emuns.EGoodsAttrUnitType;
import com.bradatra.bradatra.base.entities.ProductUnitInfo;
import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface OrderPostPayContract {
    interface View extends IView<Presenter> {
        String getPriceUnit();

        String getProduceNum();

        String getUnitPrice();


        void onGetUnitSuccessed(EGoodsAttrUnitType unitType, List<ProductUnitInfo.Item> units);
    }

    interface Presenter extends IPresenter {
        void setTotalPrice(String totalPrice);

        @NotNull
        void loadUnit(@NotNull EGoodsAttrUnitType unitType);

        void pay(int id, String unit);
    }
}

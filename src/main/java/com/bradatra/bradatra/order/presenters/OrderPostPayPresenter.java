/*
 * Drives the payment form for an order. pay checks the price, quantity and price-unit fields,
 * parses the quantity, and submits them with a total price stored earlier through setTotalPrice.
 * loadUnit supplies the unit list for a unit type: it fetches all units once and answers later
 * requests from the cached ProductUnitInfo. After a successful payment it shows a toast, posts the
 * returned order details on the bus and finishes the activity.
 */
package com.bradatra.bradatra.order.presenters;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.emuns.EGoodsAttrUnitType;
import com.bradatra.bradatra.base.entities.ProductUnitInfo;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.bradatra.common.base.ViewManager;
import com.bradatra.bradatra.common.event.BusProvider;
import com.bradatra.bradatra.order.api.ApiClient;
import com.bradatra.bradatra.order.contracts.OrderPostPayContract;
import com.bradatra.bradatra.order.entites.OrderDetailsInfo;
import com.bradatra.bradatra.order.event.PostBaozhengjinAddEvent;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class OrderPostPayPresenter extends AbsPresenter<OrderPostPayContract.View> implements OrderPostPayContract.Presenter {


    /**
     * 总价
     */
    private String mTotalPrice;

    /**
     * The unit lists, fetched by the first loadUnit and reused after it.
     */
    private ProductUnitInfo productUnitInfo;

    public OrderPostPayPresenter(OrderPostPayContract.View view) throws Exception {
        super(view);
    }

    @Override
    public void pay(int id, String unit) {

        // Checks run in the order price, quantity, unit. The first empty field stops the call with
        // its own toast, so the later fields are not examined.
        String unitPrice = mView.getUnitPrice();
        if(TextUtils.isEmpty(unitPrice)) {
            ToastUtils.showShort("请输入价格");
            return;
        }

        String quantity = mView.getProduceNum();
        if(TextUtils.isEmpty(quantity)) {
            ToastUtils.showShort("请输入数量");
            return;
        }

        String priceUnit = mView.getPriceUnit();
        if(TextUtils.isEmpty(priceUnit)) {
            ToastUtils.showShort("请选择价格单位");
            return;
        }

        // Only quantity is parsed: "10" becomes 10.0, while text such as "abc" throws
        // NumberFormatException here, before any request. Price and unit stay strings.
        double quantityDouble = Double.parseDouble(quantity);
        // Argument order is id, unit price, parsed quantity, total price, price unit. The total is
        // whatever setTotalPrice last stored, or null if it was never called.
        ApiClient.getApiService().addFuhuokuan(id, unitPrice, quantityDouble, mTotalPrice, priceUnit)
                .compose(RxHelper.<BeanWapper<OrderDetailsInfo>>main())
                .compose(RxHelper.<BeanWapper<OrderDetailsInfo>>handleResult())
                .compose(this.<BeanWapper<OrderDetailsInfo>>getActivityLifecycleProvider().<BeanWapper<OrderDetailsInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<OrderDetailsInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<OrderDetailsInfo> beanWapper) {
                        ToastUtils.showShort("操作成功");
                        OrderDetailsInfo orderDetailsInfo = beanWapper.getLocalData();
                        // The event is posted before the activity finishes. The Activity cast
                        // needs the view's context to be an Activity.
                        BusProvider.getInstance().post(new PostBaozhengjinAddEvent(orderDetailsInfo));
                        ViewManager.getInstance().finishActivity((Activity) mContext);
                    }
                });
    }

    /**
     * Stores the total for the next pay call. It has no effect on the current form until pay reads
     * it.
     */
    @Override
    public void setTotalPrice(String totalPrice) {
        this.mTotalPrice = totalPrice;
    }

    /**
     * After the first successful fetch, every call answers from the cache at once, without a
     * request. Two calls made before the first reply both fetch, and the later reply replaces the
     * cached value.
     */
    @Override
    public void loadUnit(EGoodsAttrUnitType type) {
        if (productUnitInfo != null) {
            doResult(type);
            return;
        }
        ApiClient.getApiService().getProductAttrUnitListV1()
                .compose(RxHelper.<BeanWapper<ProductUnitInfo>>main())
                .compose(RxHelper.<BeanWapper<ProductUnitInfo>>handleResult())
                .compose(this.<BeanWapper<ProductUnitInfo>>getActivityLifecycleProvider().<BeanWapper<ProductUnitInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<ProductUnitInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<ProductUnitInfo> wapper) {
                        productUnitInfo = wapper.getLocalData();
                        doResult(type);
                    }
                });
    }

    /**
     * Needs productUnitInfo to be set. It takes the list for this type from the shared unit info
     * and passes it back to the view with the type.
     */
    private void doResult(EGoodsAttrUnitType type) {
        mView.onGetUnitSuccessed(type, productUnitInfo.getList(type));
    }

}

/*
 * Drives the online order screen. loadData fetches the product's purchase info, keeps its
 * earnest-money rate, unit price and address id, hands the info to the view and then runs
 * calculatePrice, which reads the quantity and express charge from the view and pushes three
 * formatted amounts back. pay requires that stored info and picks one of three payment paths from
 * the view's EPayMode. Each successful order response overwrites orderId, which getPayOrderId
 * reports. The Ali and WeChat paths then hand the returned details to PayHelper, and the card path
 * opens a returned URL through RouterHuPoCard.
 */
package com.bradatra.home.presenters;

import android.app.Activity;

import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.entities.AddressInfo;
import com.bradatra.bradatra.base.entities.AliPayInfo;
import com.bradatra.bradatra.base.entities.WXPayInfo;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.bradatra.common.utils.DecimalUtil;
import com.bradatra.home.api.ApiClient;
import com.bradatra.home.contracts.OrdersOnlineContract;
import com.bradatra.home.entites.OrdersOnlineInfo;
import com.lib.beans.BeanWapper;
import com.lib.beans.HuPoCardPayInfo;
import com.lib.beans.RedirectUrlInfo;
import com.lib.pay.PayHelper;
import com.lib.pay.enums.EPayMode;
import com.lib.router.navigation.RouterHuPoCard;
import com.lib.router.service.HuPoCardModuleService;
import com.lib.router.service.UserModuleService;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;

/**
 * 在线下单
 */
public class OrdersOnlinePresenter extends AbsPresenter<OrdersOnlineContract.View> implements OrdersOnlineContract.Presenter {

    /**
     * Built once in the constructor against the screen's Activity; used only by the Ali and WeChat
     * paths.
     */
    PayHelper mPayHelper = null;
    private OrdersOnlineInfo mOrdersOnlineInfo;
    /**
     * Percentage from the loaded buy info, so 5 means 5%; stays 0 until loadData succeeds.
     */
    private double earnestMoneyRate;
    /**
     * Unit price, parsed from the string the buy info returns.
     */
    private float price;
    /**
     * Sent with every order request; keeps its previous value (0 at first) when the response has
     * no address.
     */
    private int addressId;
    /**
     * Overwritten by each successful order response, whichever payment path produced it.
     */
    private int orderId;

    /**
     * mContext comes from AbsPresenter and must already be an Activity after super(view), or the
     * cast below throws.
     */
    public OrdersOnlinePresenter(OrdersOnlineContract.View view) throws Exception {
        super(view);
        mPayHelper = new PayHelper((Activity) mContext);
    }

    @Override
    public void loadData(int productId) {
        // Initial load runs with the progress flag off; pay switches it back on.
        isShowProgressDialog = false;
        // Bound until the Activity's DESTROY event, so a response that arrives after the screen is
        // destroyed is dropped instead of reaching the view.
        ApiClient.getApiService().getOnlineBuyInfo(productId)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<OrdersOnlineInfo>>(mView) {

                    @Override
                    public void onNext(BeanWapper<OrdersOnlineInfo> beanWapper) {
                        OrdersOnlineInfo.BuyInfoEntity buyInfo = beanWapper.getLocalData().getBuyInfo();
                        AddressInfo androidAddress = beanWapper.getLocalData().getAndroidAddress();
                        // Only a present address updates addressId; a missing one leaves the old
                        // value in place.
                        if (androidAddress != null) {
                            addressId = androidAddress.getId();
                        }
                        earnestMoneyRate = buyInfo.getEarnestMoneyRate();
                        price = Float.parseFloat(buyInfo.getPrice());

                        // The fields above are set before calculatePrice runs, because it reads
                        // earnestMoneyRate and price.
                        mOrdersOnlineInfo = beanWapper.getLocalData();
                        mView.onLoadSuccessed(mOrdersOnlineInfo);
                        calculatePrice();
                    }
                });
    }

    /**
     * Example: rate 10, price 20, quantity 3 gives earnest money 0.1 × 3 × 20 = 6 and goods money
     * 3 × 20 = 60. The total is 66, or 74 with an express charge of 8. The view receives total,
     * goods money and earnest money, in that order, as strings from DecimalUtil.
     */
    @Override
    public void calculatePrice() {
        // 保证金 01-计算保证金
        int num = Integer.parseInt(mView.getProductNum());
        // Turns the percentage into a fraction before multiplying by quantity and unit price.
        double bzjPrice = earnestMoneyRate * 1.0 / 100;
        bzjPrice = bzjPrice * num * price;

        // 商家货款
        double moneyPrice = num * price;

        // 总价
        double totalPrice = bzjPrice + moneyPrice;

        // 是否需要物流
        if (mView.getExpressPrice() > 0) {
            // Only a positive express charge is added; zero or a negative value leaves the total
            // unchanged.
            totalPrice += mView.getExpressPrice();
        }

        // 显示
        mView.onCalculatePrice(DecimalUtil.doubleToString(totalPrice),
                DecimalUtil.doubleToString(moneyPrice),
                DecimalUtil.doubleToString(bzjPrice));

    }


    /**
     * Returns quietly until loadData has stored the order info. A pay mode other than the three
     * handled ones sends no request.
     */
    @Override
    public void pay() {
        if (mOrdersOnlineInfo == null) {
            return;
        }
        isShowProgressDialog = true;
        OrdersOnlineInfo.ProductInfoEntity goodsInfo = mOrdersOnlineInfo.getProductInfo();
        // The address fields sent come from the loaded info, while the address id comes from the
        // separately stored addressId.
        AddressInfo addressInfo = mOrdersOnlineInfo.getAndroidAddress();

        String number = mView.getProductNum();
        EPayMode payMode = mView.getPayType();

        if (payMode == EPayMode.WECHAT) {
            wxPay(number, goodsInfo, addressInfo);
        } else if (payMode == EPayMode.ALI) {
            aliPay(number, goodsInfo, addressInfo);
        } else if (payMode == EPayMode.CARD) {
            huPoCardPay(number, goodsInfo, addressInfo);
        }
    }

    /**
     * The card path has two outcomes. If the user's status is not yet checked, it only requests a
     * redirect URL and opens it, with no order placed and orderId untouched. Otherwise it places
     * the order with the same arguments as the other modes and opens the returned pay URL.
     */
    private void huPoCardPay(String number, OrdersOnlineInfo.ProductInfoEntity goodsInfo, AddressInfo addressInfo) {
        // 未验证
        if (!UserModuleService.getInstance().isHpStatusChecked()) {
            HuPoCardModuleService.getInstance().setVerified(this).subscribeWith(new CommonSubscriber<BeanWapper<RedirectUrlInfo>>(mView) {

                @Override
                public void onNext(BeanWapper<RedirectUrlInfo> beanWapper) {
                    RouterHuPoCard.goWeb(beanWapper.getLocalData().getRedirectUrl());
                }
            });
            // Stops here so that an unchecked user never reaches the order request below.
            return;
        }

        // 已验证
        Flowable<BeanWapper<HuPoCardPayInfo>> flowable = HuPoCardModuleService.getInstance().payWhitHuPoCard(
                this, goodsInfo.getId(), goodsInfo.getPrice(),
                number, "" + goodsInfo.getUnit(),
                addressInfo.getAddress(), addressInfo.getPhone(),
                addressInfo.getRealname(), addressId);

        // The service may hand back no request; in that case nothing is sent and nothing is shown.
        if (flowable == null) {
            return;
        }

        // Subscribed as the service returns it; no RxHelper or lifecycle transformers are added
        // here, unlike the Ali and WeChat paths.
        flowable.subscribeWith(new CommonSubscriber<BeanWapper<HuPoCardPayInfo>>(mView) {
            @Override
            public void onNext(BeanWapper<HuPoCardPayInfo> beanWapper) {
                HuPoCardPayInfo info = beanWapper.getLocalData();
                // The order id is stored before leaving for the web page, so getPayOrderId can
                // report it afterwards.
                orderId = info.getOrderId();
                RouterHuPoCard.goWeb(info.getPayUrl());
            }
        });
    }


    /**
     * Widens the int order id to long; it is 0 until an order response arrives.
     */
    @Override
    public long getPayOrderId() {
        return orderId;
    }

    /**
     * Sends the product id, price, quantity string, unit turned into a string, the address fields
     * and addressId. On success it stores the order id and passes the pay info to
     * PayHelper.aliPay.
     */
    private void aliPay(String number, OrdersOnlineInfo.ProductInfoEntity goodsInfo, AddressInfo addressInfo) {
        ApiClient.getApiService().payWhitAli(goodsInfo.getId(), goodsInfo.getPrice(),
                number, "" + goodsInfo.getUnit(),
                addressInfo.getAddress(), addressInfo.getPhone(),
                addressInfo.getRealname(), addressId)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<AliPayInfo>>(mView) {

                    @Override
                    public void onNext(BeanWapper<AliPayInfo> beanWapper) {
                        AliPayInfo aliPayInfo = beanWapper.getLocalData();
                        orderId = aliPayInfo.getOrderId();
                        mPayHelper.aliPay(aliPayInfo.getPayInfo());
                    }
                });
    }

    /**
     * Uses the same request arguments as aliPay; the response carries a nested pay-info object
     * instead of a single value.
     */
    private void wxPay(String number, OrdersOnlineInfo.ProductInfoEntity goodsInfo, AddressInfo addressInfo) {
        ApiClient.getApiService().payWhitWX(goodsInfo.getId(), goodsInfo.getPrice(),
                number, "" + goodsInfo.getUnit(),
                addressInfo.getAddress(), addressInfo.getPhone(),
                addressInfo.getRealname(), addressId)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<WXPayInfo>>(mView) {

                    @Override
                    public void onNext(BeanWapper<WXPayInfo> beanWapper) {
                        WXPayInfo wxPayInfo = beanWapper.getLocalData();
                        WXPayInfo.PayInfoEntity info = wxPayInfo.getPayInfo();
                        orderId = wxPayInfo.getOrderId();

                        // The WeChat fields are passed in the order app id, partner id, prepay id,
                        // package, nonce string, timestamp and sign, which is the order
                        // PayHelper.wechatPay takes them in.
                        mPayHelper.wechatPay(info.getAppid(), info.getPartnerid(),
                                info.getPrepayid(), info.getPackageX(), info.getNoncestr(),
                                info.getTimestamp(), info.getSign());

                    }
                });
    }
}

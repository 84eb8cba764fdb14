/*
 * Backs an order-confirmation screen for buying stock entries of one product. loadData sends the
 * chosen entries as a JSON array and caches the returned order summary. pay() reads that summary
 * and the pay mode from the view, then routes to WeChat, Alipay or card payment. Each payment path
 * posts the product id, price, bought list and address, records the returned order id and hands
 * off to PayHelper or a web page. pay() is a no-op until loadData has succeeded, and getPayOrderId
 * returns 0 until a payment request succeeds.
 */
package com.bradatra.home.presenters;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.entities.AddressInfo;
import com.bradatra.bradatra.base.entities.AliPayInfo;
import com.bradatra.bradatra.base.entities.WXPayInfo;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.home.api.ApiClient;
import com.bradatra.home.contracts.OrdersOnlineParterContract;
import com.bradatra.home.entites.OrdersOnlineInfo;
import com.bradatra.home.entites.StockInfo;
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

import java.util.List;

/**
 * 确认订单页面P
 */

public class OrdersOnlineParterPresenter extends AbsPresenter<OrdersOnlineParterContract.View> implements OrdersOnlineParterContract.Presenter {

    /**
     * Summary from the last successful loadData; while it is null, pay() returns at once.
     */
    private OrdersOnlineInfo mOrdersOnlineInfo;

    /**
     * Created in the constructor by casting mContext to Activity, so a non-Activity context makes
     * construction throw ClassCastException.
     */
    PayHelper mPayHelper = null;

    public OrdersOnlineParterPresenter(OrdersOnlineParterContract.View view) throws Exception {
        super(view);
        mPayHelper = new PayHelper((Activity) mContext);
    }

    @Override
    public void loadData(int productId, List<StockInfo> buyList) {
        // The order summary loads without the inherited progress-dialog flag; pay() turns it back
        // on.
        isShowProgressDialog = false;

        // Each entry becomes an object with keys id, amount and price. amount is the clamped
        // getNum(), so 7 typed against 5 remaining is sent as 5. price stays a string, and an
        // empty buyList sends "[]".
        JsonArray jsonArray = new JsonArray();
        for (StockInfo item : buyList) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", item.getId());
            jsonObject.addProperty("amount", item.getNum());
            jsonObject.addProperty("price", item.getPrice());
            jsonArray.add(jsonObject);
        }
        String stockList = jsonArray.toString();

        ApiClient.getApiService().getOnlinePartnerBuyInfo(productId, stockList)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<OrdersOnlineInfo>>(mView) {

                    @Override
                    public void onNext(BeanWapper<OrdersOnlineInfo> response) {
                        // Cached before the view is notified, so a pay() call triggered from
                        // onLoadSuccessed already sees it.
                        mOrdersOnlineInfo = response.getLocalData();
                        mView.onLoadSuccessed(mOrdersOnlineInfo);
                    }

                });
    }


    @Override
    public void pay() {
        if (mOrdersOnlineInfo == null) {
            return;
        }
        // Payment requests run with the progress-dialog flag on.
        isShowProgressDialog = true;
        OrdersOnlineInfo.ProductInfoEntity productInfo = mOrdersOnlineInfo.getProductInfo();
        AddressInfo addressInfo = mOrdersOnlineInfo.getAndroidAddress();

        // A pay mode other than the three handled below builds the bought-list JSON and then does
        // nothing.
        EPayMode payMode = mView.getPayType();

        // Uses the bought list returned by the server, not the buyList sent in loadData,
        // serialized with a fresh Gson instance.
        List<OrdersOnlineInfo.ProductNum> productNum = mOrdersOnlineInfo.getBoughtList().getList();
        Gson gson = new Gson();
        String boughtJson = gson.toJson(productNum);

        if (payMode == EPayMode.WECHAT) {
            wxPay(boughtJson, productInfo, addressInfo);
        } else if (payMode == EPayMode.ALI) {
            aliPay(boughtJson, productInfo, addressInfo);
        } else if (payMode == EPayMode.CARD) {
            huPoCardPay(boughtJson, productInfo, addressInfo);
        }

    }

    //保存订单
    private int orderId;

    /**
     * If the card status has not been checked, it requests verification and opens the returned
     * redirect URL instead of paying. The method then returns, so the user must call pay() again
     * afterwards to actually pay.
     */
    private void huPoCardPay(String boughtJson, OrdersOnlineInfo.ProductInfoEntity productInfo,
                             AddressInfo addressInfo) {
        if (!UserModuleService.getInstance().isHpStatusChecked()) {
            HuPoCardModuleService.getInstance().setVerified(this)
                    .subscribeWith(new CommonSubscriber<BeanWapper<RedirectUrlInfo>>(mView) {


                        @Override
                        public void onNext(BeanWapper<RedirectUrlInfo> response) {
                            RouterHuPoCard.goWeb(response.getLocalData().getRedirectUrl());
                        }

                    });
            return;
        }

        // Taken from the cached summary; productInfo came from the same object, so this is the
        // same price as productInfo.getPrice().
        String money = mOrdersOnlineInfo.getProductInfo().getPrice();
        Flowable<BeanWapper<HuPoCardPayInfo>> flowable = HuPoCardModuleService.getInstance().payPartnerWhitHuPoCard(this,
                productInfo.getId(), money, boughtJson,
                addressInfo.getAddress(), addressInfo.getPhone(), addressInfo.getRealname());
        // The card service may hand back null; the payment then ends with no callback to the view.
        if (flowable == null) {
            return;
        }
        // Subscribed as returned by the service, without the RxHelper and lifecycle steps applied
        // to the Alipay and WeChat requests.
        flowable.subscribeWith(new CommonSubscriber<BeanWapper<HuPoCardPayInfo>>(mView) {

            @Override
            public void onNext(BeanWapper<HuPoCardPayInfo> response) {
                HuPoCardPayInfo data = response.getLocalData();
                // Stored before the pay page opens, so getPayOrderId can report the order once the
                // user comes back.
                orderId = data.getOrderId();
                RouterHuPoCard.goWeb(data.getPayUrl());
            }

        });
    }

    /**
     * Same request fields as the WeChat and card paths; only the endpoint and the shape of the
     * response differ.
     */
    private void aliPay(String boughtJson, OrdersOnlineInfo.ProductInfoEntity productInfo, AddressInfo addressInfo) {
        String money = mOrdersOnlineInfo.getProductInfo().getPrice();
        ApiClient.getApiService().payPartnerWhitAli(productInfo.getId(), money, boughtJson,
                addressInfo.getAddress(), addressInfo.getPhone(), addressInfo.getRealname())
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<AliPayInfo>>(mView) {

                    @Override
                    public void onNext(BeanWapper<AliPayInfo> response) {
                        AliPayInfo aliPayInfo = response.getLocalData();
                        // orderId is recorded before the Alipay SDK is started with the signed
                        // order string from the response.
                        orderId = aliPayInfo.getOrderId();
                        mPayHelper.aliPay(aliPayInfo.getPayInfo());


                    }

                });
    }

    /**
     * Forwards the seven prepay fields from the response to PayHelper unchanged and in the order
     * its wechatPay method takes them.
     */
    private void wxPay(String boughtJson, OrdersOnlineInfo.ProductInfoEntity productInfo,
                       AddressInfo addressInfo) {
        String money = mOrdersOnlineInfo.getProductInfo().getPrice();
        ApiClient.getApiService().payPartnerWhitWX(productInfo.getId(), money, boughtJson,
                addressInfo.getAddress(), addressInfo.getPhone(), addressInfo.getRealname())
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<WXPayInfo>>(mView) {

                    @Override
                    public void onNext(BeanWapper<WXPayInfo> response) {
                        WXPayInfo wxPayInfo = response.getLocalData();
                        WXPayInfo.PayInfoEntity payInfo = wxPayInfo.getPayInfo();
                        orderId = wxPayInfo.getOrderId();
                        mPayHelper.wechatPay(payInfo.getAppid(), payInfo.getPartnerid(), payInfo.getPrepayid()
                                , payInfo.getPackageX(), payInfo.getNoncestr(), payInfo.getTimestamp(), payInfo.getSign());
                    }

                });
    }

    /**
     * The int order id widened to long; it is 0 until one of the three payment responses arrives,
     * and it keeps the latest id if pay() runs more than once.
     */
    @Override
    public long getPayOrderId() {
        return orderId;
    }

}

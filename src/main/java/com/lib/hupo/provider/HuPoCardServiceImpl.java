/*
 * Builds the card service's requests for other modules. Each method takes its service call from
 * ApiClient, applies the same main and handleResult transformers plus the presenter's DESTROY
 * binding, and returns the Flowable unsubscribed. Retrofit's Flowables are cold, so no request is
 * sent until the caller subscribes.
 */
package com.lib.hupo.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.common.contract.BasePresenter;
import com.lib.beans.BeanWapper;
import com.lib.beans.HuPoCardPayInfo;
import com.lib.beans.RedirectUrlInfo;
import com.lib.hupo.api.ApiClient;
import com.lib.router.service.HuPoCardService;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;

/**
 * The card module's service. Each call is bound to the presenter's activity and the caller
 * subscribes.
 */
@Route(path = "/hupo/service")
public class HuPoCardServiceImpl implements HuPoCardService {
    /**
     * No setup is needed, because every request gets its service from ApiClient when it is called.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public Flowable<BeanWapper<RedirectUrlInfo>> setVerified(BasePresenter presenter) {
        return ApiClient.getApiService().setVerified()
                .compose(RxHelper.<BeanWapper<RedirectUrlInfo>>main())
                .compose(RxHelper.<BeanWapper<RedirectUrlInfo>>handleResult())
                .compose(presenter.<BeanWapper<RedirectUrlInfo>>bindEvent(ActivityEvent.DESTROY));
    }

    @Override
    public Flowable<BeanWapper<HuPoCardPayInfo>> payWhitHuPoCard(BasePresenter presenter, int productId, String price, String number, String unit, String address, String phone, String realname, int addressId) {
        // Arguments map by position to the form fields productId, unitPrice, number, unit,
        // shippingAddress, shippingPhone, shippingRealname and addressId. Two String arguments
        // swapped here would still compile.
        return ApiClient.getApiService().payWhitHuPoCard(productId, price, number, unit, address, phone, realname, addressId)
                .compose(RxHelper.<BeanWapper<HuPoCardPayInfo>>main())
                .compose(RxHelper.<BeanWapper<HuPoCardPayInfo>>handleResult())
                .compose(presenter.<BeanWapper<HuPoCardPayInfo>>bindEvent(ActivityEvent.DESTROY));
    }

    @Override
    public Flowable<BeanWapper<HuPoCardPayInfo>> payPartnerWhitHuPoCard(BasePresenter presenter, int productId, String money, String buyInfoJson, String address, String phone, String realname) {
        // money is sent as the price field and buyInfoJson as buyInfo, so the caller must already
        // have serialized the purchase details into that string.
        return ApiClient.getApiService().payPartnerWhitHuPoCard(productId, money, buyInfoJson, address, phone, realname)
                .compose(RxHelper.<BeanWapper<HuPoCardPayInfo>>main())
                .compose(RxHelper.<BeanWapper<HuPoCardPayInfo>>handleResult())
                .compose(presenter.<BeanWapper<HuPoCardPayInfo>>bindEvent(ActivityEvent.DESTROY));
    }
}

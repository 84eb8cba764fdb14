/*
 * Contract that the card payment module implements. Each call takes the presenter it works for and
 * returns a Flowable of a wrapped server reply.
 */
package com.lib.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.bradatra.bradatra.common.contract.BasePresenter;
import com.lib.beans.BeanWapper;
import com.lib.beans.HuPoCardPayInfo;
import com.lib.beans.RedirectUrlInfo;

import io.reactivex.Flowable;

/**
 * The card payment module's service, found through ARouter by this interface's name.
 */
public interface HuPoCardService extends IProvider {

    Flowable<BeanWapper<RedirectUrlInfo>> setVerified(BasePresenter presenter);

    /**
     * Buyer payment. Price, quantity and unit are strings, followed by the delivery address,
     * phone, name and the address id.
     */
    Flowable<BeanWapper<HuPoCardPayInfo>> payWhitHuPoCard(BasePresenter presenter, int productId, String price, String number, String unit, String address, String phone, String realname, int addressId);

    /**
     * Partner payment. It takes a money string and the purchase details serialized as JSON, plus
     * address fields but no address id.
     */
    Flowable<BeanWapper<HuPoCardPayInfo>> payPartnerWhitHuPoCard(BasePresenter presenter, int productId, String money, String buyInfoJson, String address, String phone, String realname);
}

package com.lib.hupo.api;

import com.bradatra.bradatra.base.entities.HuPoCardInfoWapper;
import com.bradatra.bradatra.base.entities.Response;
import com.lib.beans.BeanWapper;
import com.lib.beans.HuPoCardPayInfo;
import com.lib.beans.RedirectUrlInfo;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The card service's calls. Its verification and payment pages are web pages at the addresses these
 * calls answer with.
 */
public interface ApiService {

    //获取卡验证页面地址
    @POST("hupo/setVerifiedV1?terminal=app")
    Flowable<Response<BeanWapper<RedirectUrlInfo>>> setVerified();

    //银行卡支付
    @FormUrlEncoded
    @POST("hupo/setOrderOnlineBuyV1?terminal=app")
    Flowable<Response<BeanWapper<HuPoCardPayInfo>>> payWhitHuPoCard(@Field("productId") int id, @Field("unitPrice") String price, @Field("number") String number, @Field("unit") String unit, @Field("shippingAddress") String address, @Field("shippingPhone") String phone, @Field("shippingRealname") String name, @Field("addressId") int addressId);

    //伙伴银行卡支付
    @FormUrlEncoded
    @POST("hupo/setPartnerOrderOnlineBuyV1?terminal=app")
    Flowable<Response<BeanWapper<HuPoCardPayInfo>>> payPartnerWhitHuPoCard(@Field("productId") int id, @Field("price") String price, @Field("buyInfo") String buyInfo, @Field("shippingAddress") String address, @Field("shippingPhone") String phone, @Field("shippingRealname") String name);

    //我的卡包
    @GET("hupo/getCardListV1")
    Flowable<Response<BeanWapper<HuPoCardInfoWapper>>> getCardList();
}

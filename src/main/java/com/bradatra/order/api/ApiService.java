/*
 * Declares the Retrofit endpoints for the order module: a paged order list, an order detail, and
 * two endpoints that restart payment by WeChat or Alipay. Each call returns a Flowable of Response
 * wrapping a BeanWapper, which the presenters unwrap with getLocalData().
 */
package com.bradatra.order.api;

import com.bradatra.bradatra.base.entities.AliPayInfo;
import com.bradatra.bradatra.base.entities.Response;
import com.bradatra.bradatra.base.entities.WXPayInfo;
import com.bradatra.order.entities.OrderListItemInfo;
import com.bradatra.order.entities.PaySuccessfulInfo;
import com.lib.beans.BeanWapper;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {


    /**
     * The path fixes nType=1, and Retrofit appends lastId as the paging cursor and node as the tab
     * filter.
     */
    @GET("order/getListAppV1?nType=1")
    Flowable<Response<BeanWapper<OrderListItemInfo>>> getOrderList(@Query("lastId") long lastId, @Query("node") String node);

    @GET("order/getDetailV1")
    Flowable<Response<BeanWapper<PaySuccessfulInfo>>> getOrderDetailV1(@Query("id") long id);


    @FormUrlEncoded
    @POST("order/SetContinuePayWechatV1?terminal=app")
    Flowable<Response<BeanWapper<WXPayInfo>>> payWhitWX(
            @Field("fuhuokuanId") String fuhuokuanId
    );

    @FormUrlEncoded
    @POST("order/setContinuePayAlipayV1?terminal=app")
    Flowable<Response<BeanWapper<AliPayInfo>>> payWhitAli(
            @Field("fuhuokuanId") String fuhuokuanId
    );
}

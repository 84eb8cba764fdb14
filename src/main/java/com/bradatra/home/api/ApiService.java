/*
 * Declares the home module's backend endpoints as Retrofit methods, each returning an RxJava
 * Flowable of a Response wrapper. Single objects come in BeanWapper and category lists come in
 * BeanListWapper. GET endpoints send @Query parameters, and POST endpoints are @FormUrlEncoded and
 * send @Field values. Instances come from ApiClient.getApiService(), and no request is sent until
 * the returned Flowable is subscribed.
 */
package com.bradatra.home.api;

import com.bradatra.bradatra.base.entities.AliPayInfo;
import com.bradatra.bradatra.base.entities.BeanListWapper;
import com.bradatra.bradatra.base.entities.Response;
import com.bradatra.bradatra.base.entities.WXPayInfo;
import com.bradatra.bradatra.common.entities.Void;
import com.bradatra.home.entites.FirstCateInfo;
import com.bradatra.home.entites.HomeData;
import com.bradatra.home.entites.OrdersOnlineInfo;
import com.bradatra.home.entites.ProductCateInfo;
import com.bradatra.home.entites.ProductDetailInfo;
import com.bradatra.home.entites.ProductHostInfo;
import com.bradatra.home.entites.ProductStockListInfo;
import com.bradatra.home.entites.SaleMessageInfo;
import com.bradatra.home.entites.SecondCateInfo;
import com.bradatra.home.entites.ThirdCateInfo;
import com.lib.beans.BeanWapper;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Some paths carry a fixed query: the hot list always asks for lastId=0, and every payment
 * endpoint adds terminal=app. The getOnlineBuyInfoV1 path is used twice, once as a GET with
 * productId and once as a form POST that also sends buyInfo. Regular payments send unitPrice,
 * number, unit and addressId, while partner payments send a single price and a buyInfo string with
 * no addressId. Prices and quantities travel as strings and product ids as int, but
 * getProductStockListV1 takes lastId as a long. The third-category method sends its descendCateId
 * under the query name cateId.
 */
public interface ApiService {

    //获取首页数据
    @GET("recommend/getMiniProgramHomeV1")
    Flowable<Response<BeanWapper<HomeData>>> getHomeData();

    //获取热门搜索词
    @GET("product/getProductHotListV1?lastId=0")
    Flowable<Response<BeanWapper<ProductHostInfo>>> getProductHotList();

    /**
     * Takes no parameters and returns a single SaleMessageInfo wrapped in BeanWapper, in the same
     * way getHomeData does.
     */
    @GET("foundation/getSaleMessageV1")
    Flowable<Response<BeanWapper<SaleMessageInfo>>> getSaleMessage();

    //分页数据加载
    @GET("product/getProductListV1")
    Flowable<Response<BeanWapper<ProductCateInfo>>> getProductListV1(@Query("lastId") int lastId, @Query("productName") String productName, @Query("cateID") String cateId);

    //详情
    @GET("product/getProductDetailV2")
    Flowable<Response<BeanWapper<ProductDetailInfo>>> loadProductDetail(@Query("id") int id);

    //获取参考售价
    @GET("product/getProductStockListV1")
    Flowable<Response<BeanWapper<ProductStockListInfo>>> getProductStockListV1(@Query("lastId") long lastId, @Query("productId") int productId);

    //设置商品搜索结果
    @FormUrlEncoded
    @POST("product/setProductSearchResultV1")
    Flowable<Response<BeanWapper<Void>>> setProductSearchResult(@Field("phone") String phone, @Field("content") String content);

    //获取一级分类列表
    @GET("product/getFirstCateListV1")
    Flowable<Response<BeanListWapper<FirstCateInfo>>> getFirstCateListV1();

    //获取二级分类列表
    @GET("product/getCateListByFirstCateIDV1")
    Flowable<Response<BeanListWapper<SecondCateInfo>>> getCateListByFirstCateIDV1(@Query("cateId") String cateId);

    //获取三级分类
    @GET("product/getThirdCateListByFirstCateIDV1")
    Flowable<Response<BeanListWapper<ThirdCateInfo>>> getThirdCateListByFirstCateIDV1(@Query("cateId") String descendCateId);

    //用户找货
    @FormUrlEncoded
    @POST("foundation/setFindingGoodsV2")
    Flowable<Response<BeanWapper<Void>>> setFindingGoodsV2(@Field("content") String name, @Field("productNorm") String norm, @Field("expectPrice") String expectPrice, @Field("needNumber") String number, @Field("note") String note);

    //获取商品购买信息
    @GET("order/getOnlineBuyInfoV1")
    Flowable<Response<BeanWapper<OrdersOnlineInfo>>> getOnlineBuyInfo(@Query("productId") int id);

    //获取伙伴商品购买信息
    @FormUrlEncoded
    @POST("order/getOnlineBuyInfoV1")
    Flowable<Response<BeanWapper<OrdersOnlineInfo>>> getOnlinePartnerBuyInfo(@Field("productId") int id, @Field("buyInfo") String info);

    /************************************************微信支付/支付宝支付******************************************/

    //微信支付
    @FormUrlEncoded
    @POST("order/setOrderOnlineBuyV1?terminal=app")
    Flowable<Response<BeanWapper<WXPayInfo>>> payWhitWX(@Field("productId") int id, @Field("unitPrice") String price, @Field("number") String number, @Field("unit") String unit, @Field("shippingAddress") String address, @Field("shippingPhone") String phone, @Field("shippingRealname") String name, @Field("addressId") int addressId);

    //支付宝支付
    @FormUrlEncoded
    @POST("order/setOnlineBuyAliPayV1?terminal=app")
    Flowable<Response<BeanWapper<AliPayInfo>>> payWhitAli(@Field("productId") int id, @Field("unitPrice") String price, @Field("number") String number, @Field("unit") String unit, @Field("shippingAddress") String address, @Field("shippingPhone") String phone, @Field("shippingRealname") String name, @Field("addressId") int addressId);


    //伙伴微信支付
    @FormUrlEncoded
    @POST("order/setPartnerOrderOnlineBuyV1?terminal=app")
    Flowable<Response<BeanWapper<WXPayInfo>>> payPartnerWhitWX(@Field("productId") int id, @Field("price") String price, @Field("buyInfo") String buyInfo, @Field("shippingAddress") String address, @Field("shippingPhone") String phone, @Field("shippingRealname") String name);

    //伙伴支付宝支付
    @FormUrlEncoded
    @POST("order/setPartnerOnlineBuyAliPayV1?terminal=app")
    Flowable<Response<BeanWapper<AliPayInfo>>> payPartnerWhitAli(@Field("productId") int id, @Field("price") String price, @Field("buyInfo") String buyInfo, @Field("shippingAddress") String address, @Field("shippingPhone") String phone, @Field("shippingRealname") String name);

    //收藏
    @GET("product/setCollectionV1")
    Flowable<Response<BeanWapper<Void>>> productCollection(@Query("productId") int id);

}

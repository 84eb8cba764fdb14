/*
 * Declares the product backend calls as a Retrofit interface. Every path comes from APIConstants,
 * and every call returns an RxJava Flowable wrapping the shared Response type. ApiClient turns the
 * interface into a working service; with Retrofit's RxJava adapter, the request goes out only when
 * the Flowable is subscribed. GET methods put their arguments in the URL query string, while
 * @FormUrlEncoded POST methods send their @Field values as a form body. Product lists and searches
 * page by a lastId value. Places load as a cascade from country to province to city, and uploads
 * send one multipart file each.
 */
package com.bradatra.seafood.product.api;

import com.bradatra.bradatra.base.entities.BeanListWapper;
import com.bradatra.bradatra.base.entities.ProductUnitInfo;
import com.bradatra.bradatra.base.entities.Response;
import com.bradatra.bradatra.common.entities.Void;
import com.bradatra.seafood.product.entities.CountryInfo;
import com.bradatra.seafood.product.entities.EditGoodsInfo;
import com.bradatra.seafood.product.entities.GoodsListItem;
import com.bradatra.seafood.product.entities.ProductCateInfo;
import com.bradatra.seafood.product.entities.ProductDetailsInfo;
import com.bradatra.seafood.product.entities.UploadImageInfo;
import com.lib.beans.BeanWapper;

import io.reactivex.Flowable;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import static com.bradatra.seafood.product.constants.APIConstants.CREATE_NEW_GOODS_UPDATES;
import static com.bradatra.seafood.product.constants.APIConstants.GET_CITY_LIST;
import static com.bradatra.seafood.product.constants.APIConstants.GET_COUNTRY_LSIT;
import static com.bradatra.seafood.product.constants.APIConstants.GET_EDIT_GOODS_INFO;
import static com.bradatra.seafood.product.constants.APIConstants.GET_GOODS_ATTR_UNIT_LIST;
import static com.bradatra.seafood.product.constants.APIConstants.GET_GOODS_CATEGOREY;
import static com.bradatra.seafood.product.constants.APIConstants.GET_PRODUCT_DATAILS;
import static com.bradatra.seafood.product.constants.APIConstants.GET_PROVINCE_LIST;
import static com.bradatra.seafood.product.constants.APIConstants.GOODS_lIST;
import static com.bradatra.seafood.product.constants.APIConstants.SEARCH_PRODUCTS_BY_KEYWORDS;
import static com.bradatra.seafood.product.constants.APIConstants.SET_GOODS_OFFLINE;
import static com.bradatra.seafood.product.constants.APIConstants.SET_GOODS_ONLINE;
import static com.bradatra.seafood.product.constants.APIConstants.UPLOAD_PIC;
import static com.bradatra.seafood.product.constants.APIConstants.UPLOAD_VOIDEO;

public interface ApiService {

    //获取商品详情
    @GET(GET_PRODUCT_DATAILS)
    Flowable<Response<BeanWapper<ProductDetailsInfo>>> getProductDetails(@Query("id") int productId);

    //获取商品列表(上架和已下架)
    @FormUrlEncoded
    @POST(GOODS_lIST)
    Flowable<Response<BeanWapper<GoodsListItem>>> getGoodsList(@Field("lastId") long lastId,
                                                               @Field("status") int status);

    //搜索产品带上lastid
    @GET(SEARCH_PRODUCTS_BY_KEYWORDS)
    Flowable<Response<BeanWapper<GoodsListItem>>> searchGoodsKeyword(@Query("lastId") long lastId,
                                                                     @Query("search") String search);
    //上板
    @FormUrlEncoded
    @POST(SET_GOODS_ONLINE)
    Flowable<Response<Void>> setGoodsOnline(@Field("id") String id);

    //下板
    @FormUrlEncoded
    @POST(SET_GOODS_OFFLINE)
    Flowable<Response<Void>> setGoodsOffline(@Field("id") String id);

    //商品列表分类
    @GET(GET_GOODS_CATEGOREY)
    Flowable<Response<BeanListWapper<ProductCateInfo>>> getProductCateListV1();

    //拉取产品规格单位
    @GET(GET_GOODS_ATTR_UNIT_LIST)
    Flowable<Response<BeanWapper<ProductUnitInfo>>> getProductAttrUnitListV1();

    //获取商品详情内容
    @POST(GET_EDIT_GOODS_INFO)
    Flowable<Response<BeanWapper<EditGoodsInfo>>> getEditGoodsInfo(@Query("id") String id);

    //拉取国家列表
    @GET(GET_COUNTRY_LSIT)
    Flowable<Response<BeanWapper<CountryInfo>>> getCountryListV1();

    //根据国家id获取省份
    @GET(GET_PROVINCE_LIST)
    Flowable<Response<BeanWapper<CountryInfo>>> getProvinceByCountryId(@Query("countryId") int countryId);

    //根据省份获得城市列表
    @GET(GET_CITY_LIST)
    Flowable<Response<BeanWapper<CountryInfo>>> getCityByProvinceId(@Query("provinceId") int provinceId);

    //新建|更新商品
    @FormUrlEncoded
    @POST(CREATE_NEW_GOODS_UPDATES)
    Flowable<Response<Void>> createGoods(@Field("cate") String cate,
                                         @Field("title") String title,
                                         @Field("productNorm") String productNorm,
                                         @Field("packNorm") String packNorm,
                                         @Field("placeOrigin") String placeOrigin,
                                         @Field("storageWay") String storageWay,
                                         @Field("fishingDate") String fishingDate,
                                         @Field("validityTerm") String validityTerm,
                                         @Field("tradeWay") String tradeWay,
                                         @Field("imgList") String imgList,
                                         @Field("videos") String videos,
                                         @Field("price") String price,
                                         @Field("stocks") String stocks,
                                         @Field("helfTime") String helfTime,
                                         @Field("content") String content,
                                         @Field("minDeliver") String minDeliver,
                                         @Field("detailImages") String detailImages,
                                         @Field("fishingWay") String fishingWay,
                                         @Field("entryPortDate") String entryPortDate,
                                         @Field("isUltralow") int isUltralow,
                                         @Field("titleLabelId") String titleLabelId,
                                         @Field("packPrice") String packPrice,
                                         @Field("packPriceValidity") String packPriceValidity,
                                         @Field("owner") int owner,
                                         @Field("commissionRate") String commissionRate
    );
    //更新商品
    @FormUrlEncoded
    @POST(CREATE_NEW_GOODS_UPDATES)
    Flowable<Response<Void>> updateGoods(@Field("id") String id,
                                         @Field("cate") String cate,
                                         @Field("title") String title,
                                         @Field("productNorm") String productNorm,
                                         @Field("packNorm") String packNorm,
                                         @Field("placeOrigin") String placeOrigin,
                                         @Field("storageWay") String storageWay,
                                         @Field("fishingDate") String fishingDate,
                                         @Field("validityTerm") String validityTerm,
                                         @Field("tradeWay") String tradeWay,
                                         @Field("imgList") String imgList,
                                         @Field("videos") String videos,
                                         @Field("price") String price,
                                         @Field("stocks") String stocks,
                                         @Field("helfTime") String helfTime,
                                         @Field("content") String content,
                                         @Field("minDeliver") String minDeliver,
                                         @Field("detailImages") String detailImages,
                                         @Field("fishingWay") String fishingWay,
                                         @Field("entryPortDate") String entryPortDate,
                                         @Field("isUltralow") int isUltralow,
                                         @Field("titleLabelId") String titleLabelId,
                                         @Field("packPrice") String packPrice,
                                         @Field("packPriceValidity") String packPriceValidity,
                                         @Field("owner") int owner,
                                         @Field("commissionRate") String commissionRate
    );

    @Multipart
    @POST(UPLOAD_PIC)
    Flowable<Response<BeanWapper<UploadImageInfo>>> uploadImage(@Part MultipartBody.Part file);

    /**
     * Uses the same multipart form as uploadImage but posts to the video path. Its reply is also
     * typed as UploadImageInfo, so image and video uploads parse to the same result type.
     */
    @Multipart
    @POST(UPLOAD_VOIDEO)
    Flowable<Response<BeanWapper<UploadImageInfo>>> uploadVideo(@Part MultipartBody.Part file);
}

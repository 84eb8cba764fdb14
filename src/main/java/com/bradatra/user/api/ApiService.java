package com.bradatra.user.api;

import com.bradatra.bradatra.base.entities.AddressInfo;
import com.bradatra.bradatra.base.entities.Response;
import com.bradatra.bradatra.common.entities.Void;
import com.bradatra.user.entities.AddressListInfo;
import com.bradatra.user.entities.BudgetListInfo;
import com.bradatra.user.entities.CityInfo;
import com.bradatra.user.entities.ProductInfo;
import com.bradatra.user.entities.UploadImageInfo;
import com.bradatra.user.entities.UserInfo;
import com.lib.beans.BeanWapper;
import com.lib.beans.BudgetContractInfo;

import io.reactivex.Flowable;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Api服务
 *
 */

public interface ApiService {

    /**
     * 获取城市列表
     *
     * @return 返回城市信息
     */
    @GET("foundation/getAddressListV1")
    public Flowable<Response<BeanWapper<CityInfo>>> getCitiesList();

    /**
     * 发送验证码
     *
     * @param phoneNum 手机号
     * @return 查询信息.
     */
    @GET("foundation/doSendSmsV1?type=hstAppLogin")
    Flowable<Response<BeanWapper<Void>>> sendSms(@Query("phone") String phoneNum);

    /**
     * 执行登录
     *
     * @param phone   手机号
     * @param smsCode 验证码
     * @return 查询信息.
     */
    @FormUrlEncoded
    @POST(ApiConst.DO_LOGIN)
    Flowable<Response<BeanWapper<UserInfo>>> login(@Field("account") String phone, @Field("code") String smsCode);

    /**
     * 获取个人信息
     */
    @GET("user/getInfoV1")
    Flowable<Response<BeanWapper<UserInfo>>> getInfo();

    /**
     * 我的收藏
     */
    @GET("product/getMyProductCollectionListV1")
    Flowable<Response<BeanWapper<ProductInfo>>> getMyProductCollectionList(@Query("lastId") int lastId);

    /**
     * 修改用户信息 - 昵称
     */
    @FormUrlEncoded
    @POST("user/setInfoV1")
    Flowable<Response<BeanWapper<Void>>> updateNickName(@Field("nickname") String nickName);

    /**
     * 修改用户信息 - 头像
     */
    @Multipart
    @POST("user/setUserAvatarV1")
    Flowable<Response<BeanWapper<UploadImageInfo>>> updateImage(@Part MultipartBody.Part file);


    /**
     * 修改用户信息 - 性别
     */
    @FormUrlEncoded
    @POST("user/setInfoV1")
    Flowable<Response<BeanWapper<Void>>> updateSex(@Field("sex") String sex);

    /**
     * 获取地址列表
     */
    @GET("user/getAddressListV1")
    Flowable<Response<BeanWapper<AddressListInfo>>> getAddressList();

    /**
     * 新增/修改地址
     */
    @FormUrlEncoded
    @POST("user/setAddressV2")
    Flowable<Response<BeanWapper<AddressInfo>>> createAddress(
            @Field("realname") String realname,
            @Field("phone") String phone,
            @Field("address") String address,
            @Field("provinceId") int provinceId,
            @Field("cityId") int cityId,
            @Field("countyId") int areaId,
            @Field("detail") String detail);

    /**
     * 新增/修改地址
     */
    @FormUrlEncoded
    @POST("user/setAddressV2")
    Flowable<Response<BeanWapper<AddressInfo>>> updateAddress(
            @Field("id") String id,
            @Field("realname") String realname,
            @Field("phone") String phone,
            @Field("address") String address,
            @Field("provinceId") int provinceId,
            @Field("cityId") int cityId,
            @Field("countyId") int areaId,
            @Field("detail") String detail);

    /**
     * 修改默认地址
     */
    @FormUrlEncoded
    @POST("user/setAddressWithDefaultV1")
    Flowable<Response<BeanWapper<Void>>> setAddressWithDefaultV1(
            @Field("id") String id
    );

    /**
     * 删除地址
     */
    @FormUrlEncoded
    @POST("user/setRemoveAddressV1")
    Flowable<Response<BeanWapper<Void>>> setRemoveAddressV1(
            @Field("id") String id
    );


    /**
     * 获取预算列表
     */
    @GET("user/partner/getBudgetListV1")
    Flowable<Response<BeanWapper<BudgetListInfo>>> getBudgetList(@Query("lastId") long lastId);

    /**
     * 获取合同信息
     */
    @GET("user/partner/getContractV1")
    Flowable<Response<BeanWapper<BudgetContractInfo>>> getBudgetContractV1();

}

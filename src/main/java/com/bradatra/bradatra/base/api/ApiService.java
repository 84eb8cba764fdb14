/*
 * Retrofit endpoint declarations with relative paths; each returns an RxJava Flowable that emits a
 * Response wrapper.
 */
package com.bradatra.bradatra.base.api;

import com.bradatra.bradatra.base.entities.ConfigInfo;
import com.bradatra.bradatra.base.entities.Response;
import com.bradatra.bradatra.base.entities.VersionUpdate;
import com.lib.beans.BeanWapper;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * setPushToken sends a form-encoded POST with a single token field; doStartupOfHot has its
 * patterns=hot query fixed in the path, so it takes no arguments.
 */
public interface ApiService {

    /**
     * 设置推送 token
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("user/setPushTokenV1")
    Flowable<Response<com.bradatra.bradatra.common.entities.Void>> setPushToken(@Field("token") String token);

    /**
     * 更新app
     *
     * @return
     */
    @GET("foundation/getCheckAppVersionV1")
    Flowable<Response<BeanWapper<VersionUpdate>>> updateApp();

    /**
     * 获取开机热门配置
     *
     * @return
     */
    @GET("foundation/doStartupV1?patterns=hot")
    Flowable<Response<BeanWapper<ConfigInfo>>> doStartupOfHot();

}

/*
 * Copies each outgoing OkHttp request, adds identifying headers, then passes it on down the chain.
 */
package com.bradatra.bradatra.base.http;

import com.bradatra.bradatra.common.base.BaseApplication;
import com.bradatra.bradatra.common.utils.Utils;
import com.lib.router.service.UserModuleService;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // The token is read from UserModuleService on every request, so a changed login applies to
        // the next call without rebuilding the client.
        builder.addHeader("hst-b2b-token", UserModuleService.getInstance().getToken());  //用户token
        // addHeader appends rather than replaces, so a request that already sets one of these
        // names carries both values.
        builder.addHeader("hst-b2b-system", "android");  //android
        builder.addHeader("hst-b2b-version", Utils.getVersionName());     //版本
        builder.addHeader("hst-b2b-bundleid", "YOUR_BUNDLE_ID");//bundleId
        builder.addHeader("hst-b2b-devicemac", BaseApplication.getDevicesId());     //设备id
        return chain.proceed(builder.build());
    }
}

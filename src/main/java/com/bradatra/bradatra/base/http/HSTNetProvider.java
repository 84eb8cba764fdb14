/*
 * Supplies the settings BaseNetProvider asks for: a base URL, a single header interceptor, request
 * logging on and retry after connection failure on.
 */
package com.bradatra.bradatra.base.http;

import com.bradatra.bradatra.common.http.BaseNetProvider;

import okhttp3.Interceptor;

public class HSTNetProvider extends BaseNetProvider {

    @Override
    public String getBaseUrl() {
        // The system property seafood.api.url points the app at another API server.
        return System.getProperty("seafood.api.url", "https://shop.example/api/");
    }

    @Override
    public Interceptor[] getInterceptors() {
        // A new HeaderInterceptor per call is harmless, since it has no fields.
        return new Interceptor[]{
                new HeaderInterceptor()
        };
    }


    @Override
    public boolean isLogEnable() {
        return true;
    }

    @Override
    public boolean isRetryOnConnectionFailure() {
        return true;
    }
}

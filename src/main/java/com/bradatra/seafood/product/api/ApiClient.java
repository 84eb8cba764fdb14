/*
 * Registers the HttpClient provider before each XApi lookup of ApiService, so callers get a ready
 * service.
 */
package com.bradatra.seafood.product.api;

import com.bradatra.bradatra.base.http.HttpClient;
import com.bradatra.bradatra.common.http.XApi;

public class ApiClient {

    public static ApiService getApiService() {
        HttpClient.registerProvider();
        return XApi.getService(ApiService.class);
    }
}

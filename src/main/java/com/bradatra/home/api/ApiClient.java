/*
 * Returns the ApiService from XApi, registering the HTTP provider first on every call.
 */
package com.bradatra.home.api;

import com.bradatra.bradatra.base.http.HttpClient;
import com.bradatra.bradatra.common.http.XApi;

public class ApiClient {

    public static ApiService getApiService() {
        HttpClient.registerProvider();
        return XApi.getService(ApiService.class);
    }
}

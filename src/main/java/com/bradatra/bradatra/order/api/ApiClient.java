/*
 * Builds the order ApiService through XApi, registering the HttpClient provider again on every
 * call.
 */
package com.bradatra.bradatra.order.api;

import com.bradatra.bradatra.base.http.HttpClient;
import com.bradatra.bradatra.common.http.XApi;

public class ApiClient {
    public static ApiService getApiService() {
        HttpClient.registerProvider();
        return XApi.getService(ApiService.class);
    }
}

/*
 * Registers the HTTP provider before every lookup, then returns the ApiService instance that XApi
 * supplies.
 */
package com.bradatra.user.api;

import com.bradatra.bradatra.base.http.HttpClient;
import com.bradatra.bradatra.common.http.XApi;

/**
 * Api服务
 *
 */

public class ApiClient {
    public static ApiService getApiService() {
        HttpClient.registerProvider();
        return XApi.getService(ApiService.class);
    }
}

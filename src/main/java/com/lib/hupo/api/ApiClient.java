/*
 * Every call registers the HTTP provider first and then fetches the ApiService from XApi.
 */
package com.lib.hupo.api;

import com.bradatra.bradatra.base.http.HttpClient;
import com.bradatra.bradatra.common.http.XApi;

public class ApiClient {

    public static ApiService getApiService() {
        HttpClient.registerProvider();
        return XApi.getService(ApiService.class);
    }
}

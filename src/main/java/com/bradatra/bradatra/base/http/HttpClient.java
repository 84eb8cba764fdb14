/*
 * Registers one lazily created HSTNetProvider with XApi.
 */
package com.bradatra.bradatra.base.http;

import com.bradatra.bradatra.common.http.XApi;

public class HttpClient {

    private static HSTNetProvider netProvider;

    public static void registerProvider() {
        // Skipped when XApi reports a provider is already registered; the same provider instance
        // is reused on any later registration.
        if (!XApi.getInstance().isRegisterProvider()) {
            if (netProvider == null) {
                netProvider = new HSTNetProvider();
            }
            XApi.getInstance().registerProvider(netProvider);
        }
    }
}

package com.bradatra.bradatra.common.http;

import okhttp3.Interceptor;

/**
 * Network settings registered with XApi: the base address and how the HTTP client is built.
 */
public abstract class BaseNetProvider {

    /**
     * Base address of the API, ending with "/".
     */
    public abstract String getBaseUrl();

    /**
     * Interceptors added to every request, in order; null for none.
     */
    public Interceptor[] getInterceptors() {
        return null;
    }

    /**
     * Whether requests should be logged. XApi logs only when an HTTP logging interceptor is on
     * the class path (it is not in this build), so this has no effect here.
     */
    public boolean isLogEnable() {
        return false;
    }

    public boolean isRetryOnConnectionFailure() {
        return true;
    }
}

package com.bradatra.bradatra.common.http;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. A BaseNetProvider must be registered first; its base address,
 * interceptors and retry setting make the one Retrofit instance (JSON by Gson, calls as RxJava 2
 * types). Services are created once per interface and then reused.
 */
public class XApi {

    private static final long TIMEOUT_SECONDS = 30;

    private static volatile XApi sInstance;

    private BaseNetProvider mProvider;
    private Retrofit mRetrofit;
    private final Map<Class<?>, Object> mServices = new HashMap<>();

    private XApi() {
    }

    public static XApi getInstance() {
        if (sInstance == null) {
            synchronized (XApi.class) {
                if (sInstance == null) {
                    sInstance = new XApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * The service for the interface, built on the registered provider's base address.
     *
     * @throws IllegalStateException when no provider is registered
     */
    public static <S> S getService(Class<S> service) {
        return getInstance().create(service);
    }

    public synchronized boolean isRegisterProvider() {
        return mProvider != null;
    }

    /**
     * Registers the provider. Registering another provider replaces the previous one and drops
     * the services built with it.
     */
    public synchronized void registerProvider(BaseNetProvider provider) {
        if (provider == null || provider == mProvider) {
            return;
        }
        mProvider = provider;
        mRetrofit = null;
        mServices.clear();
    }

    private synchronized <S> S create(Class<S> service) {
        if (mProvider == null) {
            throw new IllegalStateException("No BaseNetProvider registered with XApi");
        }
        Object cached = mServices.get(service);
        if (cached == null) {
            cached = getRetrofit().create(service);
            mServices.put(service, cached);
        }
        return service.cast(cached);
    }

    private Retrofit getRetrofit() {
        if (mRetrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(mProvider.isRetryOnConnectionFailure());
            Interceptor[] interceptors = mProvider.getInterceptors();
            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    if (interceptor != null) {
                        builder.addInterceptor(interceptor);
                    }
                }
            }
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(mProvider.getBaseUrl())
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return mRetrofit;
    }
}

package com.bradatra.bradatra.common.image.progress;

import android.content.Context;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Glide loader that fetches image URLs with a given OkHttpClient, so that client's interceptors
 * (e.g. ProgressInterceptor) see every image download.
 */
public class OkHttpGlideUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final OkHttpClient mClient;

    public OkHttpGlideUrlLoader(OkHttpClient client) {
        mClient = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        return new OkHttpStreamFetcher(mClient, model);
    }

    /**
     * Registers the loader with Glide: {@code glide.register(GlideUrl.class, InputStream.class,
     * new OkHttpGlideUrlLoader.Factory(client))}.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        private final OkHttpClient mClient;

        public Factory(OkHttpClient client) {
            mClient = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new OkHttpGlideUrlLoader(mClient);
        }

        @Override
        public void teardown() {
        }
    }
}

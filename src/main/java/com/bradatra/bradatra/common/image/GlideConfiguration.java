/*
 * Sets Glide's global options: images decode in the library's default format, and requests for
 * GlideUrl models are fetched as InputStreams over OkHttp. Two loader factories are registered for
 * the same GlideUrl-to-InputStream pair. The second one is built on an OkHttpClient that carries
 * ProgressInterceptor, and it is registered last.
 */
package com.bradatra.bradatra.common.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bradatra.bradatra.common.image.progress.OkHttpGlideUrlLoader;
import com.bradatra.bradatra.common.image.progress.ProgressInterceptor;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 全局glide框架设置
 */
public class GlideConfiguration implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.DEFAULT);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // The interceptor has to be added before build(), because the client that build() returns
        // keeps the interceptor list it was given at that point.
        builder.addInterceptor(new ProgressInterceptor());

        OkHttpClient okHttpClient = builder.build();

        //用OkHttp创建一个新的glide模块加载器
        glide.register(GlideUrl.class, InputStream.class, new OkHttpGlideUrlLoader.Factory(okHttpClient));
    }



}

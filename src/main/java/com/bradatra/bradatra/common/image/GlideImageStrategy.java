/*
 * Loads images into ImageViews through Glide, from a URL string, a File or a drawable resource id.
 * Each public overload checks the target view and builds a request. All of them then pass through
 * one private showImage. That method stops if the view's activity is finishing and applies the
 * common options, then the Glide-specific options. It sets the target size last and delivers the
 * result to a SimpleTarget that writes placeholder, result or error drawables into the view.
 */
package com.bradatra.bradatra.common.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bradatra.bradatra.common.utils.ActivityUtils;

import java.io.File;

/**
 * 利用Glide框架加载图片
 */
public class GlideImageStrategy extends CommonImageStrategy implements ImageStrategy {

    @Override
    public void showImage(final View view, String url, ImageOptions options) {
        showImage(view,url,options,null);
    }

    @Override
    public void showImage(final View view, String url, ImageOptions options, final OnRequestListener listener) {
        // A null view or any view that is not an ImageView is silently ignored, since the target
        // later casts to ImageView.
        if (view == null) {
            return;
        }

        if (!(view instanceof ImageView)) {
            return;
        }

        DrawableTypeRequest<String> request = Glide.with(view.getContext()).load(url);

        // The type is chosen from the extension, case-insensitively: "photo.GIF" takes the gif
        // branch, while an empty or null URL takes the bitmap branch.
        if (!TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif")) {
            request.asGif();
        } else {
            request.asBitmap();
        }

        // The listener reports true on success and false on failure. Both callbacks return false,
        // so Glide still goes on to deliver the resource or error drawable to the target.
        request.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                if (listener != null)
                    listener.onRequest(false);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (listener != null)
                    listener.onRequest(true);
                return false;
            }
        });

        showImage(view, request, options);
    }

    @Override
    public void showImage(View view, File url, ImageOptions options) {

        if (view == null) {
            return;
        }

        if (!(view instanceof ImageView)) {
            return;
        }

        Context context = view.getContext();
        // Only the File overload checks the context directly for a finishing Activity and wraps
        // request creation in try/catch. The other overloads rely on the check inside the private
        // showImage.
        if(context instanceof Activity){
            if(((Activity) context).isFinishing()){
              return;
            }
        }

        try {
            showImage(view, Glide.with(view.getContext()).load(url), options);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showImage(View view, @DrawableRes int id, ImageOptions options) {
        if (view == null) {
            return;
        }

        if (!(view instanceof ImageView)) {
            return;
        }

        showImage(view, Glide.with(view.getContext()).load(id), options);
    }

    /**
     * 加载图片
     *
     * @param view
     * @param request
     * @param options
     */
    private void showImage(View view, DrawableTypeRequest request, ImageOptions options) {

        /** 当前页面已经finish. 如果继续加载图片、可能会crash */
        Activity activity = ActivityUtils.getActivityFromView(view);
        if (activity != null && activity.isFinishing()){
            return;
        }

        final ImageView imageView = (ImageView) view;

        // Common options are mapped first through the inherited ImageOptions overload. The
        // Glide-only disk cache and transformation settings are then applied on top, so they take
        // precedence where both touch the same setting.
        mapOptions(request, options);

        if (options != null && options instanceof GlideImageOptions) {
            request = mapOptions(request, (GlideImageOptions) options);
        }

        // size为0的情况处理
        ImageReSize imageSize = options.getImageSize();
        // Both dimensions must be non-zero to override the size. For example, 200x0 falls back to
        // SIZE_ORIGINAL, which loads the image at its full decoded size instead of a zero-sized
        // request.
        if (imageSize != null && imageSize.getHeight() != 0 && imageSize.getWidth() != 0) {
            request.override(imageSize.getWidth(), imageSize.getHeight());
        } else {
            request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }

        // A custom target is used instead of into(imageView), so the placeholder, the loaded
        // drawable and the error drawable are each set by hand in the three callbacks.
        request.into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
                imageView.setImageDrawable(resource);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                imageView.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e,errorDrawable);
                imageView.setImageDrawable(errorDrawable);
            }
        });
    }

    /**
     * Always sets the disk cache strategy from the options. Transformations are applied only when
     * at least one is present. The same request object is returned for chaining.
     */
    private DrawableTypeRequest mapOptions(DrawableTypeRequest request, GlideImageOptions options) {
        // 图片缓存策略
        request.diskCacheStrategy(options.getDiskCacheStrategy());

        // 图片转换
        Transformation[] transformations = options.getTransformation();
        if (transformations != null && transformations.length > 0) {
            request.bitmapTransform(transformations);
        }

        return request;
    }

    private boolean isGif(String url) {
        if (!TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif")) {
            return true;
        }

        return false;
    }
}

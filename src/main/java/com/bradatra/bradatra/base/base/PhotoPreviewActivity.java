/*
 * Full-screen image gallery. launch passes a list of image URLs and a start index in the Intent,
 * and onCreate builds a ViewPager whose adapter inflates one zoomable PhotoView per URL and loads
 * it with Glide at full size. While an image downloads, a ProgressInterceptor listener registered
 * under its URL writes the progress value into that page's text; the listener is removed once the
 * image is ready or the page is destroyed. Tapping an image or pressing back ends the activity
 * through finish, which reports RESULT_OK.
 */
package com.bradatra.bradatra.base.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.bradatra.bradatra.base.R;
import com.bradatra.bradatra.common.image.progress.ProgressInterceptor;
import com.bradatra.bradatra.common.image.progress.ProgressListener;
import com.bradatra.bradatra.common.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewActivity extends Activity {

    /**
     * Extra keys shared by launch and onCreate; both sides must use these same constants.
     */
    private static final String EXTRA_IMAGES = "EXTRA_IMAGES";
    private static final String EXTRA_POSITION = "EXTRA_POSITION";
    private HackyViewPager viewPager;

    /**
     * URL list read from the launching Intent; the position label reads its size, so it must be
     * non-null while pages are shown.
     */
    private List<String> images;

    TextView mTxtCurrPosition;

    ImageView mImgDownload;

    /**
     * The context must be an Activity, because the preview is opened with startActivityForResult;
     * any other context fails the cast with ClassCastException. The caller gets requestCode back
     * with RESULT_OK when the preview closes.
     */
    public static void launch(Context context, final int requestCode, int position, ArrayList<String> _images) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGES, _images);
        intent.putExtra(EXTRA_POSITION, position);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, or Android throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photop_preview);

        mTxtCurrPosition = (TextView) findViewById(R.id.txt_curr_position);
        mImgDownload = (ImageView) findViewById(R.id.img_download);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The list was stored with putStringArrayListExtra, and ArrayList is Serializable, so it
        // can be read back here as a serializable extra; if the extra is absent, this is null and
        // the size() calls below throw.
        images = (List<String>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        // Falls back to 0, the first image, when the caller passed no position.
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new SamplePagerAdapter(this, images));
        viewPager.setCurrentItem(position);
        // Keeps one page on each side of the current one alive, so neighbours load ahead of time
        // and pages further away are destroyed.
        viewPager.setOffscreenPageLimit(1);

        // The label is one-based: position 0 of 5 images shows "1/5".
        mTxtCurrPosition.setText((position + 1) + "/" + images.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Same one-based format as the initial label, refreshed on every page change.
                mTxtCurrPosition.setText((position + 1) + "/" + images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    /**
     * One page per URL; the constructor replaces the initial empty list with the list it is given.
     */
    class SamplePagerAdapter extends PagerAdapter {

        private List<String> mStringList = new ArrayList<>();

        private LayoutInflater mInflater;
        private Context mContext;

        public SamplePagerAdapter(Context context, List<String> stringList) {
            mContext = context;
            mStringList = stringList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mStringList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Inflated with no parent and then added to the container by hand, because a
            // PagerAdapter's instantiateItem must add its own page view.
            View layout = mInflater.inflate(R.layout.layout_photo_preview, null);
            container.addView(layout);

            final PhotoView imageView = (PhotoView) layout.findViewById(R.id.photo_view);

            final TextView txtProgress = (TextView) layout.findViewById(R.id.txt_progress);
            txtProgress.setVisibility(View.VISIBLE);

            final String url = mStringList.get(position);

            // The listener is keyed by url and removed in onResourceReady, or when the page goes.
            ProgressInterceptor.addListener(url, new ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    txtProgress.setText(String.valueOf(progress));
                }
            });

            // RESULT caching keeps the final decoded image on disk, and SIZE_ORIGINAL loads full
            // resolution so zoomed images stay sharp.
            Glide.with(PhotoPreviewActivity.this)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(new GlideDrawableImageViewTarget(imageView) {

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            // Shows the progress text again whenever a load starts on this view.
                            txtProgress.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                            // Once the image is displayed, hides the progress text and drops this
                            // URL's listener; if the load does not finish, destroyItem still
                            // removes the listener.
                            txtProgress.setVisibility(View.GONE);
                            ProgressInterceptor.removeListener(url);
                        }
                    });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the image closes the preview through the overridden finish below.
                    finish();
                }
            });

            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the listener when a page leaves the offscreen window, including pages whose
            // image never finished loading.
            ProgressInterceptor.removeListener(mStringList.get(position));
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == object;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter makes the ViewPager destroy its pages, and each destroyItem
        // removes that page's progress listener.
        viewPager.setAdapter(null);
        images = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void finish() {
        // Every close reports RESULT_OK and returns the launch Intent, so the caller gets back its
        // image list and start position whether the user tapped an image or pressed back.
        setResult(Activity.RESULT_OK, getIntent());
        super.finish();
    }

}

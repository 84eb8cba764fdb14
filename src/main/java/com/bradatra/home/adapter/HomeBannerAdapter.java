/*
 * Supplies the home banner pager with one image page per banner entry. Each page is a new
 * ImageView that fills the pager, is loaded from the entry's image URL, and opens the entry's
 * redirect target when tapped. destroyItem removes that same view, and isViewFromObject matches
 * because instantiateItem returns the view itself as the page key.
 */
package com.bradatra.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bradatra.bradatra.base.utils.ActivityUtil;
import com.bradatra.bradatra.base.utils.ImageOptionsFactory;
import com.bradatra.bradatra.common.image.ImageLoder;
import com.bradatra.home.entites.HomeData;

import java.util.List;

/**
 * 首页 Banner
 */

public class HomeBannerAdapter extends PagerAdapter {
    List<HomeData.BannerListEntity> mList;
    private final Context mContext;
    private final int mScreenWidth;
    int height = 0;

    public HomeBannerAdapter(Context context, List<HomeData.BannerListEntity> list) {
        mList = list;
        mContext = context;
        mScreenWidth = ScreenUtils.getScreenWidth();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView imageView = new ImageView(mContext);
        // FIT_XY stretches the picture to the page size whatever its aspect ratio, so every banner
        // fills the pager.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        final HomeData.BannerListEntity bannerListEntity = mList.get(position);
        String url = bannerListEntity.getImgUrl();
        // The page is attached to the container here, because a PagerAdapter must add the view it
        // returns from instantiateItem.
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoder.getInstance().loadImage(imageView, url, ImageOptionsFactory.getImageImageOptions());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry captured for this position is used, so each page keeps its own link
                // and in-app flag.
                ActivityUtil.intent(mContext, bannerListEntity.getRedirectUrl(), bannerListEntity.isInner());
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem, which is why the cast holds.
        container.removeView((ImageView) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

/*
 * Supplies pages of images to a ViewPager. Each page inflates a layout whose root is used as an
 * ImageView and loads one image string into it. The adapter copies the given strings into its own
 * list, and refresh appends more strings to that list.
 */
package com.bradatra.seafood.product.adaptr;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradatra.bradatra.base.utils.ImageOptionsFactory;
import com.bradatra.bradatra.common.image.ImageLoder;
import com.bradatra.seafood.product.R;

import java.util.ArrayList;
import java.util.List;

public class UltraPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private List<String> mList=new ArrayList<>();
    public UltraPagerAdapter(Context context,List<String> list){
        this.mContext=context;
        // The list is copied, so later changes to the caller's list do not affect the pages.
        mList.addAll(list);
    }
    @Override
    public int getCount() {
        return mList.size();
    }
    public void refresh(List<String> lists){
        // A null or empty list is ignored. Any other list is appended to the existing images.
        if (lists==null)return;
        if (lists.size()==0)return;
        mList.addAll(lists);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflated root is cast to ImageView, so the goods_layout_child layout must have an
        // ImageView as its root.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.goods_layout_child, null);
        ImageLoder.getInstance().loadImage((ImageView)view,mList.get(position), ImageOptionsFactory.getImageImageOptions());
        container.addView(view);
        // The page view itself is returned as the key object, which is why isViewFromObject can
        // compare by identity and destroyItem can remove it directly.
        return view;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

}

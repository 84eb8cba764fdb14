/*
 * Pages through a list of image URLs, making one ImageView per page and loading its picture
 * through ImageLoder. The adapter owns its own list, which the constructor fills and refresh()
 * extends.
 */
package com.bradatra.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradatra.bradatra.base.utils.ImageOptionsFactory;
import com.bradatra.bradatra.common.image.ImageLoder;
import com.bradatra.home.R;

import java.util.ArrayList;
import java.util.List;

public class UltraPagerAdapter extends PagerAdapter {

	private final Context mContext;
	private List<String> mList = new ArrayList<>();

	public UltraPagerAdapter(Context context, List<String> list) {
		this.mContext = context;
		// The elements are copied into the adapter's own list, so later changes to the caller's
		// list do not reach the pager.
		mList.addAll(list);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Appends to the existing URLs rather than replacing them; a null or empty list is ignored and
	 * does not trigger a redraw.
	 */
	public void refresh(List<String> list) {
		if (list == null) {
			return;
		}

		if (list.size() == 0) {
			return;
		}

		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The layout root must be an ImageView for this cast to hold; it is inflated with no
		// parent and attached below.
		ImageView item = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.home_product_detail_banner, null);
		ImageLoder.getInstance().loadImage(item, mList.get(position), ImageOptionsFactory.getImageImageOptions());
		// The view that is added is also returned as the page key, which is why isViewFromObject
		// only compares identity.
		container.addView(item);
		return item;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((ImageView) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

/*
 * Renders home menu entries in a grid of five per row, each with an icon, a name and a tap that
 * opens the entry's redirect target. Items in the first row get the 16dp dimension as top padding
 * and every other row gets none, so only the top of the grid has a gap. The other padding sides
 * are kept as they are in the layout.
 */
package com.bradatra.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bradatra.bradatra.base.utils.ActivityUtil;
import com.bradatra.bradatra.base.utils.ImageOptionsFactory;
import com.bradatra.bradatra.common.base.BaseAdapter;
import com.bradatra.bradatra.common.image.ImageLoder;
import com.bradatra.home.R;
import com.bradatra.home.entites.HomeData;

/**
 * 加载首页的menu 一行固定五个
 */

public class HomeMenuAdapter extends BaseAdapter<HomeData.CateListEntity, BaseViewHolder> {

    private int itemWidth = 0;
    private int paddingTop = 0;

    public HomeMenuAdapter(Context context, int layoutResId) {
        super(layoutResId);
        // The dimension is converted to pixels once here and reused for every first-row item.
        paddingTop = context.getResources().getDimensionPixelSize(R.dimen.size_16dp);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeData.CateListEntity item) {

        //第一行顶部padding 16dp，其余为0
        View viewTmp = helper.getView(R.id.root_view);

        int position = helper.getLayoutPosition();
        int paddingLeft = viewTmp.getPaddingLeft();
        int paddingRight = viewTmp.getPaddingRight();
        int paddingBottom = viewTmp.getPaddingBottom();

        // Top padding is set on both branches because holders are reused; a view first bound at
        // position 2 and reused at position 7 must drop its top padding.
        viewTmp.setPadding(paddingLeft, isFirstRow(position) ? paddingTop : 0, paddingRight, paddingBottom);

        ImageView imageView = helper.getView(R.id.img_menu);
        ImageLoder.getInstance().loadImage(imageView, item.getImgUrl(), ImageOptionsFactory.getImageImageOptions());
        helper.setText(R.id.txt_name, item.getName());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped item decides both the target and whether it opens inside the app.
                ActivityUtil.intent(mContext, item.getRedirectUrl(), item.isInnerUrl());
            }
        });
    }

    // 0  1  2  3  4
    private boolean isFirstRow(int position) {
        return position < 5;
    }


}

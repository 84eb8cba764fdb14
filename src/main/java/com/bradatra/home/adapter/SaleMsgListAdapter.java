/*
 * Feeds sale messages to a marquee view. Each row is inflated from home_item_sale_msg, gets a
 * one-line text built from the message parts and a thumbnail image, and opens the product detail
 * when tapped. The adapter starts with a null data list.
 */
package com.bradatra.home.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.bradatra.bradatra.base.utils.ImageOptionsFactory;
import com.bradatra.bradatra.common.image.ImageLoder;
import com.bradatra.bradatra.common.widget.xmarquee.XMarqueeView;
import com.bradatra.bradatra.common.widget.xmarquee.XMarqueeViewAdapter;
import com.bradatra.home.R;
import com.bradatra.home.entites.SaleMessageInfo;
import com.lib.router.navigation.RouterHome;

public class SaleMsgListAdapter extends XMarqueeViewAdapter<SaleMessageInfo.Item> {

    private final Context mContext;

    public SaleMsgListAdapter(Context context) {
        super(null);
        this.mContext = context;
    }

    @Override public View onCreateView(XMarqueeView parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_sale_msg, parent, false);
    }

    /**
     * Everything is bound into newView; oldView is not read.
     */
    @Override public void onBindView(View oldView, View newView, int position) {
        final SaleMessageInfo.Item item = getItem(position);
        // Parts are joined with tabs, and SpanUtils styles the piece appended last, so only s1 is
        // bold.
        SpannableStringBuilder title = new SpanUtils()
                .append(item.getStart())
                .append("\t")
                .append(item.getS1())
                .setBold()
                .append("\t")
                .append(item.getS2() + "")
                .append(item.getEnd())
                .create();

        TextView tvTitle = newView.findViewById(R.id.txt_title);
        tvTitle.setText(title);

        ImageView imgGoodsPic = newView.findViewById(R.id.img_goods_pic);
        ImageLoder.getInstance().loadImage(imgGoodsPic, item.getImage(), ImageOptionsFactory.getImageImageOptions());

        newView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id string is parsed only on tap, so a non-numeric id throws
                // NumberFormatException at that moment.
                RouterHome.productDetail(Integer.parseInt(item.getId()));
            }
        });
    }
}

/*
 * Binds the home product list. Each entry is drawn either as a normal product card or as a
 * full-width activity image, chosen by the item type registered in the constructor. A normal card
 * shows the picture, a title with optional label chips, the price or getFaceDiscussContent text,
 * and product and pack specs, hiding each spec row whose text is empty; a tap opens the product
 * detail. An activity image takes its height from the ratio UrlHelper reads from the image URL,
 * measured against the screen width, and a tap opens the entry's redirect target.
 */
package com.bradatra.home.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradatra.bradatra.base.utils.ActivityUtil;
import com.bradatra.bradatra.base.utils.ImageOptionsFactory;
import com.bradatra.bradatra.base.utils.PriceSpannBuildUtil;
import com.bradatra.bradatra.base.utils.UrlHelper;
import com.bradatra.bradatra.common.image.ImageLoder;
import com.bradatra.bradatra.common.widget.RoundedBackgroundSpan;
import com.bradatra.home.R;
import com.bradatra.home.constants.Constants;
import com.bradatra.home.entites.HomeData;
import com.lib.router.navigation.RouterHome;

import java.util.List;

/**
 * 【首页】商品列表
 */

public class ListMainAdapter extends BaseMultiItemQuickAdapter<HomeData.ProductListEntity,BaseViewHolder> {

    private int mScreenWidth = 0;

    public ListMainAdapter(List<HomeData.ProductListEntity> list) {
        super(list);
        // Screen width is read once and used as the width of every activity image when its height
        // is worked out.
        mScreenWidth = ScreenUtils.getScreenWidth();
        // convert binds only these two types; an item of any other type gets no binding there.
        addItemType(Constants.MAIN_LIST_NORMAL , R.layout.layout_item_product);
        addItemType(Constants.MAIN_LIST_ACTIVITES, R.layout.home_item_main_activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeData.ProductListEntity item) {
        switch (helper.getItemViewType()){
            case Constants.MAIN_LIST_NORMAL : //普通类型
                converNormal(helper , item);
                break;
            case Constants.MAIN_LIST_ACTIVITES : //全屏自适应
                converActivity(helper , item);
                break;
        }
    }

    private void converActivity(BaseViewHolder helper, final HomeData.ProductListEntity item) {


        ImageView img = helper.getView(R.id.img_activity);
        //获取到现在的宽度与高度
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();

        //获取到原始图片的比例
        float ratio = UrlHelper.getImageRatio(item.getImgUrl());

        // A zero ratio falls back to wrapping the content, which also keeps the division below
        // from running with zero.
        if (ratio != 0) {
            //宽 / 比例 = 高
            float height = mScreenWidth / ratio;
             // A view without layout params gets new ones with full width and the computed height.
             if(layoutParams == null){
                 layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(
                         height <= 0)?ViewGroup.LayoutParams.WRAP_CONTENT: (int) height
                 );
             }else{
                 // For example, a 1080px screen and a ratio of 2.0 give a height of 540px, while a
                 // negative ratio gives a negative height and falls back to WRAP_CONTENT.
                 layoutParams.height = height <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) height;
             }
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Layout params are set on every bind, so a reused view does not keep the height of the
        // previous image.
        img.setLayoutParams(layoutParams);

        ImageLoder.getInstance().loadImage(img, item.getImgUrl(), ImageOptionsFactory.getImageImageOptions());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.intent(mContext , item.getRedirectUrl(), item.isInner());
            }
        });
    }


    private void converNormal(BaseViewHolder helper, final HomeData.ProductListEntity item) {
        ImageView img = helper.getView(R.id.img_goods_pic); //商品图片
        ImageLoder.getInstance().loadImage(img , item.getImgUrl(), ImageOptionsFactory.getImageImageOptions());
        setupTitle(helper , item);

        TextView txtPrePriceWeight = helper.getView(R.id.txt_pre_price_weight);  //商品单价
        // The price is shown as a styled span from PriceSpannBuildUtil; when isFaceDiscuss is set,
        // the plain discussion text replaces it.
        txtPrePriceWeight.setText(item.isFaceDiscuss() ? item.getFaceDiscussContent() : PriceSpannBuildUtil.create(mContext,item.getPrice()));


        helper.setText(R.id.txt_goods_rule , item.getProductNorm());
        // Visibility is set both ways on every bind because holders are reused across items.
        helper.getView(R.id.txt_goods_rule).setVisibility(TextUtils.isEmpty(item.getProductNorm()) ? View.GONE : View.VISIBLE );

        helper.getView(R.id.txt_pack_rule).setVisibility(TextUtils.isEmpty(item.getPackNorm()) ? View.GONE : View.VISIBLE );
        helper.setText(R.id.txt_pack_rule , item.getPackNorm());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterHome.productDetail(item.getId());
            }
        });
    }

    /**
     * 标题
     */
    private void setupTitle(BaseViewHolder holder, HomeData.ProductListEntity item){
        TextView textView = holder.getView(R.id.txt_title);
        // The colour is set on every bind, so a reused title view always starts black.
        textView.setTextColor(Color.BLACK);

        List<String> titleLabelName = item.getTitleLabelName();
        // With no labels the title is set as plain text and no span builder is created.
        if(titleLabelName == null || titleLabelName.size() == 0){
            holder.setText(R.id.txt_title, item.getTitle());
            return;
        }
        // The 4dp size is converted to pixels once and handed to each label's
        // RoundedBackgroundSpan.
        int paddingLR = mContext.getResources().getDimensionPixelSize(R.dimen.size_4dp);
        SpanUtils spanUtils = new SpanUtils();

        for(String str : titleLabelName){
            // New span objects are made for each label, because a single span instance set on a
            // second range of a spannable moves rather than repeats.
            AbsoluteSizeSpan sizeSpan =  new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.text_size_10sp));
            RoundedBackgroundSpan roundedBackgroundSpan = new RoundedBackgroundSpan(Color.parseColor("#4486f4"), ContextCompat.getColor(mContext ,R.color.white) , paddingLR);
            // Each label gets both spans and is followed by an unstyled space; labels A and B with
            // title T give "A B T", with only A and B styled.
            spanUtils.append(str).setSpans(sizeSpan , roundedBackgroundSpan).append(" ");
        }
        // The title is appended last and without spans, so it keeps the text view's own size and
        // colour.
        spanUtils.append(item.getTitle());
        textView.setText(spanUtils.create());
    }
}

/*
 * Shows the flattened second-level category list as two kinds of row: type 2 titles, and type 3
 * content rows with an image. Taps on either kind go to the product list screen with the
 * first-level root id. Content rows also pass their own id, while title rows pass -1 with a label
 * meaning all products.
 */
package com.bradatra.home.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradatra.bradatra.base.utils.ImageOptionsFactory;
import com.bradatra.bradatra.common.image.ImageLoder;
import com.bradatra.home.R;
import com.bradatra.home.entites.SecondCateInfo;
import com.lib.router.navigation.RouterHome;

import java.util.List;

public class SecondCateRightAdapter extends BaseMultiItemQuickAdapter<SecondCateInfo.ChildrenEntity, BaseViewHolder> {

    public SecondCateRightAdapter(List<SecondCateInfo.ChildrenEntity> data) {
        super(data);
        // 2: title item, 3: content item
        addItemType(2, R.layout.home_item_product_second_title);
        addItemType(3, R.layout.home_item_product_second_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, SecondCateInfo.ChildrenEntity item) {
        // Rows of any other type match no case and are left unbound.
        switch (helper.getItemViewType()) {
            case 2:
                convertTitle(helper, item);
                break;
            case 3:
                convertContent(helper, item);
                break;
        }
    }

    private void convertContent(BaseViewHolder helper, final SecondCateInfo.ChildrenEntity item) {
        helper.setText(R.id.txt_name, item.getName());
        ImageView imgGoodsImg = helper.getView(R.id.img_goods_img);
        ImageLoder.getInstance().loadImage(imgGoodsImg,
                item.getImgUrl(),
                ImageOptionsFactory.getImageImageOptions());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen title joins the root and item names with a comma, e.g. root name Fish
                // and name Cod give "Fish,Cod".
                goCateDetail(item.getRootName() + "," + item.getName(),item.getRootId(),item.getId());
            }
        });
    }

    private void convertTitle(BaseViewHolder helper, final SecondCateInfo.ChildrenEntity item) {
        helper.setText(R.id.txt_title, item.getName());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The -1 second id goes with the all-products label; for example, the title
                // Shellfish gives "Shellfish,全部商品".
                goCateDetail(item.getName() + ",全部商品", item.getRootId(),-1);
            }
        });
    }


    private void goCateDetail(String title, int cateId, int secondCateId) {
        RouterHome.productAllList(title, cateId, secondCateId);
    }
}

/*
 * Backs a grid of product images being edited. The adapter reports one more cell than it has data,
 * and that last cell is an add-image placeholder. Image cells show a delete button that removes
 * their entry. Tapping the placeholder asks the hosting EditReleaseGoodsActivity to show its photo
 * dialog.
 */
package com.bradatra.seafood.product.adaptr;

import android.content.Context;
import android.view.View;

import com.bradatra.bradatra.common.utils.CommonAdapter;
import com.bradatra.bradatra.common.utils.ViewHolder;
import com.bradatra.seafood.product.R;
import com.bradatra.seafood.product.ui.EditReleaseGoodsActivity;
import com.bradatra.seafood.product.view.TakeImageView;

/**
 * 产品图文
 */
public class ProductImageTextAdapter extends CommonAdapter<String> {

    public ProductImageTextAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_item_product_image_text;
    }

    @Override
    public int getCount() {
        // With 3 images the count is 4. Positions 0 to 2 are images, and position 3 is the
        // placeholder.
        return super.getCount() + 1;
    }

    @Override
    public String getItem(int position) {
        // The placeholder position has no data entry, so it returns an empty string instead of
        // reading past the list.
        if (position < getCount() - 1) {
            return super.getItem(position);
        } else {
            return "";
        }
    }

    @Override
    public void conver(ViewHolder holder, String item, View convertView, final int position) {
        TakeImageView takeImageView = holder.getView(R.id.img_product_image_text);
        int deleteVisibility = View.VISIBLE;
        // The last cell shows the default take-image drawable and hides the delete button. Every
        // other cell shows its image and keeps the button visible.
        if (position == getCount() - 1) {
            takeImageView.setImage(R.drawable.img_take_img_default);
            deleteVisibility = View.GONE;
        } else {
            takeImageView.setImage(item);
            deleteVisibility = View.VISIBLE;
        }

        takeImageView.setDeleteBtnVisibility(deleteVisibility);
        takeImageView.setOnCloseClickListener(new TakeImageView.OnCloseClickListener() {
            @Override
            public void onCloseClick() {
                // Removes by the position captured at bind time, then refreshes the whole grid so
                // every cell is rebound with its new position.
                getDatas().remove(position);
                notifyDataSetChanged();
            }
        });
        takeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the placeholder reacts to a tap. This requires mContext to be an
                // EditReleaseGoodsActivity, or the cast throws.
                if (position == getCount() - 1) {
                    ((EditReleaseGoodsActivity) mContext).showTakePhotoDialog(true);
                }
            }
        });
    }
}

/*
 * Shows one picture in a square frame, with a close button laid over it. The picture can come from
 * a path loaded through Glide, from a bitmap, or from a drawable. Loading a non-empty path, a
 * bitmap or a resource shows the close button. Tapping the close button first notifies the
 * optional listener, then hides the button, then reloads an empty path so the default placeholder
 * returns. onMeasure sizes the view by its width alone, so the height always equals the width.
 */
package com.bradatra.seafood.product.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bradatra.bradatra.common.widget.DimensionRatioImageView;
import com.bradatra.seafood.product.R;

import org.jetbrains.annotations.NotNull;

/**
 * 拍照上传视图
 */
public class TakeImageView extends FrameLayout {

    private DimensionRatioImageView mDimensionRatioImageView;
    private ImageView mImageViewClose;

    private OnCloseClickListener mOnCloseClickListener;

    public TakeImageView(@NonNull Context context) {
        this(context, null);
    }

    public TakeImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is attached to this frame, so the findViewById calls below search its
        // children; both ids must exist in goods_layout_take_image.
        LayoutInflater.from(context).inflate(R.layout.goods_layout_take_image, this, true);
        mDimensionRatioImageView = findViewById(R.id.img_goods_pic);
        mImageViewClose = findViewById(R.id.img_close);
        mImageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener is optional, so closing still clears the image when none is set.
                if (mOnCloseClickListener != null) {
                    mOnCloseClickListener.onCloseClick();
                }

                // The button is hidden here because setImage with an empty path never changes its
                // visibility.
                mImageViewClose.setVisibility(INVISIBLE);
                setImage("");
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 0 as the minimum, an UNSPECIFIED width resolves to 0, and AT_MOST or EXACTLY
        // resolves to the spec size.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        int childWidthSize = getMeasuredWidth();
        // Both children and the frame get the width as an EXACTLY spec for both axes, so a width
        // of 300 px gives a 300x300 view; the height worked out above is discarded.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setImage(final String imagePath) {
        setImage(imagePath, R.drawable.img_take_img_default);
    }

    public void setImage(final String imagePath, @DrawableRes int placeHolder) {
        // The placeholder is also the error image, so a failed or empty load looks the same as no
        // image; null or empty paths leave the close button as it was.
        Glide.with(getContext()).load(imagePath).placeholder(placeHolder).error(placeHolder).into(mDimensionRatioImageView);
        if (!TextUtils.isEmpty(imagePath)){
            mImageViewClose.setVisibility(VISIBLE);
        }
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        this.mOnCloseClickListener = listener;
    }

    /**
     * Unlike the path version, this always shows the close button.
     */
    public void setBitmap(@NotNull Bitmap bitmap) {
        mDimensionRatioImageView.setImageBitmap(bitmap);
        mImageViewClose.setVisibility(VISIBLE);
    }

    public void setImage(@DrawableRes int drawRes) {
        mDimensionRatioImageView.setImageResource(drawRes);
        mImageViewClose.setVisibility(VISIBLE);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setDeleteBtnVisibility(int visibility) {
        mImageViewClose.setVisibility(visibility);
    }

    public interface OnCloseClickListener {
        void onCloseClick();
    }

}

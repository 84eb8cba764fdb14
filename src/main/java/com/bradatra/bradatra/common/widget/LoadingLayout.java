package com.bradatra.bradatra.common.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bradatra.bradatra.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps its XML content and switches between that content and an empty view, inflated the first
 * time it is shown.
 * <p>
 * The empty view is common_loading_empty unless setEmpty gives another layout. setEmptyImage sets
 * the picture of the ImageView with id common_empty_image in it, when it has one. The loading and
 * error layouts and the error image are kept for their views.
 */
public class LoadingLayout extends FrameLayout {

    /**
     * Told each time a new empty view has been inflated, so its buttons can be wired.
     */
    public interface OnInflateListener {
        void onInflate(View inflatedView);
    }

    private static final int STATE_CONTENT = 0;
    private static final int STATE_EMPTY = 2;

    private final List<View> mContentViews = new ArrayList<>();
    private View mEmptyView;

    private int mLoadingLayoutId;
    private int mEmptyLayoutId = R.layout.common_loading_empty;
    private int mEmptyImage;
    private int mErrorImage;

    private OnInflateListener mOnEmptyInflateListener;
    private int mState = STATE_CONTENT;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentViews.clear();
        for (int i = 0; i < getChildCount(); i++) {
            mContentViews.add(getChildAt(i));
        }
    }

    /**
     * Layout of the loading view.
     */
    public void setLoading(@LayoutRes int layoutId) {
        if (layoutId == mLoadingLayoutId) {
            return;
        }
        mLoadingLayoutId = layoutId;
    }

    /**
     * Layout of the empty view.
     */
    public void setEmpty(@LayoutRes int layoutId) {
        if (layoutId == mEmptyLayoutId) {
            return;
        }
        mEmptyLayoutId = layoutId;
        mEmptyView = replace(mEmptyView);
        refresh();
    }

    public void setEmptyImage(@DrawableRes int resId) {
        mEmptyImage = resId;
        applyImage(mEmptyView, R.id.common_empty_image, mEmptyImage);
    }

    public void setErrorImage(@DrawableRes int resId) {
        mErrorImage = resId;
    }

    public void setOnEmptyInflateListener(OnInflateListener listener) {
        mOnEmptyInflateListener = listener;
    }

    public void showContent() {
        show(STATE_CONTENT);
    }

    public void showEmpty() {
        show(STATE_EMPTY);
    }

    private void show(int state) {
        mState = state;
        if (state == STATE_EMPTY && mEmptyView == null) {
            mEmptyView = LayoutInflater.from(getContext()).inflate(mEmptyLayoutId, this, false);
            addView(mEmptyView);
            applyImage(mEmptyView, R.id.common_empty_image, mEmptyImage);
            if (mOnEmptyInflateListener != null) {
                mOnEmptyInflateListener.onInflate(mEmptyView);
            }
        }
        for (View content : mContentViews) {
            content.setVisibility(state == STATE_CONTENT ? VISIBLE : GONE);
        }
        setShown(mEmptyView, state == STATE_EMPTY);
    }

    /**
     * Removes an inflated state view so the next show inflates the new layout.
     */
    private View replace(View old) {
        if (old != null) {
            removeView(old);
        }
        return null;
    }

    /**
     * Shows the current state again, inflating a replaced view when its state is on screen.
     */
    private void refresh() {
        if (mState != STATE_CONTENT) {
            show(mState);
        }
    }

    private static void setShown(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    private static void applyImage(View stateView, int imageViewId, int resId) {
        if (stateView == null || resId == 0) {
            return;
        }
        View imageView = stateView.findViewById(imageViewId);
        if (imageView instanceof ImageView) {
            ((ImageView) imageView).setImageResource(resId);
        }
    }
}

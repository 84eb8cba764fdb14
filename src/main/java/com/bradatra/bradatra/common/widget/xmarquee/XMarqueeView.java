package com.bradatra.bradatra.common.widget.xmarquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Vertical marquee: shows one adapter item at a time and, while flipping, scrolls the next one up
 * into place every few seconds, wrapping round after the last item. A single item does not
 * scroll.
 */
public class XMarqueeView extends ViewFlipper {

    private static final int FLIP_INTERVAL_MS = 3000;
    private static final int ANIMATION_MS = 500;

    private XMarqueeViewAdapter<?> mAdapter;
    private int mPosition;
    private boolean mWantFlipping;

    public XMarqueeView(Context context) {
        this(context, null);
    }

    public XMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL_MS);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIMATION_MS);
        return animation;
    }

    public void setAdapter(XMarqueeViewAdapter<?> adapter) {
        if (mAdapter != null) {
            mAdapter.attach(null);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.attach(this);
        }
        onDataChanged();
    }

    /**
     * Rebuilds the item views from the adapter, starting at its first item.
     */
    void onDataChanged() {
        boolean flipping = mWantFlipping;
        super.stopFlipping();
        removeAllViews();
        mPosition = 0;
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        if (count == 0) {
            return;
        }
        View first = mAdapter.onCreateView(this);
        addView(first);
        mAdapter.onBindView(null, first, 0);
        if (count > 1) {
            addView(mAdapter.onCreateView(this));
        }
        setDisplayedChild(0);
        if (flipping) {
            startFlipping();
        }
    }

    @Override
    public void startFlipping() {
        mWantFlipping = true;
        if (mAdapter != null && mAdapter.getItemCount() > 1) {
            super.startFlipping();
        }
    }

    @Override
    public void stopFlipping() {
        mWantFlipping = false;
        super.stopFlipping();
    }

    /**
     * Binds the next item into the hidden view, then scrolls it in.
     */
    @Override
    public void showNext() {
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        if (count < 2 || getChildCount() < 2) {
            return;
        }
        mPosition = (mPosition + 1) % count;
        View current = getCurrentView();
        View next = getChildAt((getDisplayedChild() + 1) % getChildCount());
        mAdapter.onBindView(current, next, mPosition);
        super.showNext();
    }
}

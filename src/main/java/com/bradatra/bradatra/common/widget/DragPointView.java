/*
 * Turns a TextView into a small round badge that can be dragged away. The constructor adds a red
 * background, white 10sp text and 4dp side padding only where the XML left them unset. onMeasure
 * and onSizeChanged keep the badge at least as wide as it is tall, with corners of half its
 * height. onTouchEvent follows one gesture from down to up: past the touch slop the badge follows
 * the finger by translation. On release it either hides itself and calls the listener, or animates
 * back to its place.
 */
package com.bradatra.bradatra.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * Red round badge (an unread count). It can be dragged with a finger: released far enough from
 * its place it disappears and the drag listener hears onDragOut(); released closer it springs
 * back. A tap without dragging is a normal click.
 */
public class DragPointView extends AppCompatTextView {

    /**
     * Told when the badge was dragged away.
     */
    public interface OnDragListencer {
        void onDragOut();
    }

    /**
     * Namespace of the android: XML attributes, used to tell whether the layout set textColor or
     * textSize itself.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private OnDragListencer mDragListencer;
    private final GradientDrawable mBackground = new GradientDrawable();
    /**
     * Distance in pixels the finger must move before a touch counts as a drag rather than a tap.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Set once a gesture passes the slop; on release it decides between a click and a drag-out or
     * spring-back.
     */
    private boolean mDragging;

    public DragPointView(Context context) {
        this(context, null);
    }

    public DragPointView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DragPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Defaults for what the XML leaves unset: a red round background and white text.
        if (getBackground() == null) {
            mBackground.setColor(Color.RED);
            // Only this own drawable gets its corner radius in onSizeChanged; a background given
            // by XML is left as it is.
            setBackground(mBackground);
        }
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textColor") == null) {
            setTextColor(Color.WHITE);
        }
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textSize") == null) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }
        // 4dp turned to pixels, for example 8px at a density of 2.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        setPadding(padding, 0, padding, 0);
    }

    public void setDragListencer(OnDragListencer listener) {
        mDragListencer = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Never narrower than tall, so a single digit gives a circle.
        int height = getMeasuredHeight();
        if (getMeasuredWidth() < height) {
            setMeasuredDimension(height, height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the height makes the ends semicircles, for example a 40px tall badge gets a 20px
        // radius.
        mBackground.setCornerRadius(h / 2f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Screen coordinates, since the view itself moves during the drag and its own
                // coordinates would shift with it.
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                setPressed(true);
                // Keeps a scrolling parent from taking the gesture over while the badge is
                // dragged.
                requestParentDisallowIntercept(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                    setPressed(false);
                }
                if (mDragging) {
                    setTranslationX(dx);
                    setTranslationY(dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                requestParentDisallowIntercept(false);
                setPressed(false);
                if (!mDragging) {
                    performClick();
                    return true;
                }
                mDragging = false;
                float distance = (float) Math.hypot(getTranslationX(), getTranslationY());
                // Out only when farther than three times the larger side, for example more than
                // 120px for a 40px badge.
                if (distance > 3 * Math.max(getWidth(), getHeight())) {
                    setVisibility(GONE);
                    // Translation is cleared so the badge reappears at its place when made visible
                    // again.
                    setTranslationX(0);
                    setTranslationY(0);
                    if (mDragListencer != null) {
                        mDragListencer.onDragOut();
                    }
                } else {
                    springBack();
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                requestParentDisallowIntercept(false);
                setPressed(false);
                mDragging = false;
                springBack();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void springBack() {
        animate().translationX(0).translationY(0).setDuration(150).start();
    }

    private void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}

/* Stand-in for SmartRefreshLayout 1.1's SmartRefreshLayout (not served by the registry): hosts one content view, a
 * ClassicsHeader above it and a ClassicsFooter over its bottom. Pulling down while the content is at its top (or
 * autoRefresh) starts a refresh and calls the OnRefreshListener; scrolling a RecyclerView content to its end starts a
 * load-more and calls the OnLoadMoreListener. finishRefresh / finishLoadMore end those states. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final String TEXT_PULL = "下拉可以刷新";
    private static final String TEXT_RELEASE = "释放立即刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_LOADING = "正在加载...";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;

    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    private View mContent;
    private View mScrollTarget;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;
    private boolean mEnableLoadMoreWhenContentNotFull = true;

    /** How far the content (and the header above it) is pushed down. */
    private int mOffset;
    private float mDownY;
    private float mDragStartY;
    private boolean mDragging;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                checkLoadMore();
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkLoadMore();
            }
        }
    };

    private final Runnable mAutoRefresh = new Runnable() {
        @Override
        public void run() {
            if (!mRefreshing) {
                startRefresh();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setRefreshHeader(new ClassicsHeader(context));
        setRefreshFooter(new ClassicsFooter(context));
    }

    // ---------------------------------------------------------------- configuration

    public SmartRefreshLayout setRefreshHeader(@NonNull ClassicsHeader header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        mHeader.setText(mRefreshing ? TEXT_REFRESHING : TEXT_PULL);
        mHeader.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(@NonNull ClassicsFooter footer) {
        if (mFooter != null) {
            removeView(mFooter);
        }
        mFooter = footer;
        mFooter.setText(TEXT_LOADING);
        mFooter.setVisibility(mLoading ? VISIBLE : GONE);
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    /**
     * With false, reaching the end of content that does not fill the view (cannot scroll at all) starts no load-more.
     */
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    // ---------------------------------------------------------------- state

    /**
     * Shows the header and calls the refresh listener, posted to the main looper.
     */
    public boolean autoRefresh() {
        mMainHandler.removeCallbacks(mAutoRefresh);
        mMainHandler.post(mAutoRefresh);
        // Always true here, even when a refresh is already running, unlike SmartRefreshLayout,
        // whose autoRefresh returns false when the layout is not idle; the header also jumps to
        // its full height here instead of animating down.
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        mMainHandler.removeCallbacks(mAutoRefresh);
        mRefreshing = false;
        // The header snaps back at once in this stub, unlike SmartRefreshLayout, which shows its
        // finished state and then animates the header back up.
        setOffset(0);
        mHeader.setText(TEXT_PULL);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        mLoading = false;
        mFooter.setVisibility(GONE);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        // The footer is simply hidden here, unlike SmartRefreshLayout's ClassicsFooter, which
        // stays shown with a "no more data" text once this is called.
        mNoMoreData = true;
        return finishLoadMore();
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    private void startRefresh() {
        mRefreshing = true;
        mHeader.setText(TEXT_REFRESHING);
        setOffset(headerHeight());
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void checkLoadMore() {
        if (mLoadMoreListener == null || mLoading || mRefreshing || mNoMoreData) {
            return;
        }
        View target = getScrollTarget();
        if (target == null || target.canScrollVertically(1)) {
            return;
        }
        if (!mEnableLoadMoreWhenContentNotFull && !target.canScrollVertically(-1)) {
            return;
        }
        mLoading = true;
        mFooter.setText(TEXT_LOADING);
        mFooter.setVisibility(VISIBLE);
        mLoadMoreListener.onLoadMore(this);
    }

    private int headerHeight() {
        return Math.max(mHeader.getMeasuredHeight(), mHeader.getMinHeight());
    }

    private void setOffset(int offset) {
        mOffset = offset;
        mHeader.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mHeader.setTranslationY(offset);
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    // ---------------------------------------------------------------- content

    private View getContent() {
        if (mContent == null || mContent.getParent() != this) {
            mContent = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeader && child != mFooter) {
                    mContent = child;
                    break;
                }
            }
            mScrollTarget = null;
        }
        return mContent;
    }

    /** The scrolling view inside the content (the content itself if none is found). */
    private View getScrollTarget() {
        View content = getContent();
        if (content == null) {
            return null;
        }
        if (mScrollTarget == null) {
            View found = findScrollable(content);
            mScrollTarget = found != null ? found : content;
            // Only a RecyclerView target gets the scroll listener, so load-more here starts only
            // for RecyclerView content reaching its end, unlike SmartRefreshLayout, which also
            // starts it when the content is pulled up at its end.
            if (mScrollTarget instanceof RecyclerView) {
                ((RecyclerView) mScrollTarget).removeOnScrollListener(mScrollListener);
                ((RecyclerView) mScrollTarget).addOnScrollListener(mScrollListener);
            }
        }
        return mScrollTarget;
    }

    private static View findScrollable(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean canContentScrollUp() {
        View target = getScrollTarget();
        return target != null && target.canScrollVertically(-1);
    }

    // ---------------------------------------------------------------- measure / layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int exactWidth = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        View content = getContent();
        if (content != null && content.getVisibility() != GONE) {
            content.measure(exactWidth, MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        mHeader.measure(exactWidth, free);
        if (mFooter.getVisibility() != GONE) {
            mFooter.measure(exactWidth, free);
        }
        getScrollTarget();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        View content = getContent();
        if (content != null && content.getVisibility() != GONE) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        mHeader.layout(left, top - mHeader.getMeasuredHeight(), right, top);
        if (mFooter.getVisibility() != GONE) {
            mFooter.layout(left, bottom - mFooter.getMeasuredHeight(), right, bottom);
        }
        if (mRefreshing && mOffset != headerHeight()) {
            setOffset(headerHeight());
        }
    }

    // ---------------------------------------------------------------- pull gesture

    private boolean canPull() {
        return isEnabled() && !mRefreshing && mRefreshListener != null && !canContentScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && ev.getY() - mDownY > mTouchSlop && canPull()) {
                    mDragging = true;
                    mDragStartY = mDownY + mTouchSlop;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    if (ev.getY() - mDownY > mTouchSlop && canPull()) {
                        mDragging = true;
                        mDragStartY = mDownY + mTouchSlop;
                    } else {
                        return true;
                    }
                }
                // The header follows the finger at half speed.
                int offset = Math.max(0, (int) ((ev.getY() - mDragStartY) / 2));
                mHeader.setText(offset >= headerHeight() ? TEXT_RELEASE : TEXT_PULL);
                setOffset(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mOffset >= headerHeight()) {
                        startRefresh();
                    } else {
                        mHeader.setText(TEXT_PULL);
                        setOffset(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mMainHandler.removeCallbacks(mAutoRefresh);
        super.onDetachedFromWindow();
    }
}

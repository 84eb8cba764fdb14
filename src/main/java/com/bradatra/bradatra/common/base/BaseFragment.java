package com.bradatra.bradatra.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradatra.bradatra.common.R;
import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.bradatra.common.utils.ApiError;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Base of the app's fragments. It inflates getLayoutId(), creates the presenter in onCreate and
 * finds the layout's toolbar (id {@code toolbar}, e.g. from {@code @layout/common_toolbar}) into
 * mToolbar before the one-argument onViewCreated(View) hook runs.
 * <p>
 * The toolbar is left as a plain Toolbar owned by the fragment: subclasses inflate its menu and
 * set its click listener themselves. Making it the activity's support action bar would let the
 * activity clear that menu on its next options-menu invalidation.
 */
public abstract class BaseFragment<P extends IPresenter> extends RxFragment implements IView<P> {

    protected Activity mActivity;

    protected P mPresenter;

    /**
     * The toolbar of the fragment's layout, or null when the layout has none.
     */
    protected Toolbar mToolbar;

    /**
     * The layout inflated by the first onCreateView, kept for the fragment's life: a tab host that
     * detaches and re-attaches the fragment gets it back as it was.
     */
    private View mRootView;

    private boolean mViewSetUp;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = setupPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mViewSetUp) {
            return;
        }
        mViewSetUp = true;
        View toolbar = view.findViewById(R.id.toolbar);
        mToolbar = toolbar instanceof Toolbar ? (Toolbar) toolbar : null;
        onViewCreated(view);
    }

    /**
     * Called once in the fragment's life, when the layout is first inflated and mToolbar is set.
     */
    protected void onViewCreated(View rootView) {
    }

    /**
     * The fragment's kept root view, also while it is detached; throws before the first onCreateView.
     */
    public final View requireView() {
        View view = mRootView;
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    /**
     * The activity holding this fragment, or null when it is not a BaseActivity (or detached).
     */
    public BaseActivity getHoldingActivity() {
        Activity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Creates the presenter; null for a fragment without one.
     */
    public abstract P setupPresenter();

    @Override
    public void onShowStart() {
    }

    @Override
    public void onShowCompleted() {
    }

    @Override
    public void onShowError(ApiError error) {
    }
}

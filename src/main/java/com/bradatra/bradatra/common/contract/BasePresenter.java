package com.bradatra.bradatra.common.contract;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base of all presenters. It keeps the view and its context, and binds requests to the lifecycle
 * of the activity that shows the view (for a fragment view, the fragment's host activity).
 */
public abstract class BasePresenter<T extends IView> implements IPresenter {

    protected T mView;

    /**
     * The activity of the view: the activity itself, or the host activity of a fragment view.
     */
    protected Context mContext;

    public BasePresenter(T view) throws Exception {
        if (view == null) {
            throw new Exception("A presenter needs a view");
        }
        mView = view;
        if (view instanceof Fragment) {
            mContext = ((Fragment) view).getActivity();
        } else {
            mContext = view.getContext();
        }
    }

    /**
     * The lifecycle of the view's activity. It throws when that activity is not an
     * RxAppCompatActivity (every BaseActivity is one).
     */
    public LifecycleProvider<ActivityEvent> getActivityLifecycleProvider() {
        if (mContext instanceof RxAppCompatActivity) {
            return (RxAppCompatActivity) mContext;
        }
        throw new IllegalStateException("The view's activity has no lifecycle provider: " + mContext);
    }

    /**
     * A transformer that ends the stream when the view's activity reaches the given event.
     */
    public <S> LifecycleTransformer<S> bindEvent(ActivityEvent event) {
        return getActivityLifecycleProvider().bindUntilEvent(event);
    }

    @Override
    public boolean isShowProgressDialog() {
        return true;
    }
}

package com.bradatra.bradatra.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base of every activity of the app. It registers itself with ViewManager while it lives and is
 * an rxlifecycle provider, so requests can be bound to its lifecycle.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ViewManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * The activity itself, so views and presenters can read it as {@code getContext()}.
     */
    public Context getContext() {
        return this;
    }

    /**
     * Shows or hides the support action bar's own title. Does nothing without an action bar.
     */
    public void setDisplayShowTitleEnabled(boolean showTitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(showTitle);
        }
    }

    /**
     * Sets the up indicator of the support action bar (0 restores the theme's). Does nothing
     * without an action bar.
     */
    public void setHomeAsUpIndicator(@DrawableRes int resId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(resId);
        }
    }
}

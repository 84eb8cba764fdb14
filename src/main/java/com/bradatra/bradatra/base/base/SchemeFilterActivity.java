package com.bradatra.bradatra.base.base;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Receives the app's own links (chuantonghstappseafood://com.bradatra.seafood/<route>?<extras>, opened by
 * ActivityUtil from banners, menus, activity rows and the in-app web page) and opens the screen at the ARouter
 * route the link's path names, with its query values as the route's extras.
 */
public class SchemeFilterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null) {
            ARouter.getInstance().build(uri).navigation(this);
        }
        finish();
    }
}

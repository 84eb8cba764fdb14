/*
 * MaterialDialog preset with fixed title, content and button text colours and sizes, and a show()
 * that runs only while its context is a live Activity.
 */
package com.bradatra.bradatra.base.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.flyco.dialog.widget.MaterialDialog;

public class CustomMaterialDialog extends MaterialDialog {

    public CustomMaterialDialog(Context context) {
        super(context);
        mTitleTextColor = 0xFF000000;
        mTitleTextSize = 16;
        mContentTextColor = Color.parseColor("#707070");
        mContentTextSize = 14;

        mLeftBtnTextColor = Color.parseColor("#707070");
        mRightBtnTextColor = Color.parseColor("#2678f2");
        mMiddleBtnTextColor = Color.parseColor("#707070");
    }

    public TextView getContentText() {
        return mTvContent;
    }

    @Override
    public void show() {
        // With a non-Activity context or a finishing Activity, show() silently does nothing, so no
        // window is attached to an Activity that is going away.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            super.show();
        }
    }
}

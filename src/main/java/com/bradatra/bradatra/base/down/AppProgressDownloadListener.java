/*
 * Shows a download's progress in a modal horizontal dialog: onStart creates and shows it,
 * onProgress moves its bar, and onFinish dismisses it.
 */
package com.bradatra.bradatra.base.down;

import android.app.ProgressDialog;
import android.content.Context;

import ezy.boost.update.OnDownloadListener;

/**
 * Shows the app download's progress in a dialog that cannot be dismissed until it ends.
 */
public class AppProgressDownloadListener implements OnDownloadListener {
    private final Context mContext;
    private ProgressDialog mDialog;

    public AppProgressDownloadListener(Context context) {
        mContext = context;
    }

    @Override
    public void onStart() {
        mDialog = new ProgressDialog(mContext);
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setMessage("正在下载新版本");
        // The bar is full when onProgress reports 100.
        mDialog.setMax(100);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    public void onProgress(int progress) {
        // A call that comes before onStart has no dialog to update, so it is ignored.
        if (mDialog != null) {
            mDialog.setProgress(progress);
        }
    }

    @Override
    public void onFinish() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}

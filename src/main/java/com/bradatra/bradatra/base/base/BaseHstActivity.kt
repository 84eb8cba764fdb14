/*
 * Base toolbar activity that ties the presenter's loading callbacks to one lazily created
 * ProgressDialog and reports resume and pause to MobclickAgent. onShowStart shows the dialog, and
 * onShowCompleted and onShowError dismiss it. The dialog appears only when mPresenter is non-null
 * and its isShowProgressDialog flag is true.
 */
package com.bradatra.bradatra.base.base

import android.app.ProgressDialog

import com.bradatra.bradatra.base.R
import com.bradatra.bradatra.common.base.ToolBarActivity
import com.bradatra.bradatra.common.contract.IPresenter
import com.bradatra.bradatra.common.utils.ApiError
import com.umeng.analytics.MobclickAgent

abstract class BaseHstActivity<P : IPresenter> : ToolBarActivity<P>() {
    private var progressDialog: ProgressDialog? = null
    override val homeAsUpIndicator: Int
        get() = R.drawable.ic_back

    override fun onShowCompleted() {
        dismissProgressDialog()
    }

    override fun onShowStart() {
        showProgressDialog()
    }

    override fun onShowError(ex: ApiError) {
        // The parent's error handling runs first, and the dialog is closed after it.
        super.onShowError(ex)
        dismissProgressDialog()
    }

    fun showProgressDialog() {
        if (null == mPresenter) {
            return
        }
        if (!mPresenter!!.isShowProgressDialog) {
            return
        }
        // Keeps the first dialog and reuses it, so repeated onShowStart calls never create or show
        // a second one.
        progressDialog = progressDialog ?: ProgressDialog(this@BaseHstActivity)
        if (progressDialog?.isShowing!!) {
            return
        }
        progressDialog?.show()
    }

    fun dismissProgressDialog() {
        if (null != progressDialog) {
            progressDialog?.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}

/*
 * Fragment base that shows a reused ProgressDialog when the presenter starts work and dismisses it
 * on completion or error. This only happens when mPresenter exists and allows the dialog. Errors
 * with a non-empty message also appear as a short toast, and this class does not call the parent's
 * error handler.
 */
package com.bradatra.bradatra.base.base

import android.app.ProgressDialog
import android.text.TextUtils

import com.bradatra.bradatra.common.base.BaseFragment
import com.bradatra.bradatra.common.contract.IPresenter
import com.bradatra.bradatra.common.utils.ApiError
import com.bradatra.bradatra.common.utils.ToastUtil

abstract class BaseHstFragment<P : IPresenter> : BaseFragment<P>() {
    private var progressDialog: ProgressDialog? = null

    override fun onShowCompleted() {
        dismissProgressDialog()
    }

    override fun onShowStart() {
        showProgressDialog()
    }

    override fun onShowError(ex: ApiError) {
        if (!TextUtils.isEmpty(ex.message)) {
            ToastUtil.showShort(ex.message)
        }
        dismissProgressDialog()
    }


    fun showProgressDialog() {
        if (null == mPresenter) {
            return
        }
        if (!mPresenter!!.isShowProgressDialog) {
            return
        }
        // Uses mActivity as the dialog's context and keeps this first instance for later shows.
        progressDialog = progressDialog ?: ProgressDialog(mActivity)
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
}

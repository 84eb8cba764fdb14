/*
 * Base presenter that keeps a progress-dialog flag, true by default; subclasses can reassign the
 * protected field to turn the dialog off.
 */
package com.bradatra.bradatra.base;

import com.bradatra.bradatra.common.contract.BasePresenter;
import com.bradatra.bradatra.common.contract.IView;

public abstract class AbsPresenter<T extends IView> extends BasePresenter<T> {

    protected boolean isShowProgressDialog = true;

    public AbsPresenter(T view) throws Exception {
        super(view);
    }

    @Override
    public boolean isShowProgressDialog() {
        return isShowProgressDialog;
    }

}

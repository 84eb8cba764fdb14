package com.bradatra.bradatra.common.contract;

/**
 * Presenter side of a contract.
 */
public interface IPresenter {

    /**
     * Whether the view shows a progress dialog while this presenter's requests run.
     */
    boolean isShowProgressDialog();
}

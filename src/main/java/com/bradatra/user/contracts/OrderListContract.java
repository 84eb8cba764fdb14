/*
 * Declares an order-list view and presenter that add no methods of their own; the presenter's
 * behaviour comes from IPresenter and IRefreshPresenter.
 */
package com.bradatra.user.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IRefreshPresenter;
import com.bradatra.bradatra.common.contract.IView;

public interface OrderListContract {
    interface View extends IView<Presenter> {

    }

    interface Presenter extends IPresenter, IRefreshPresenter {

    }
}

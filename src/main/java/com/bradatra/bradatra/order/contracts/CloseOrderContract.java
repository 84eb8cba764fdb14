/*
 * Pairs a view that supplies remark text with a presenter whose consultClose takes an id, node and
 * isClose flag.
 */
package com.bradatra.bradatra.order.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;

public interface CloseOrderContract {
    interface View extends IView<Presenter> {
        String getRemark();

    }

    interface Presenter extends IPresenter {
        void consultClose(int id, String node, boolean isClose);
    }
}

/*
 * Pairs a presenter whose negotiate takes id and nodeId with a view that receives LookConsultInfo
 * through onGetSuccessed.
 */
package com.bradatra.bradatra.order.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.bradatra.order.entites.LookConsultInfo;

public interface LookNegotiateRecordContract {
    interface View extends IView<Presenter> {
        void onGetSuccessed(LookConsultInfo consultInfo);

    }

    interface Presenter extends IPresenter {
        void negotiate(int id, int nodeId);
    }
}

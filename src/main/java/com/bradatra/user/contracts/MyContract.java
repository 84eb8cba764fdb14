/*
 * Pairs a view and presenter: the view's only callback, onPartnerInfo, receives a UserInfo, and
 * the presenter offers getInfo, hupoVerified and updateApp.
 */
package com.bradatra.user.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.user.entities.UserInfo;

public interface MyContract {
    interface View extends IView<Presenter> {

        void onPartnerInfo(UserInfo userInfo);

    }

    interface Presenter extends IPresenter {
        void getInfo();
        void hupoVerified();
        void updateApp();

    }
}

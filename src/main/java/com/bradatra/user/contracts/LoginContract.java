/*
 * Pairs a view and presenter for SMS login: sendSms works from the phone the view supplies, and
 * login takes the code.
 */
package com.bradatra.user.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;

public interface LoginContract {
    interface View extends IView<Presenter> {
        String getPhone();

        void onSendCodeSuccessed();
    }

    interface Presenter extends IPresenter {
        void sendSms();

        void login(String code);
    }
}

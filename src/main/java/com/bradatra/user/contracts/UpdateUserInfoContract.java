package com.bradatra.user.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.user.enums.ESex;

import org.jetbrains.annotations.NotNull;

public interface UpdateUserInfoContract {
    interface View extends IView<Presenter> {
        void onUploadImageSuccessed(String filePath);

        void onUpdateNickName();

        void onUpdateSex();
    }

    interface Presenter extends IPresenter {
        void updateNickname(String nickname);

        /**
         * sex and filePath must not be null, while nickname carries no such annotation. Each update
         * reports back through its own View callback.
         */
        void updateSex(@NotNull ESex sex);

        void updateAvatar(@NotNull String filePath);
    }
}

package com.bradatra.user.contracts;

import com.bradatra.bradatra.base.entities.AddressInfo;
import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;

import java.util.List;

public interface AddressListContract {
    interface View extends IView<Presenter> {
        void onLoadList(List<AddressInfo> addressList);
    }

    interface Presenter extends IPresenter {
        /**
         * from is the "from" extra the list was opened with. The accepted values are set by the
         * implementation.
         */
        void setDefault(int from, int addressId);

        void setRemoveAddress(int addressId);

        void loadAddressList();
    }
}

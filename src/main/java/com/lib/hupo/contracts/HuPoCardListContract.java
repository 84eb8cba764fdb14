/*
 * Pairs a view that receives the loaded card list with a presenter whose loadData starts the
 * request. MyBankCardListActivity and HuPoCardListPresenter implement them.
 */
package com.lib.hupo.contracts;

import com.bradatra.bradatra.base.entities.HuPoCardInfo;
import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;

import java.util.List;

public interface HuPoCardListContract {

    interface View extends IView<Presenter> {
        void onLoadSuccessed(List<HuPoCardInfo> cards);
    }

    interface Presenter extends IPresenter {
        void loadData();
    }
}

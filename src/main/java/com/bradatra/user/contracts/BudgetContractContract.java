/*
 * Pairs a view and presenter for one budget contract: the presenter has loadData, and the view
 * receives a BudgetContractInfo through onSuccessful.
 */
package com.bradatra.user.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.lib.beans.BudgetContractInfo;

public interface BudgetContractContract {
    interface View extends IView<Presenter> {
        void onSuccessful(BudgetContractInfo budgetContractInfo);
    }

    interface Presenter extends IPresenter {
        void loadData();
    }
}

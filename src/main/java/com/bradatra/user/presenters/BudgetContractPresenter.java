/*
 * Loads the contract bill data through the user module service and hands it to the view's
 * onSuccessful.
 */
package com.bradatra.user.presenters;

import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.user.contracts.BudgetContractContract;
import com.lib.beans.BeanWapper;
import com.lib.beans.BudgetContractInfo;
import com.lib.router.service.UserModuleService;

/**
 * 合同账单
 */

public class BudgetContractPresenter extends AbsPresenter<BudgetContractContract.View> implements BudgetContractContract.Presenter{
    public BudgetContractPresenter(BudgetContractContract.View view) throws Exception {
        super(view);
    }

    @Override
    public void loadData() {
        // The presenter passes itself to the service and adds no transformers of its own, so any
        // threading or lifecycle binding is left to getBudgetContract.
        UserModuleService.getInstance().getBudgetContract(this).subscribeWith(new CommonSubscriber<BeanWapper<BudgetContractInfo>>(mView) {
            @Override
            public void onNext(BeanWapper<BudgetContractInfo> budgetContractInfoBeanWapper) {
                mView.onSuccessful(budgetContractInfoBeanWapper.getLocalData());
            }
        });
    }
}

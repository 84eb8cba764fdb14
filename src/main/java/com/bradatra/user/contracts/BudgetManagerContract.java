/*
 * Pairs a view and presenter for a paged budget list. The view has separate refresh and load-more
 * callbacks, each with a hasMore flag, plus onBudget, which passes the remaining and total budget
 * as strings.
 */
package com.bradatra.user.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IRefreshPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.user.entities.BudgetItemInfo;

import java.util.List;

public interface BudgetManagerContract {
    interface View extends IView<Presenter> {
        void onRefreshSuccessed(List<BudgetItemInfo.Item> list, boolean hasMore);

        void onLoadMoreSuccessed(List<BudgetItemInfo.Item> list, boolean hasMore);

        void onBudget(String remainBudget, String budget);
    }

    interface Presenter extends IPresenter, IRefreshPresenter {
    }
}

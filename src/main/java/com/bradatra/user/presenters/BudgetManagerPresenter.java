/*
 * Pages through the budget list using the base class's last-id cursor. It reports the overall
 * budget figures to the view on every page and sends each page's consumption items as a refresh or
 * a load-more.
 */
package com.bradatra.user.presenters;

import com.bradatra.bradatra.base.AbsRefreshPresenter;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.user.api.ApiClient;
import com.bradatra.user.contracts.BudgetManagerContract;
import com.bradatra.user.entities.BudgetItemInfo;
import com.bradatra.user.entities.BudgetListInfo;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

/**
 * 预算管理
 */

public class BudgetManagerPresenter extends AbsRefreshPresenter<BudgetManagerContract.View> implements BudgetManagerContract.Presenter {

    public BudgetManagerPresenter(BudgetManagerContract.View view) throws Exception {
        super(view);
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        // getLastId() supplies the cursor for this page; isRefresh only picks which view callback
        // receives the result.
        ApiClient.getApiService().getBudgetList(getLastId()).
                compose(RxHelper.main()).
                compose(RxHelper.handleResult()).
                compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY)).
                subscribeWith(new CommonSubscriber<BeanWapper<BudgetListInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<BudgetListInfo> budgetListInfoBeanWapper) {
                        BudgetListInfo budgetListInfo = budgetListInfoBeanWapper.getLocalData();
                        String budget = budgetListInfo.getBudget();
                        String remainBudget = budgetListInfo.getRemainBudget();

                        // Argument order is remaining budget first, then total; both stay the
                        // server's strings and are re-sent on load-more pages too.
                        mView.onBudget(remainBudget, budget);

                        BudgetItemInfo budgetItemInfo = budgetListInfo.getConsumption();
                        // Only the consumption part goes to setBeanWapper, and it is set before
                        // isMore() is read below.
                        setBeanWapper(budgetItemInfo);
                        List<BudgetItemInfo.Item> list = budgetItemInfo.getList();

                        if (isRefresh) {
                            mView.onRefreshSuccessed(list, isMore());
                        } else {
                            mView.onLoadMoreSuccessed(list, isMore());
                        }
                    }
                });
    }

    /**
     * Always returns false, whether refreshing or loading more.
     */
    @Override
    public boolean isShowProgressDialog() {
        return false;
    }
}

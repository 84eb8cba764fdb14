package com.lib.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.bradatra.bradatra.common.contract.BasePresenter;
import com.lib.beans.BeanWapper;
import com.lib.beans.BudgetContractInfo;

import io.reactivex.Flowable;

/**
 * The user module's service, found through ARouter by this interface's name.
 */
public interface UserService extends IProvider {

    boolean isLogin();

    String getToken();

    int getUserId();

    String getPhone();

    boolean isSeller();

    /**
     * @param user a {@link com.lib.beans.GlobalData.User}
     */
    void setGlobalUser(Object user);

    boolean isPartner();

    Flowable<BeanWapper<BudgetContractInfo>> getBudgetContract(BasePresenter presenter);

    void userHPChecked();

    boolean isHpStatusChecked();
}

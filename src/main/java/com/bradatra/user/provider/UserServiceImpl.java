/*
 * Exposes the logged-in user's state to other modules through the UserService interface,
 * registered with ARouter under /user/service. Most methods read the UserInfo cached by UserHelper
 * and fall back to an empty string or false when none is stored. The setters change that cached
 * object and save it back through UserHelper. getBudgetContract only assembles a request stream,
 * which the caller must subscribe to.
 */
package com.bradatra.user.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.common.contract.BasePresenter;
import com.bradatra.user.api.ApiClient;
import com.bradatra.user.entities.UserHelper;
import com.bradatra.user.entities.UserInfo;
import com.lib.beans.BeanWapper;
import com.lib.beans.BudgetContractInfo;
import com.lib.beans.GlobalData;
import com.lib.router.service.UserService;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;

@Route(path = "/user/service")
public class UserServiceImpl implements UserService {
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isLogin() {
        return UserHelper.isLogined();
    }

    @Override
    public String getToken() {
        return UserHelper.getToken();
    }

    @Override
    public int getUserId() {
        return UserHelper.getUid();
    }

    @Override
    public String getPhone() {
        UserInfo userInfo = UserHelper.getUserInfo();
        if (userInfo != null) {
            // The account field is what is returned as the phone number; with no stored user the
            // result is "" rather than null.
            return userInfo.getAccount();
        }
        return "";
    }

    @Override
    public boolean isSeller() {
        UserInfo userInfo = UserHelper.getUserInfo();
        return userInfo != null ? userInfo.isSeller() : false;
    }

    @Override
    public void setGlobalUser(Object user) {
        UserInfo userInfo = UserHelper.getUserInfo();
        // With either side null nothing changes; a non-null argument that is not a GlobalData.User
        // fails the cast with ClassCastException.
        if (user != null && userInfo != null) {
            GlobalData.User u = (GlobalData.User)user;
            userInfo.setClienteleManager(u.getClienteleManager());
            userInfo.setAuthStatus(u.getAuthStatus());
            userInfo.setPartner(u.getPartner());
            // 1已检测，0未检测
            userInfo.setHpStatus(u.isHpStatusChecked() ? 1 : 0);
            // Only the four copied fields change; the rest of the stored user is saved back as it
            // was.
            UserHelper.saveUserInfo(userInfo);
        }
    }

    @Override
    public boolean isPartner() {
        UserInfo userInfo = UserHelper.getUserInfo();
        return userInfo != null ? userInfo.isPartner() : false;
    }

    @Override
    public Flowable<BeanWapper<BudgetContractInfo>> getBudgetContract(BasePresenter presenter) {
        // No request is sent until the caller subscribes, and the stream is ended through
        // presenter.bindEvent when the activity reaches DESTROY.
        return ApiClient.getApiService().getBudgetContractV1()
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(presenter.bindEvent(ActivityEvent.DESTROY));
    }

    @Override
    public void userHPChecked() {
        UserInfo userInfo = UserHelper.getUserInfo();
        // With no stored user the call does nothing; otherwise only the flag changes before the
        // save.
        if (userInfo != null) {
            // 1已检测，0未检测
            userInfo.setHpStatus(1);
            UserHelper.saveUserInfo(userInfo);
        }
    }

    @Override
    public boolean isHpStatusChecked() {
        UserInfo userInfo = UserHelper.getUserInfo();
        return userInfo != null ? userInfo.isHpStatusChecked() : false;
    }
}

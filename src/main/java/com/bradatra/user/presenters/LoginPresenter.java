/*
 * Runs phone login by SMS code: sendSms asks the server to text a code to the number from the
 * view, and login exchanges number and code for the user's info. Both methods validate the number
 * locally first and send nothing if it fails. A successful login stores the user, announces it on
 * the bus, closes the screen and records the sign-in for analytics.
 */
package com.bradatra.user.presenters;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.RegexUtils;
import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.event.LoginEvent;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.bradatra.common.base.ViewManager;
import com.bradatra.bradatra.common.entities.Void;
import com.bradatra.bradatra.common.event.BusProvider;
import com.bradatra.bradatra.common.utils.ToastUtil;
import com.bradatra.user.api.ApiClient;
import com.bradatra.user.contracts.LoginContract;
import com.bradatra.user.entities.UserHelper;
import com.bradatra.user.entities.UserInfo;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

public class LoginPresenter extends AbsPresenter<LoginContract.View> implements LoginContract.Presenter {
    public LoginPresenter(LoginContract.View view) throws Exception {
        super(view);
    }

    @Override
    public void sendSms() {
        String phone = mView.getPhone();
        if (checkPhone(phone)) {
            ApiClient.getApiService().sendSms(phone).
                    compose(RxHelper.main()).
                    compose(RxHelper.handleResult()).
                    compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY)).
                    subscribeWith(new CommonSubscriber<BeanWapper<Void>>(mView) {
                        @Override
                        public void onNext(BeanWapper<Void> voidBeanWapper) {
                            mView.onSendCodeSuccessed();
                            ToastUtil.showShort("\u53d1\u9001\u6210\u529f");
                        }
                    });
        }
    }

    @Override
    public void login(String code) {
        String phone = mView.getPhone();
        // Only the phone is checked here; the code goes to the server as entered, empty included.
        if (checkPhone(phone)) {
            ApiClient.getApiService().login(phone, code).
                    compose(RxHelper.main()).
                    compose(RxHelper.handleResult()).
                    compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY)).
                    subscribeWith(new CommonSubscriber<BeanWapper<UserInfo>>(mView) {
                        @Override
                        public void onNext(BeanWapper<UserInfo> wapper) {
                            // The same view callback used after sending a code is reused on login
                            // success.
                            mView.onSendCodeSuccessed();
                            // Saved before LoginEvent is posted and before the screen closes.
                            UserHelper.saveUserInfo(wapper.getLocalData());

                            BusProvider.getInstance().post(new LoginEvent(true));
                            ViewManager.getInstance().finishActivity((Activity) mContext);

                            // The numeric user id is passed as its decimal string as the analytics
                            // profile id.
                            MobclickAgent.onProfileSignIn("" + wapper.getLocalData().getUserid());

                            ToastUtil.showShort("\u767b\u5f55\u6210\u529f");
                        }
                    });
        }
    }

    /**
     * Returns false, after a toast, for a null or empty number or one failing
     * RegexUtils.isMobileSimple; callers then make no request.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone) || !RegexUtils.isMobileSimple(phone)) {
            ToastUtil.showShort("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
            return false;
        }
        return true;
    }
}

/*
 * Backs the profile screen. It checks the server for a newer app version and starts the update
 * helper, and it refreshes partner info for the view and as a global-data event. It also fetches a
 * redirect URL for verification and routes to it. Each action sets this class's own progress flag
 * first, which isShowProgressDialog() returns.
 */
package com.bradatra.user.presenters;

import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.api.ApiClient;
import com.bradatra.bradatra.base.down.UpdateAppHelper;
import com.bradatra.bradatra.base.entities.VersionCheck;
import com.bradatra.bradatra.base.entities.VersionUpdate;
import com.bradatra.bradatra.base.event.GlobalDataEvent;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.bradatra.common.event.BusProvider;
import com.bradatra.bradatra.common.utils.ToastUtil;
import com.bradatra.user.contracts.MyContract;
import com.bradatra.user.entities.UserInfo;
import com.bradatra.user.model.UserInfoModel;
import com.bradatra.user.model.UserInfoModelImpl;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lib.beans.BeanWapper;
import com.lib.beans.GlobalData;
import com.lib.beans.RedirectUrlInfo;
import com.lib.router.navigation.RouterHuPoCard;
import com.lib.router.service.HuPoCardModuleService;
import com.lib.router.service.UserModuleService;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class MyPresenter extends AbsPresenter<MyContract.View> implements MyContract.Presenter {

    /**
     * This private field hides the inherited isShowProgressDialog field, so assignments in this
     * class change only this one, and the override below reads it.
     */
    private boolean isShowProgressDialog;

    public MyPresenter(MyContract.View view) throws Exception {
        super(view);
    }

    @Override
    public void updateApp() {
        isShowProgressDialog = false;
        // This ApiClient is the base module's, not the user module's one that the other presenters
        // use.
        ApiClient.getApiService().updateApp().
                compose(RxHelper.main()).
                compose(RxHelper.handleResult()).
                compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY)).
                subscribeWith(new CommonSubscriber<BeanWapper<VersionUpdate>>(mView) {
                    @Override
                    public void onNext(BeanWapper<VersionUpdate> versionUpdateBeanWapper) {
                        VersionUpdate versionUpdate = versionUpdateBeanWapper.getLocalData();
                        // A null body does nothing at all, with no toast; a missing VersionCheck,
                        // or one whose isUpdate() is false, shows the fallback toast.
                        if (versionUpdate != null) {
                            VersionCheck versionCheck = versionUpdate.getVersionCheck();
                            if (versionCheck != null && versionCheck.isUpdate()) {
                                UpdateAppHelper.updateApp(mContext, versionCheck, false);
                            } else {
                                ToastUtil.showShort("\u6682\u65e0\u7248\u672c\u66f4\u65b0");
                            }
                        }
                    }
                });
    }

    /**
     * Created with the presenter and reused for every getInfo call.
     */
    private UserInfoModel mUserInfoModel = new UserInfoModelImpl();

    @Override
    public void getInfo() {
        // Non-partners get no request and no view callback.
        if (!UserModuleService.getInstance().isPartner()) {
            return;
        }

        isShowProgressDialog = false;
        mUserInfoModel.getInfo(this).
                subscribeWith(new CommonSubscriber<BeanWapper<UserInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<UserInfo> wapper) {
                        mView.onPartnerInfo(wapper.getLocalData());
                        // The user's roles as the server now holds them, for the screens that follow them.
                        JsonObject globalData = new JsonObject();
                        // Builds a JSON object with the UserInfo tree under the key user and lets
                        // Gson map it onto GlobalData. Only the GlobalData field bound to that key
                        // is filled; the rest keep Gson's defaults.
                        globalData.add("user", new Gson().toJsonTree(wapper.getLocalData()));
                        BusProvider.getInstance().post(new GlobalDataEvent(new Gson().fromJson(globalData, GlobalData.class)));
                    }
                });
    }

    @Override
    public void hupoVerified() {
        isShowProgressDialog = true;
        HuPoCardModuleService.getInstance().setVerified(this).
                subscribeWith(new CommonSubscriber<BeanWapper<RedirectUrlInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<RedirectUrlInfo> wapper) {
                        // The URL from the response goes straight to RouterHuPoCard.goWeb.
                        RouterHuPoCard.goWeb(wapper.getLocalData().getRedirectUrl());
                    }
                });
    }

    @Override
    public boolean isShowProgressDialog() {
        return isShowProgressDialog;
    }
}

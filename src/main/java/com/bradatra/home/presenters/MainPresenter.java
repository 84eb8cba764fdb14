/*
 * Loads the home screen. loadData fetches one home payload and passes banners, category menus,
 * products and search keywords to the view. Each time it succeeds, it also starts separate
 * requests for sale messages and the budget contract. updateApp checks for a newer version and
 * hands it to UpdateAppHelper, and doStartupOfHot stores the service phone number from the startup
 * config. Every request is bound to the activity's DESTROY event, and this presenter reports false
 * for the progress-dialog flag.
 */
package com.bradatra.home.presenters;

import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.down.UpdateAppHelper;
import com.bradatra.bradatra.base.entities.ConfigInfo;
import com.bradatra.bradatra.base.entities.VersionCheck;
import com.bradatra.bradatra.base.entities.VersionUpdate;
import com.bradatra.bradatra.base.helper.Config;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.home.api.ApiClient;
import com.bradatra.home.constants.Constants;
import com.bradatra.home.contracts.MainContract;
import com.bradatra.home.entites.HomeData;
import com.bradatra.home.entites.SaleMessageInfo;
import com.lib.beans.BeanWapper;
import com.lib.beans.BudgetContractInfo;
import com.lib.router.service.UserModuleService;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

/**
 * 首页P
 */

public class MainPresenter extends AbsPresenter<MainContract.View> implements MainContract.Presenter {
    public MainPresenter(MainContract.View view) throws Exception {
        super(view);
    }

    @Override
    public void loadData() {
        ApiClient.getApiService().getHomeData()
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<HomeData>>(mView) {

                    @Override
                    public void onNext(BeanWapper<HomeData> response) {

                        // These two requests start only after the home request succeeds, and
                        // before its data is rendered. Each has its own subscriber, so they finish
                        // independently of each other and of the rendering below.
                        getSaleMessage();

                        getBudgetContract();

                        HomeData data = response.getLocalData();
                        mView.onLoadBanners(data.getBannerList());
                        List<HomeData.CateListEntity> cateList = data.getCateList();
                        mView.onLoadMenus(cateList);

                        mView.onLoadPrducts(data.getProductList());

                        mView.onLoadSearchKeyword(data.getSearch());
                        // Also written to the static Constants.SEARCH_KEYWORDS, so code outside
                        // this presenter can read the latest keywords.
                        Constants.SEARCH_KEYWORDS = data.getSearch();
                    }

                });
    }

    /**
     * Only a non-null, non-empty message list reaches the view; otherwise the view is not called
     * and keeps what it already shows.
     */
    private void getSaleMessage() {
        ApiClient.getApiService().getSaleMessage()
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<SaleMessageInfo>>(mView) {

                    @Override
                    public void onNext(BeanWapper<SaleMessageInfo> response) {
                        List<SaleMessageInfo.Item> items = response.getLocalData()
                                .getList();
                        if (items != null && !items.isEmpty()) {
                            mView.onLoadSaleMessageList(items);
                        }
                    }

                });
    }

    @Override
    public void updateApp() {
        // Uses the base module's ApiClient, not the home module's ApiClient imported above.
        com.bradatra.bradatra.base.api.ApiClient.getApiService().updateApp()
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<VersionUpdate>>(mView) {


                    @Override
                    public void onNext(BeanWapper<VersionUpdate> response) {
                        VersionUpdate data = response.getLocalData();

                        // Missing payload or a missing version-check part ends quietly; the update
                        // helper runs only when isUpdate() is true.
                        if (data == null) {
                            return;
                        }

                        VersionCheck versionCheck = data.getVersionCheck();

                        if (versionCheck == null) {
                            return;
                        }

                        if (versionCheck.isUpdate()) {
                            UpdateAppHelper.updateApp(mContext, versionCheck, true);
                        }
                    }

                });
    }


    @Override
    public void doStartupOfHot() {
        // Also uses the base module's ApiClient; a missing config or basic-info part ends without
        // saving anything.
        com.bradatra.bradatra.base.api.ApiClient.getApiService().doStartupOfHot()
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<ConfigInfo>>(mView) {


                    @Override
                    public void onNext(BeanWapper<ConfigInfo> response) {
                        ConfigInfo data = response.getLocalData();
                        if (data == null) {
                            return;
                        }
                        ConfigInfo.BasicInfoEntity info = data.getBasicInfo();
                        if (info == null) {
                            return;
                        }
                        // Persists the fixed phone number through Config for later reads
                        // elsewhere.
                        Config.saveServiceNumber(info.getFixedTel());
                    }
                });
    }

    @Override
    public void getBudgetContract() {
        // When the user is logged out, no request is made and onLoadBudget is never called.
        if (!UserModuleService.getInstance().isLogin()) {
            return;
        }
        // The Flowable comes from the user module service built with this presenter and is
        // subscribed as returned, without the RxHelper and lifecycle steps used by the other
        // requests here.
        UserModuleService.getInstance().getBudgetContract(this)
                .subscribeWith(new CommonSubscriber<BeanWapper<BudgetContractInfo>>(mView, "") {

                    @Override
                    public void onNext(BeanWapper<BudgetContractInfo> response) {
                        mView.onLoadBudget(response.getLocalData());
                    }

                });
    }

    /**
     * Returns false for every request this presenter makes, whatever the inherited
     * isShowProgressDialog field holds.
     */
    @Override
    public boolean isShowProgressDialog() {
        return false;
    }

}

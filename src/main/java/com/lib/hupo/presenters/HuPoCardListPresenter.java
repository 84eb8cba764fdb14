/*
 * Loads the card list on each loadData call and hands it to the view. getCardList takes no
 * parameters, so there is no paging.
 */
package com.lib.hupo.presenters;

import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.entities.HuPoCardInfoWapper;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.lib.beans.BeanWapper;
import com.lib.hupo.api.ApiClient;
import com.lib.hupo.contracts.HuPoCardListContract;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 我的卡包: the user's bank cards from the card service.
 */
public class HuPoCardListPresenter extends AbsPresenter<HuPoCardListContract.View> implements HuPoCardListContract.Presenter {

    public HuPoCardListPresenter(HuPoCardListContract.View view) throws Exception {
        super(view);
        // Set after super(view) so the base presenter's progress-dialog flag is off for this
        // presenter.
        isShowProgressDialog = false;
    }

    @Override
    public void loadData() {
        // The service answers with a Response around the BeanWapper, and after the composed
        // transformers the subscriber receives the BeanWapper itself. The DESTROY binding ends the
        // stream when the activity is destroyed.
        ApiClient.getApiService().getCardList()
                .compose(RxHelper.<BeanWapper<HuPoCardInfoWapper>>main())
                .compose(RxHelper.<BeanWapper<HuPoCardInfoWapper>>handleResult())
                .compose(getActivityLifecycleProvider().<BeanWapper<HuPoCardInfoWapper>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<HuPoCardInfoWapper>>(mView) {
                    @Override
                    public void onNext(BeanWapper<HuPoCardInfoWapper> result) {
                        mView.onLoadSuccessed(result.getLocalData().getList());
                    }
                });
    }
}

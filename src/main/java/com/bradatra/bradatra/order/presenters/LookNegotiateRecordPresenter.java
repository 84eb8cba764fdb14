/*
 * Reads one consultation record from the server by order id and node id and hands it to the view
 * through onGetSuccessed. Unlike the submitting presenters, it shows no toast, closes no activity
 * and posts no bus event; the view is its only receiver. Failures are left to CommonSubscriber, as
 * onNext is the only override.
 */
package com.bradatra.bradatra.order.presenters;

import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.bradatra.order.api.ApiClient;
import com.bradatra.bradatra.order.contracts.LookNegotiateRecordContract;
import com.bradatra.bradatra.order.entites.LookConsultInfo;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class LookNegotiateRecordPresenter extends AbsPresenter<LookNegotiateRecordContract.View> implements LookNegotiateRecordContract.Presenter {

    public LookNegotiateRecordPresenter(LookNegotiateRecordContract.View view) throws Exception {
        super(view);
    }

    /**
     * Uses the two-int flowConsult overload, which returns LookConsultInfo, not the five-argument
     * one that submits a negotiation and returns OrderDetailsInfo.
     */
    @Override
    public void negotiate(int id, int nodeId) {
        // Loads the negotiation record for id and nodeId. The stream ends when the activity
        // is destroyed.
        ApiClient.getApiService().flowConsult(id, nodeId).compose(RxHelper.<BeanWapper<LookConsultInfo>>main())
                .compose(RxHelper.<BeanWapper<LookConsultInfo>>handleResult())
                .compose(this.<BeanWapper<LookConsultInfo>>getActivityLifecycleProvider().<BeanWapper<LookConsultInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<LookConsultInfo>>(mView){

                    @Override
                    public void onNext(BeanWapper<LookConsultInfo> lookConsultInfoBeanWapper) {
                        // The result goes straight to the view, and a null payload is passed on as
                        // is.
                        LookConsultInfo lookConsultInfo = lookConsultInfoBeanWapper.getLocalData();
                        mView.onGetSuccessed(lookConsultInfo);
                    }
                });
    }

}

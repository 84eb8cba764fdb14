/*
 * Loads the user's address list into the view and sends set-default and remove requests for an
 * address id. Each call sets the inherited isShowProgressDialog flag before its request: off for
 * the list load, on for the two changes. Each change reports success through a bus event rather
 * than updating the view directly.
 */
package com.bradatra.user.presenters;

import android.app.Activity;

import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.entities.AddressInfo;
import com.bradatra.bradatra.base.event.DeleteAddressEvent;
import com.bradatra.bradatra.base.event.UpdateDefaultAddressEvent;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.bradatra.common.base.ViewManager;
import com.bradatra.bradatra.common.entities.Void;
import com.bradatra.bradatra.common.event.BusProvider;
import com.bradatra.user.api.ApiClient;
import com.bradatra.user.contracts.AddressListContract;
import com.bradatra.user.entities.AddressListInfo;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class AddressListPresenter extends AbsPresenter<AddressListContract.View> implements AddressListContract.Presenter {
    public AddressListPresenter(AddressListContract.View view) throws Exception {
        super(view);
    }

    @Override
    public void loadAddressList() {
        isShowProgressDialog = false;
        // Uses the user module's ApiClient, with the shared main and handleResult transformers and
        // unbinding at DESTROY, the same chain as the other calls in this presenter.
        ApiClient.getApiService().getAddressList().
                compose(RxHelper.main()).
                compose(RxHelper.handleResult()).
                compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY)).
                subscribeWith(new CommonSubscriber<BeanWapper<AddressListInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<AddressListInfo> addressInfoList) {
                        List<AddressInfo> list = addressInfoList.getLocalData().getData();

                        mView.onLoadList(list);
                    }
                });
    }

    /**
     * The id is sent as a string. When from is 1 the screen also closes after success; other pages
     * stay open.
     */
    @Override
    public void setDefault(final int from, final int id) {
        isShowProgressDialog = true;
        ApiClient.getApiService().setAddressWithDefaultV1("" + id).
                compose(RxHelper.main()).
                compose(RxHelper.handleResult()).
                compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY)).
                subscribeWith(new CommonSubscriber<BeanWapper<Void>>(mView) {
                    // Void here is the project's own entity type from common.entities, not
                    // java.lang.Void; the body is ignored.
                    @Override
                    public void onNext(BeanWapper<Void> voidBeanWapper) {
                        // The event carries true and the id, so listeners know which address is
                        // now the default; it is posted before any screen close.
                        BusProvider.getInstance().post(new UpdateDefaultAddressEvent(true, id));
                        if (from == 1) {
                            ViewManager.getInstance().finishActivity((Activity) mContext);
                        }
                    }
                });
    }

    /**
     * Removal sends the id as its decimal string, as setDefault does.
     */
    @Override
    public void setRemoveAddress(final int id) {
        isShowProgressDialog = true;
        ApiClient.getApiService().setRemoveAddressV1("" + id).
                compose(RxHelper.main()).
                compose(RxHelper.handleResult()).
                compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY)).
                subscribeWith(new CommonSubscriber<BeanWapper<Void>>(mView) {
                    @Override
                    public void onNext(BeanWapper<Void> voidBeanWapper) {
                        // DeleteAddressEvent carries no id, so listeners cannot tell from it which
                        // address went; the screen stays open.
                        BusProvider.getInstance().post(new DeleteAddressEvent());
                    }
                });
    }
}

/*
 * Fetches the current user's info from the user API and returns the stream with the shared
 * RxHelper main and handleResult transformers applied, bound to the given presenter's DESTROY
 * event; the caller subscribes.
 */
package com.bradatra.user.model;

import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.common.contract.BasePresenter;
import com.bradatra.user.api.ApiClient;
import com.bradatra.user.entities.UserInfo;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;

public class UserInfoModelImpl implements UserInfoModel {

    @Override
    public Flowable<BeanWapper<UserInfo>> getInfo(BasePresenter basePresenter) {
        return ApiClient.getApiService().getInfo().
                compose(RxHelper.main()).
                compose(RxHelper.handleResult()).
                compose(basePresenter.bindEvent(ActivityEvent.DESTROY));
    }
}

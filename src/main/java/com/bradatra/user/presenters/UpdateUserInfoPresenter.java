/*
 * Sends the user's profile edits (nickname, sex, avatar image) to the server and, on success,
 * writes the new value into the local UserHelper cache before calling back the view. Each method
 * builds the same chain: the API call, the RxHelper.main() and handleResult() transformers, then a
 * binding that ends the stream when the activity is destroyed, so no callback reaches a destroyed
 * view. Only onNext is overridden; every other outcome is left to CommonSubscriber, which is given
 * mView.
 */
package com.bradatra.user.presenters;

import android.text.TextUtils;

import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.bradatra.common.utils.ToastUtil;
import com.bradatra.user.api.ApiClient;
import com.bradatra.user.contracts.UpdateUserInfoContract;
import com.bradatra.user.entities.UploadImageInfo;
import com.bradatra.user.entities.UserHelper;
import com.bradatra.user.enums.ESex;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class UpdateUserInfoPresenter extends AbsPresenter<UpdateUserInfoContract.View> implements UpdateUserInfoContract.Presenter {

    public UpdateUserInfoPresenter(UpdateUserInfoContract.View view) throws Exception {
        super(view);
    }

    @Override
    public void updateNickname(final String nickname) {
        // A null or empty nickname stops here with a toast, so no request is sent and the view
        // gets no onUpdateNickName callback.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showShort("请输入昵称");
            return;
        }

        ApiClient.getApiService().updateNickName(nickname)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<com.bradatra.bradatra.common.entities.Void>>(mView) {
                    @Override
                    public void onNext(BeanWapper<com.bradatra.bradatra.common.entities.Void> voidBeanWapper) {
                        // The cache is updated before the view is told, so a view that rereads
                        // UserHelper in its callback already sees the new name.
                        UserHelper.updateNickname(nickname);
                        mView.onUpdateNickName();
                    }
                });
    }

    @Override
    public void updateSex(@NotNull final ESex sex) {
        // Only the enum's getSex() value goes over the wire, while the enum itself is what gets
        // cached on success.
        ApiClient.getApiService().updateSex(sex.getSex())
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<com.bradatra.bradatra.common.entities.Void>>(mView) {
                    @Override
                    public void onNext(BeanWapper<com.bradatra.bradatra.common.entities.Void> voidBeanWapper) {
                        UserHelper.updateSex(sex);
                        mView.onUpdateSex();
                    }
                });
    }

    @Override
    public void updateAvatar(@NotNull final String picture_path) {
        File file = new File(picture_path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("Filedata", file.getName(), requestFile);

        ApiClient.getApiService().updateImage(body)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<UploadImageInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<UploadImageInfo> uploadImageInfoBeanWapper) {
                        // The cache keeps the path taken from the server's response, while the
                        // view is handed the local path it was called with, so the two can differ.
                        UserHelper.updateUserAvatar(uploadImageInfoBeanWapper.getLocalData().getPath());
                        mView.onUploadImageSuccessed(picture_path);
                    }
                });
    }
}

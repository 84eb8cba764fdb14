/*
 * Validates the address form held by the view, then creates or updates a delivery address on the
 * server and closes the screen on success. It also loads the region tree once, keeps it in
 * mCityInfo for the presenter's lifetime, and reshapes it into three aligned lists for the view.
 * Validation errors travel as exceptions: checkParams throws, edit catches and shows the message,
 * and no request is made.
 */
package com.bradatra.user.presenters;

import android.app.Activity;
import android.text.TextUtils;

import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.entities.AddressInfo;
import com.bradatra.bradatra.base.event.EditAddressEvent;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.bradatra.common.base.ViewManager;
import com.bradatra.bradatra.common.event.BusProvider;
import com.bradatra.bradatra.common.utils.ToastUtil;
import com.bradatra.user.api.ApiClient;
import com.bradatra.user.contracts.AddressEditContract;
import com.bradatra.user.entities.CityInfo;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

public class AddressEditPresenter extends AbsPresenter<AddressEditContract.View> implements AddressEditContract.Presenter {

    public AddressEditPresenter(AddressEditContract.View view) throws Exception {
        super(view);
    }

    /**
     * An empty or null addressId selects createAddress; any other value selects updateAddress with
     * that id. In both calls the same address text fills the receiver-address and the
     * detail-address arguments.
     */
    @Override
    public void edit(String addressId) {
        try {
            // Must run first: it throws on the first empty field, and the catch below turns that
            // into a toast, skipping the request.
            checkParams();

            String name = mView.getName();
            String phone = mView.getPhone();
            String address = mView.getAddress();

            Flowable flowable;
            if (TextUtils.isEmpty(addressId)) {
                flowable = ApiClient.getApiService().createAddress(
                        name,//收货人
                        phone,//手机号码
                        address,//收货地址
                        mView.getProvinceId(),//省
                        mView.getCityId(),//市
                        mView.getCountyId(),//区
                        address//详细地址
                );
            } else {
                flowable = ApiClient.getApiService().updateAddress(
                        addressId,//地址id
                        name,//收货人
                        phone,//手机号码
                        address,//收货地址
                        mView.getProvinceId(),//省
                        mView.getCityId(),//市
                        mView.getCountyId(),//区
                        address//详细地址
                );
            }

            flowable
                    .compose(RxHelper.main())
                    .compose(RxHelper.handleResult())
                    .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<BeanWapper<AddressInfo>>(mView) {
                        @Override
                        public void onNext(BeanWapper<AddressInfo> addressInfoBeanWapper) {
                            // Listeners of EditAddressEvent hear of the change before the screen
                            // closes; the event carries no address data. mContext is cast to
                            // Activity, so it must be an Activity here.
                            BusProvider.getInstance().post(new EditAddressEvent());
                            ToastUtil.showShort("\u6dfb\u52a0\u6210\u529f");
                            ViewManager.getInstance().finishActivity((Activity) mContext);
                        }
                    });
        } catch (Exception e) {
            // Catches the validation exceptions as well as anything thrown while building the
            // request; the exception message becomes the toast text.
            e.printStackTrace();
            ToastUtil.showShort(e.getMessage());
        }
    }

    /**
     * Region tree cached after the first successful load. It is null until then and never cleared,
     * so later getAddressList calls reuse it without a request.
     */
    private CityInfo mCityInfo;

    @Override
    public void getAddressList() {
        if (mCityInfo != null) {
            parseCity(mCityInfo);
        } else {
            ApiClient.getApiService().getCitiesList().
                    compose(RxHelper.main()).
                    compose(RxHelper.handleResult()).
                    compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY)).
                    subscribeWith(new CommonSubscriber<BeanWapper<CityInfo>>(mView) {
                        @Override
                        public void onNext(BeanWapper<CityInfo> wapper) {
                            CityInfo cityInfo = wapper.getLocalData();
                            // Cached before parsing, so a repeat call takes the local path.
                            mCityInfo = cityInfo;
                            parseCity(cityInfo);
                        }
                    });
        }
    }

    /**
     * Flattens the tree into three aligned levels: two.get(i) lists the children of one.get(i),
     * and three.get(i).get(j) lists the children of two.get(i).get(j). Any missing or empty level
     * is padded with one blank CityItem, so each index has at least one entry. Example: a top item
     * with children A (three children) and B (none) gives [A, B] in two and [[x, y, z], [blank]]
     * in three; a top item with no children gives [blank] and [[blank]].
     */
    private void parseCity(CityInfo cityInfo) {
        ArrayList<CityInfo.CityItem> one = (ArrayList<CityInfo.CityItem>) cityInfo.getList();
        ArrayList<ArrayList<CityInfo.CityItem>> two = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<CityInfo.CityItem>>> three = new ArrayList<>();

        for (CityInfo.CityItem cityItem : one) {
            ArrayList<CityInfo.CityItem> oneChildren = new ArrayList<>();
            ArrayList<ArrayList<CityInfo.CityItem>> oneTwoChildren = new ArrayList<>();
            if (cityItem.getChildren() != null && cityItem.getChildren().size() > 0) {
                for (int c = 0; c < cityItem.getChildren().size(); c++) {
                    oneChildren.add(cityItem.getChildren().get(c));
                    ArrayList<CityInfo.CityItem> threeChildren = new ArrayList<>();

                    List<CityInfo.CityItem> tmpChild = cityItem.getChildren().get(c).getChildren();
                    if (tmpChild == null || tmpChild.size() == 0) {
                        threeChildren.add(new CityInfo.CityItem());
                    } else {
                        threeChildren.addAll(tmpChild);
                    }

                    oneTwoChildren.add(threeChildren);
                }
            } else {
                oneChildren.add(new CityInfo.CityItem());

                ArrayList<CityInfo.CityItem> threeChildren = new ArrayList<>();
                threeChildren.add(new CityInfo.CityItem());
                oneTwoChildren.add(threeChildren);
            }
            two.add(oneChildren);
            three.add(oneTwoChildren);
        }

        mView.onAddressList(one, two, three);
    }

    /**
     * Checks run in the order name, phone, province, address, and only the first failure is
     * reported. A province id of 0 counts as not selected.
     */
    private void checkParams() throws Exception {
        if (TextUtils.isEmpty(mView.getName())) {
            throw new NullPointerException("\u8bf7\u8f93\u5165\u6536\u8d27\u4eba\u59d3\u540d");
        }

        if (TextUtils.isEmpty(mView.getPhone())) {
            throw new NullPointerException("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
        }

        if (mView.getProvinceId() == 0) {
            throw new NullPointerException("\u8bf7\u9009\u62e9\u6536\u8d27\u5730\u5740");
        }

        if (TextUtils.isEmpty(mView.getAddress())) {
            throw new NullPointerException("\u8bf7\u8f93\u5165\u8be6\u7ec6\u6536\u8d27\u5730\u5740");
        }
    }
}

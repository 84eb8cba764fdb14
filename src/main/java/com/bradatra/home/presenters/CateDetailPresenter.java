/*
 * Drives a category product screen in two parts. getFirstCateList loads the top-level categories,
 * puts an "all products" entry in front, marks the chosen one and then chains into
 * getThirdCateListByFirstCateIDV1, which marks a sub-category and reports its index to the view.
 * loadData, called through the refresh base class, pages the product list for whatever category
 * the view currently reports. Every request runs through RxHelper's main-thread and
 * result-unwrapping steps and is bound to the activity's DESTROY event.
 */
package com.bradatra.home.presenters;

import com.bradatra.bradatra.base.AbsRefreshPresenter;
import com.bradatra.bradatra.base.entities.BeanListWapper;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.home.api.ApiClient;
import com.bradatra.home.contracts.CateDetailContract;
import com.bradatra.home.entites.FirstCateInfo;
import com.bradatra.home.entites.ProductCateInfo;
import com.bradatra.home.entites.ThirdCateInfo;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

/**
 * 商品列表P实现
 */
public class CateDetailPresenter extends AbsRefreshPresenter<CateDetailContract.View> implements CateDetailContract.Presenter {

    /**
     * Last positive top-level category id seen by getFirstCateList; it stays 0 while only the
     * "all" entry has been chosen.
     */
    private int childId = 0;

    public CateDetailPresenter(CateDetailContract.View view) throws Exception {
        super(view);
    }

    @Override
    public void getFirstCateList(int firstCateId, int id) {
        // Clears the inherited isShowProgressDialog flag before the request is built.
        isShowProgressDialog = false;

        ApiClient.getApiService().getFirstCateListV1()
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanListWapper<FirstCateInfo>>(mView) {

                    @Override
                    public void onNext(BeanListWapper<FirstCateInfo> response) {
                        List<FirstCateInfo> data = response.getLocalData();
                        // The synthetic entry sits at index 0, so the else branch below can check
                        // it by position.
                        FirstCateInfo info = new FirstCateInfo();
                        info.setName("全部商品");
                        data.add(0, info);

                        // A positive firstCateId marks the first category with that id and loads
                        // its sub-categories. If no category matches, nothing is checked, but the
                        // sub-category request still runs. Otherwise the "all" entry is checked
                        // and the view gets index 0 with a null list.
                        if (firstCateId > 0) {
                            childId = firstCateId;
                            for (FirstCateInfo item : data) {
                                if (item.getId() == firstCateId) {
                                    item.setChecked(true);
                                    break;
                                }
                            }
                            // childId equals the positive firstCateId here, so its decimal string
                            // is sent; id is passed on unchanged to pick the sub-category.
                            getThirdCateListByFirstCateIDV1(childId <= 0 ? "" : (childId + ""), id);
                        } else {
                            data.get(0).setChecked(true);
                            mView.onLoadThirdCate(0, null);
                        }

                        // The sub-category request has already called onLoadThirdCateStart
                        // synchronously, so the view sees that callback before this one.
                        mView.onLoadFirstCate(data);
                    }

                });
    }

    @Override
    public void getThirdCateListByFirstCateIDV1(String firstCateId, final int id) {
        // Turns the inherited progress-dialog flag off for this request, as in getFirstCateList.
        isShowProgressDialog = false;
        // Called before the request starts, so the view is told a load began even if the request
        // later fails.
        mView.onLoadThirdCateStart();

        ApiClient.getApiService().getThirdCateListByFirstCateIDV1(firstCateId + "")
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanListWapper<ThirdCateInfo>>(mView) {

                    @Override
                    public void onNext(BeanListWapper<ThirdCateInfo> response) {
                        List<ThirdCateInfo> data = response.getLocalData();
                        // i ends as the index sent to the view. For id -1 the first entry is
                        // checked and i stays 0. For a positive id the loop counts until a match:
                        // if id 12 is the third entry, i is 2. If nothing matches, i equals
                        // data.size(). Any other id, or a null or empty list, leaves i at 0 with
                        // nothing checked.
                        int i = 0;
                        if (data != null && data.size() > 0) {
                            if (id == -1) {
                                data.get(0).setChecked(true);
                            } else if (id > 0) {
                                for (ThirdCateInfo item : data) {
                                    if (item.getId() == id) {
                                        item.setChecked(true);
                                        break;
                                    }
                                    i++;
                                }
                            }
                        }

                        // data may be null or empty here; it is passed through as is.
                        mView.onLoadThirdCate(i, data);

                    }

                });


    }

    /**
     * Uses the base class's getLastId, narrowed to int, as the paging cursor and an empty string
     * as the second argument. isRefresh decides whether the view replaces its list or appends to
     * it.
     */
    @Override
    protected void loadData(final boolean isRefresh) {

        ApiClient.getApiService().getProductListV1((int) getLastId(), "", mView.getProdyctByCateId())
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<ProductCateInfo>>(mView) {

                    @Override
                    public void onNext(BeanWapper<ProductCateInfo> response) {
                        ProductCateInfo data = response.getLocalData();

                        // The page data is handed to the base class before isMore() is queried for
                        // either view callback.
                        setBeanWapper(data);

                        List<ProductCateInfo.Item> items = data.getList();

                        if (isRefresh) {
                            mView.onRefreshSuccessed(items, isMore());
                        } else {
                            mView.onLoadMoreSuccessed(items, isMore());
                        }

                    }

                });

    }
}

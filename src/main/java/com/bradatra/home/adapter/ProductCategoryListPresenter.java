/*
 * Loads the category screen in two steps. loadFirstCategory fetches the first-level list, marks
 * one entry checked and hands the list to the view. From that result it calls
 * getCateListByFirstCateIDV1 for the chosen entry's second-level categories. That second step
 * first clears the view's right-hand list, then flattens each second-level category into a title
 * row followed by its children, all tagged with the chosen first-level id and name. Both requests
 * pass through RxHelper's main and handleResult transformers and are bound to the activity, so
 * they stop at DESTROY.
 */
package com.bradatra.home.adapter;

import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.entities.BeanListWapper;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.home.api.ApiClient;
import com.bradatra.home.contracts.ProductCategoryListContract;
import com.bradatra.home.entites.FirstCateInfo;
import com.bradatra.home.entites.SecondCateInfo;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class ProductCategoryListPresenter extends AbsPresenter<ProductCategoryListContract.View> implements ProductCategoryListContract.Presenter {

    public ProductCategoryListPresenter(ProductCategoryListContract.View mView) throws Exception {
        super(mView);
    }

    /**
     * Id of the first-level category chosen in the latest loadFirstCategory result; it stays 0
     * until a result arrives and is then passed on to the second-level request.
     */
    private int childId = 0;

    @Override
    public void loadFirstCategory(int categoryId) {
        isShowProgressDialog = true;
        ApiClient.getApiService().getFirstCateListV1()
                .compose(RxHelper.<BeanListWapper<FirstCateInfo>>main())
                .compose(RxHelper.<BeanListWapper<FirstCateInfo>>handleResult())
                .compose(this.<BeanListWapper<FirstCateInfo>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanListWapper<FirstCateInfo>>(this.mView) {

                    @Override
                    public void onNext(BeanListWapper<FirstCateInfo> wapper) {
                        List<FirstCateInfo> localData = wapper.getLocalData();
                        String name = "";
                        // A non-zero id selects the matching entry. If no entry matches, nothing
                        // is checked and name stays empty, but the second-level request still uses
                        // the given id.
                        if (categoryId != 0) {
                            childId = categoryId;
                            for (FirstCateInfo firstCategory : localData) {
                                if (firstCategory.getId() == categoryId) {
                                    firstCategory.setChecked(true);
                                    name = firstCategory.getName();
                                    break;
                                }
                            }
                        } else {
                            // With id 0 the first entry is selected, so this branch expects the
                            // first-level list to hold at least one category.
                            localData.get(0).setChecked(true);
                            childId = localData.get(0).getId();
                            name = localData.get(0).getName();
                        }
                        // The second-level request is issued before the view receives the
                        // first-level list, and the id is sent as a string, e.g. 12 becomes "12".
                        getCateListByFirstCateIDV1(childId + "", name);
                        mView.onLoadFirstCate(localData);
                    }
                });
    }

    @Override
    public void getCateListByFirstCateIDV1(String categoryId, String name) {
        isShowProgressDialog = true;
        // Clears the right-hand list at once, so entries of the previously selected first-level
        // category are not shown while this request runs.
        mView.onLoadSecondCate(new ArrayList<SecondCateInfo.ChildrenEntity>());
        ApiClient.getApiService().getCateListByFirstCateIDV1(categoryId + "")
                .compose(RxHelper.<BeanListWapper<SecondCateInfo>>main())
                .compose(RxHelper.<BeanListWapper<SecondCateInfo>>handleResult())
                .compose(this.<BeanListWapper<SecondCateInfo>>getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanListWapper<SecondCateInfo>>(this.mView) {
                    @Override
                    public void onNext(BeanListWapper<SecondCateInfo> wapper) {
                        List<SecondCateInfo> localData = wapper.getLocalData();
                        List<SecondCateInfo.ChildrenEntity> result = new ArrayList<>();

                        // Null or empty data gives an empty result, so the view is still updated
                        // and the list stays cleared.
                        if (localData != null && localData.size() > 0) {
                            for (SecondCateInfo secondCateInfo : localData) {

                                SecondCateInfo.ChildrenEntity entity = new SecondCateInfo.ChildrenEntity();
                                entity.setParentId(secondCateInfo.getParentId());
                                entity.setId(secondCateInfo.getId());
                                entity.setName(secondCateInfo.getName());
                                entity.setImgUrl(secondCateInfo.getImgUrl());
                                // title item type
                                entity.setType(2);
                                entity.setRootName(name);
                                // categoryId must be numeric, or Integer.parseInt throws
                                // NumberFormatException. For example, second-level A with children
                                // a1 and a2, and B with none, give [A title, a1, a2, B title], all
                                // with the same root id and name.
                                entity.setRootId(Integer.parseInt(categoryId));

                                result.add(entity);
                                List<SecondCateInfo.ChildrenEntity> children = secondCateInfo.getChildren();
                                if (children != null) {
                                    for (SecondCateInfo.ChildrenEntity childrenEntity : children) {
                                        childrenEntity.setRootName(name);
                                        childrenEntity.setRootId(Integer.parseInt(categoryId));
                                    }
                                    // Children keep the type they arrived with and follow their
                                    // title row in the order the server sent them.
                                    result.addAll(secondCateInfo.getChildren());
                                }
                            }
                        }

                        mView.onLoadSecondCate(result);
                    }
                });

    }
}

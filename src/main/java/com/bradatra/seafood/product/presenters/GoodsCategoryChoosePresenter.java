/*
 * Loads the product category tree and turns it into three parallel string lists for a three-level
 * picker, then maps the picked names back to category objects. loadData caches the tree in a
 * static list and builds level1[i], level2[i][j] and level3[i][j][k] from it. chooseCategory
 * searches that cache by name, so it finds nothing until a load has succeeded. A match is posted
 * as a CategoryChooseEvent on the bus, and the hosting activity is finished.
 */
package com.bradatra.seafood.product.presenters;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.entities.BeanListWapper;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.bradatra.common.base.ViewManager;
import com.bradatra.bradatra.common.event.BusProvider;
import com.bradatra.bradatra.goods.contracts.GoodsCategoryChooseContract;
import com.bradatra.seafood.product.api.ApiClient;
import com.bradatra.seafood.product.entities.ProductCateInfo;
import com.bradatra.seafood.product.event.CategoryChooseEvent;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoodsCategoryChoosePresenter extends AbsPresenter<GoodsCategoryChooseContract.View> implements GoodsCategoryChooseContract.Presenter {
    /**
     * Static, so every instance shares the cached tree and it outlives the presenter. Each
     * successful load replaces its contents in place.
     */
    private static List<ProductCateInfo> mProductCateInfos = new ArrayList<>();

    public GoodsCategoryChoosePresenter(GoodsCategoryChooseContract.View view) throws Exception {
        super(view);
    }

    @Override
    public void loadData() {
        // Bound to the activity lifecycle, so onNext is not delivered after DESTROY.
        ApiClient.getApiService()
                .getProductCateListV1()
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanListWapper<ProductCateInfo>>(mView) {

                    @Override
                    public void onNext(BeanListWapper<ProductCateInfo> beanWapper) {
                        List<ProductCateInfo> local = beanWapper.getLocalData();
                        mProductCateInfos.clear();
                        mProductCateInfos.addAll(local);
                        List<String> level1 = new ArrayList<>();
                        List<List<String>> level2 = new ArrayList<>();
                        List<List<List<String>>> level3 = new ArrayList<>();

                        // Indexes must line up: level2.get(i) and level3.get(i) belong to
                        // level1.get(i), so each top category adds exactly one entry to all three
                        // lists.
                        for (ProductCateInfo _produt : local) {
                            List<String> stringLevel2 = new ArrayList<>();
                            List<List<String>> stringLevel3 = new ArrayList<>();
                            List<ProductCateInfo> children = _produt.getChildren();
                            // A top category with no children still gets one empty name at level
                            // two and one list holding one empty name at level three, so no picker
                            // column is left with zero rows. Example: a leaf category gives
                            // level2[i] = [""] and level3[i] = [[""]].
                            if (children != null && children.size() > 0) {
                                for (ProductCateInfo _level2 : children) {
                                    stringLevel2.add(_level2.getName());
                                    List<ProductCateInfo> childrenLevel2 = _level2.getChildren();
                                    List<String> stringLevel2T = new ArrayList<>();
                                    if (childrenLevel2 != null && childrenLevel2.size() > 0) {
                                        for (ProductCateInfo _level3 : childrenLevel2) {
                                            stringLevel2T.add(_level3.getName());
                                        }
                                    } else {
                                        // Same padding one level down: a childless level-two
                                        // category contributes [""] to its level-three list.
                                        stringLevel2T.add("");
                                    }
                                    stringLevel3.add(stringLevel2T);
                                }
                            } else {
                                stringLevel2.add("");
                                List<String> _level = new ArrayList<>();
                                _level.add("");
                                stringLevel3.add(_level);
                            }
                            level3.add(stringLevel3);
                            level2.add(stringLevel2);
                            level1.add(_produt.getName());
                        }
                        mView.onLoadSuccessed(level1, level2, level3);
                    }
                });
    }

    @Override
    public void chooseCategory(@NotNull String level1Name, @NotNull String level2Name, @NotNull String level3Name) {
        // An empty level-one name stops here with a toast. No event is posted and the activity
        // stays open.
        if (TextUtils.isEmpty(level1Name)) {
            ToastUtils.showShort("请选择商品类型");
            return;
        }
        // Names are compared with equals, so if names repeat, the first match in cache order wins.
        // If no level-one name matches, the loop ends and nothing happens.
        for (ProductCateInfo _produt : mProductCateInfos) {
            if (_produt.getName().equals(level1Name)) {
                List<ProductCateInfo> children = _produt.getChildren();
                // A childless top category is chosen on its own, with null for levels two and
                // three.
                if (children == null || children.size() == 0) {
                    postEvent(_produt, null, null);
                    return;
                }
                for (ProductCateInfo _level2 : children) {
                    if (_level2.getName().equals(level2Name)) {
                        List<ProductCateInfo> childrenLevel2 = _level2.getChildren();
                        if (childrenLevel2 != null && childrenLevel2.size() > 0) {
                            for (ProductCateInfo _level3 : childrenLevel2) {
                                if (_level3.getName().equals(level3Name)) {
                                    postEvent(_produt, _level2, _level3);
                                    return;
                                }
                            }
                        } else {
                            postEvent(_produt, _level2, null);
                            return;
                        }
                        // Reached when the level-two category has children but none is named
                        // level3Name, for example a name not among them. It exits without posting
                        // or finishing.
                        return;
                    }
                }
                // The top category matched but no level-two name did; this also exits silently.
                return;
            }
        }

    }

    /**
     * Posts the event before finishing the host. mContext is cast to Activity, so the presenter
     * must hold an Activity context or the cast throws ClassCastException.
     */
    private void postEvent(ProductCateInfo level1, ProductCateInfo level2, ProductCateInfo level3) {
        BusProvider.getInstance().post(new CategoryChooseEvent(level1, level2, level3));
        ViewManager.getInstance().finishActivity((Activity) mContext);
    }
}

/*
 * Drives a form that works out a commission amount and then submits it for an order.
 * calculateCommission reads the price, quantity and rate from the view and checks them in that
 * order, then asks the server for the total; the earnest money the server returns is kept in
 * money. postFlowBaozhengjinAdd sends that stored amount with the price, quantity and rate
 * captured by the last calculation, so it only goes through after a calculation has succeeded.
 * loadUnit fetches the unit lists once, caches them in productUnitInfo, and answers later calls
 * from that cache. Every request passes through RxHelper's main and handleResult transformers and
 * is bound to the activity until DESTROY.
 */
package com.bradatra.bradatra.order.presenters;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.emuns.EGoodsAttrUnitType;
import com.bradatra.bradatra.base.entities.ProductUnitInfo;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.bradatra.common.base.ViewManager;
import com.bradatra.bradatra.common.event.BusProvider;
import com.bradatra.bradatra.order.api.ApiClient;
import com.bradatra.bradatra.order.contracts.PostCommissionContract;
import com.bradatra.bradatra.order.entites.OrderDetailsInfo;
import com.bradatra.bradatra.order.entites.ProductCommission;
import com.bradatra.bradatra.order.event.PostBaozhengjinAddEvent;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 申请保证金
 */

public class PostCommissionPresenter extends AbsPresenter<PostCommissionContract.View> implements PostCommissionContract.Presenter {

    //计算出来的保证金
    private String money;
    //商品数量
    private double mProductNum;
    //商品单价
    private String price;
    //保证金比率
    private double proportion;
    // The unit lists, fetched by the first loadUnit and reused after it.
    private ProductUnitInfo productUnitInfo;

    public PostCommissionPresenter(PostCommissionContract.View view) throws Exception {
        super(view);
    }

    /**
     * Gives the view the unit list for the given type; it reads productUnitInfo, so loadUnit calls
     * it only once that field has been set, either from the cache or right after the fetch.
     */
    private void doResult(EGoodsAttrUnitType eGoodsAttrUnitType) {
        mView.onGetUnitSuccessed(eGoodsAttrUnitType, productUnitInfo.getList(eGoodsAttrUnitType));
    }

    @Override
    public void calculateCommission() {
        // Each failing branch sets exactly one message, shown once at the end; only the path that
        // starts the request returns before that toast.
        String errorMsg = "";

        // price, mProductNum and proportion are stored on every attempt and later sent by
        // postFlowBaozhengjinAdd. money is cleared too and set again only when the calculation
        // succeeds, so a failed or pending one leaves nothing to submit.
        money = null;
        price = mView.getPrice();
        if(TextUtils.isEmpty(price)){
            errorMsg = "请输入商品单价" ;
        }else{
            String amount = mView.getAmount();
            if(TextUtils.isEmpty(amount)){
                errorMsg = "请输入商品数量" ;
            }else{
                // Quantity is parsed as a double, so "3" becomes 3.0 and is later sent as the text
                // "3.0", and a fractional amount such as 2.5 is accepted.
                mProductNum = Double.parseDouble(amount);
                String rate = mView.getRate();
                if(TextUtils.isEmpty(rate)){
                    errorMsg = "请输入佣金比例" ;
                }else{
                    proportion = Double.parseDouble(rate);
                    // The accepted range includes 0 and excludes 100: 0 and 99.9 pass, while -1
                    // and 100 are rejected.
                    if (proportion <0 || proportion >= 100) {
                        errorMsg = "佣金比例在0~100之间" ;
                    }else{
                        // Quantity and rate go out as the string form of the parsed doubles, while
                        // price goes out exactly as typed; for example, amount "3" and rate "5"
                        // are sent as "3.0" and "5.0".
                        ApiClient.getApiService().getProductTotalMoneyV1(
                                mView.getProductId() ,
                                ""+mProductNum  ,
                                price ,
                                "" + proportion
                        ).compose(RxHelper.<BeanWapper<ProductCommission>>main())
                                .compose(RxHelper.<BeanWapper<ProductCommission>>handleResult())
                                .compose(this.<BeanWapper<ProductCommission>>getActivityLifecycleProvider().<BeanWapper<ProductCommission>>bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribeWith(new CommonSubscriber<BeanWapper<ProductCommission>>(mView) {
                                    @Override
                                    public void onNext(BeanWapper<ProductCommission> productCommissionBeanWapper) {
                                        // Setting money here is what lets postFlowBaozhengjinAdd
                                        // proceed; if the request fails, or the activity is
                                        // destroyed first, money stays null from the reset above.
                                        money = productCommissionBeanWapper.getLocalData().getEarnestMoney();
                                        mView.onCalculateSuccessed(productCommissionBeanWapper.getLocalData());
                                    }
                                });
                        // Returns so that the shared toast below appears only when validation
                        // fails.
                        return;
                    }
                }
            }
        }
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void postFlowBaozhengjinAdd(int id , String productId) {
        String errorMsg = "";
        // An empty or null money means no calculation has succeeded since the last attempt, so
        // submission is refused before the price unit is even checked.
        if(TextUtils.isEmpty(money)){
            errorMsg = "请先计算佣金" ;
        }else{
            String priceUnit = mView.getPriceUnit();  //商品价格单位
            if(TextUtils.isEmpty(priceUnit)){
                errorMsg = "请选择价格单位" ;
            }else{
                // Sends the values stored by the last calculateCommission call rather than fresh
                // view input, so edits made after calculating are submitted only after another
                // successful calculation.
                ApiClient.getApiService().postFlowBaozhengjinAdd(
                        id ,
                        price ,
                        mProductNum ,
                        proportion ,
                        money ,
                        ""+priceUnit
                ).compose(RxHelper.<BeanWapper<OrderDetailsInfo>>main())
                        .compose(RxHelper.<BeanWapper<OrderDetailsInfo>>handleResult())
                        .compose(this.<BeanWapper<OrderDetailsInfo>>getActivityLifecycleProvider().<BeanWapper<OrderDetailsInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribeWith(new CommonSubscriber<BeanWapper<OrderDetailsInfo>>(mView) {
                            @Override
                            public void onNext(BeanWapper<OrderDetailsInfo> baseInfoBeanWapper) {
                                ToastUtils.showShort("佣金提交成功");
                                // 刷新数据 - eventBus
                                BusProvider.getInstance().post(new PostBaozhengjinAddEvent(baseInfoBeanWapper.getLocalData()));
                                // Runs after the event is posted and closes the screen; mContext
                                // is cast to Activity here.
                                ViewManager.getInstance().finishActivity((Activity) mContext);
                            }
                        });
                // Returns so that the error toast below is reached only when a check fails.
                return;
            }
        }
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void loadUnit(EGoodsAttrUnitType unitType) {
        // A cached result skips the request, so repeated unit pickers reuse the lists from the
        // first fetch.
        if (productUnitInfo != null) {
            doResult(unitType);
            return;
        }
        // Calls that arrive before the first response each start their own request, and each
        // response overwrites productUnitInfo before answering its caller.
        ApiClient.getApiService().getProductAttrUnitListV1()
                .compose(RxHelper.<BeanWapper<ProductUnitInfo>>main())
                .compose(RxHelper.<BeanWapper<ProductUnitInfo>>handleResult())
                .compose(this.<BeanWapper<ProductUnitInfo>>getActivityLifecycleProvider().<BeanWapper<ProductUnitInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<ProductUnitInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<ProductUnitInfo> wapper) {
                        productUnitInfo = wapper.getLocalData();
                        doResult(unitType);
                    }
                });
    }
}

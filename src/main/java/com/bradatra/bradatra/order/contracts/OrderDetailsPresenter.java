/*
 * Drives the order details screen: each public method checks its input, sends one ApiService
 * request and pushes the reply to the view. Every request passes through the same RxHelper
 * transformers and an RxLifecycle binding that ends the stream when the activity is destroyed.
 * Every step action except updateAppointTime answers with fresh OrderDetailsInfo and goes through
 * refreshInfo, which numbers schedule groups before handing them over; updateAppointTime gets no
 * data back and echoes its own inputs. The selected product id is the only state kept between
 * calls.
 */
package com.bradatra.bradatra.order.contracts;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.bradatra.order.api.ApiClient;
import com.bradatra.bradatra.order.entites.NodeInfoEntity;
import com.bradatra.bradatra.order.entites.OrderDetailsInfo;
import com.bradatra.bradatra.order.entites.OrderNodesInfo;
import com.bradatra.bradatra.order.entites.ScheduleDataEntity;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class OrderDetailsPresenter extends AbsPresenter<OrderDetailsContract.View> implements OrderDetailsContract.Presenter {

    /**
     * Product id sent by flowYanhuoV1; it stays 0 until setProductId is called.
     */
    private int mProductId;

    /**
     * Construction propagates the Exception declared by this constructor; the product id starts
     * explicitly at 0.
     */
    public OrderDetailsPresenter(OrderDetailsContract.View view) throws Exception {
        super(view);
        mProductId = 0;
    }

    @Override
    public void loadDetails(int orderId) {
        // Unlike the action methods, the initial load clears the inherited isShowProgressDialog
        // flag before building the request.
        this.isShowProgressDialog = false;
        // getOrderDetails takes a String, so the int id is turned into text by concatenation: 42
        // becomes "42".
        ApiClient.getApiService().getOrderDetails("" + orderId)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(this.getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<OrderDetailsInfo>>(mView) {

                    @Override
                    public void onNext(BeanWapper<OrderDetailsInfo> wapper) {
                        // The first load pushes product and order before the schedule; later
                        // actions refresh only the schedule.
                        OrderDetailsInfo info = wapper.getLocalData();
                        callFixedInfo(info);
                        refreshInfo(info);
                    }
                });
    }

    @Override
    public void flowYanhuoV1(int id, NodeInfoEntity nodeInfo, String remark) {
        this.isShowProgressDialog = true;
        // Every value is turned into a string to match flowYanhuo: the ids come from nodeInfo, the
        // product id from mProductId, and inspectorUserId is left empty.
        ApiClient.getApiService().flowYanhuo("" + nodeInfo.getOrderId(), "" + nodeInfo.getId(), "" + nodeInfo.getUserid(),
                "" + mProductId, "", remark)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(this.getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<OrderDetailsInfo>>(mView) {

                    @Override
                    public void onNext(BeanWapper<OrderDetailsInfo> wapper) {
                        ToastUtils.showShort("操作成功");
                        OrderDetailsInfo info = wapper.getLocalData();
                        refreshInfo(info);
                    }
                });
    }

    /**
     * Rewrites each group's step number from its list position, so numbering is 1-based and
     * follows server order: three groups get "1", "2" and "3". Groups are changed in place before
     * the view sees them.
     */
    private void refreshInfo(OrderDetailsInfo info) {
        // 预处理数据,计算步骤号
        List<OrderNodesInfo> infos = info.getSchedule().getScheduleGroup();
        for (int i = 0; i < infos.size(); ++i) {
            OrderNodesInfo nodesInfo = infos.get(i);
            nodesInfo.setStepNum("" + (i+1));
        }
        List<ScheduleDataEntity> scheduleData = info.getScheduleData();
        mView.onScheduleGroupSuccessed(infos);
        mView.onScheduleDataSuccessed(scheduleData);
    }

    /**
     * Pushes the parts that do not change with flow steps, product first and then order; only
     * loadDetails calls it.
     */
    private void callFixedInfo(OrderDetailsInfo info) {
        OrderDetailsInfo.ProductEntity product = info.getProduct();
        mView.onProductSuccessed(product);
        mView.onOrderInfoSuccessed(info.getOrder());
    }

    @Override
    public void setProductId(int productId) {
        mProductId = productId;
    }

    @Override
    public void converOrderDetails(OrderDetailsInfo details) {
        // Runs the same renumbering and schedule push as after a request, so details obtained
        // elsewhere render the same way.
        refreshInfo(details);
    }

    @Override
    public void flowCommitComission(int id, @Nullable NodeInfoEntity nodeInfo, @Nullable String remark) {
        // A null or empty remark stops here with a toast and no request; okCheckProduct and
        // commitPay use the same check.
        if (TextUtils.isEmpty(remark)) {
            ToastUtils.showShort("请填写备注");
            return;
        }
        this.isShowProgressDialog = true;
        ApiClient.getApiService().postFlowBaozhengjinCommit(id, nodeInfo.getId(), remark)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(this.getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<OrderDetailsInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<OrderDetailsInfo> wapper) {
                        ToastUtils.showShort("操作成功");
                        OrderDetailsInfo info = wapper.getLocalData();
                        refreshInfo(info);
                    }
                });
    }

    @Override
    public void precontractCheckProduct(int id, int nodeId, @Nullable String time, @Nullable String address) {
        if (TextUtils.isEmpty(time)) {
            ToastUtils.showShort("请选择时间");
            return;
        }
        long date = 0;
        try {
            // Input such as "2030-03-15 14:30" is parsed with a new formatter on each call, because
            // SimpleDateFormat is not thread-safe.
            date = TimeUtils.date2Millis(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.isShowProgressDialog = true;
        // The server gets seconds: parsed milliseconds are divided by 1000 with truncation, so
        // 90,500 ms goes out as 90.
        ApiClient.getApiService().precontractCheckProduct(id, nodeId, date/1000, address)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(this.getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<OrderDetailsInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<OrderDetailsInfo> wapper) {
                        ToastUtils.showShort("操作成功");
                        OrderDetailsInfo info = wapper.getLocalData();
                        refreshInfo(info);
                    }
                });

    }

    @Override
    public void okCheckProduct(int id, int nodeId, @Nullable String remark) {
        if (TextUtils.isEmpty(remark)) {
            ToastUtils.showShort("请填写备注");
            return;
        }
        this.isShowProgressDialog = true;
        // id and nodeId pass through unchanged; the reply carries refreshed details for the
        // schedule.
        ApiClient.getApiService().okCheckProduct(id, nodeId, remark)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(this.getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<OrderDetailsInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<OrderDetailsInfo> wapper) {
                        ToastUtils.showShort("操作成功");
                        OrderDetailsInfo info = wapper.getLocalData();
                        refreshInfo(info);
                    }
                });
    }

    @Override
    public void commitPay(int id, @Nullable NodeInfoEntity nodeInfo, @Nullable String remark) {
        if (TextUtils.isEmpty(remark)) {
            ToastUtils.showShort("请填写备注");
            return;
        }
        this.isShowProgressDialog = true;
        // The id argument goes out as id, and only nodeInfo's id is taken from the node.
        ApiClient.getApiService().commitFuhuokuan(id, nodeInfo.getId(), remark)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(this.getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<OrderDetailsInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<OrderDetailsInfo> wapper) {
                        ToastUtils.showShort("操作成功");
                        OrderDetailsInfo info = wapper.getLocalData();
                        refreshInfo(info);
                    }
                });
    }

    @Override
    public void updateAppointTime(int id, @Nullable NodeInfoEntity nodeInfo, long unixTime) {
        this.isShowProgressDialog = true;
        // The node name sent is nodeInfo's parent node name, and the time is cut to seconds, so
        // 90,500 ms goes out as 90.
        ApiClient.getApiService().setFlowNodeInfoV1(id, nodeInfo.getParentNodeName(), nodeInfo.getId(), unixTime/1000)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(this.getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<com.bradatra.bradatra.common.entities.Void>(mView) {
                    @Override
                    public void onNext(com.bradatra.bradatra.common.entities.Void value) {
                        // The reply holds no details, so the view is updated from the original
                        // nodeInfo and the millisecond unixTime instead of a schedule refresh.
                        ToastUtils.showShort("修改成功");
                        mView.updateAppointTimeSuccessed(nodeInfo, unixTime);
                    }
                });
    }

}

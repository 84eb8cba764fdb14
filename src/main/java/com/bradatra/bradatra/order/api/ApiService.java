/*
 * Declares the order module's Retrofit endpoints, each returning an RxJava Flowable of a Response
 * wrapper. Several methods share one path and differ only by a fixed query suffix in the
 * annotation, such as nodeStatus or action, so that suffix is the only thing telling those calls
 * apart. Methods marked FormUrlEncoded send their arguments as form fields; the others send query
 * parameters or nothing. OrderDetailsPresenter calls these and passes each Flowable through
 * RxHelper before subscribing.
 */
package com.bradatra.bradatra.order.api;

import com.bradatra.bradatra.base.entities.ProductUnitInfo;
import com.bradatra.bradatra.base.entities.Response;
import com.bradatra.bradatra.order.constants.APIConstants;
import com.bradatra.bradatra.order.entites.LookConsultInfo;
import com.bradatra.bradatra.order.entites.OrderDetailsInfo;
import com.bradatra.bradatra.order.entites.OrderListItemInfo;
import com.bradatra.bradatra.order.entites.ProductCommission;
import com.lib.beans.BeanWapper;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Shares FLOW_FUYAN with precontractCheckProduct; only the nodeStatus value, 2 here and 1
     * there, and the form fields differ.
     */
    @POST(APIConstants.FLOW_FUYAN + "?nodeStatus=2")
    @FormUrlEncoded
    Flowable<Response<BeanWapper<OrderDetailsInfo>>> okCheckProduct(@Field("id") int id, @Field("nodeId") int nodeId, @Field("remark") String remark);

    /**
     * action=commit on this path pairs with action=add in postFlowBaozhengjinAdd;
     * flowCommitComission sends this only after a non-empty remark.
     */
    @POST(APIConstants.FLOW_BAO_ZHENG_JIN + "?action=commit")
    @FormUrlEncoded
    Flowable<Response<BeanWapper<OrderDetailsInfo>>> postFlowBaozhengjinCommit(@Field("id") int id, @Field("nodeId") int nodeId, @Field("remark") String remark);
    /**
     * Overloads the flowConsult below by parameter types: this one posts form fields with
     * nodeStatus=0, and flowConsultClose uses nodeStatus=1 on the same path.
     */
    @POST(APIConstants.FLOW_CONSULT + "?nodeStatus=0")
    @FormUrlEncoded
    Flowable<Response<BeanWapper<OrderDetailsInfo>>> flowConsult(@Field("id") int id, @Field("node") String node, @Field("info") String info, @Field("earnestMoney") String earnestMoney, @Field("paymentPrice") String paymentPrice);

    /**
     * time goes out as a number; OrderDetailsPresenter passes parsed milliseconds divided by 1000.
     */
    @POST(APIConstants.FLOW_FUYAN + "?nodeStatus=1")
    @FormUrlEncoded
    Flowable<Response<BeanWapper<OrderDetailsInfo>>> precontractCheckProduct(@Field("id") int id, @Field("nodeId") int nodeId, @Field("time") long time, @Field("address") String address);

    @POST(APIConstants.FLOW_FUHUOKUAN + "?action=commit")
    @FormUrlEncoded
    Flowable<Response<BeanWapper<OrderDetailsInfo>>> commitFuhuokuan(@Field("id") int id, @Field("nodeId") int nodeId, @Field("remark") String remark);

    /**
     * The id is a query string value, so the presenter builds it as "" + orderId, turning 42 into
     * "42".
     */
    @GET(APIConstants.GET_ORDER_DETAILS)
    Flowable<Response<BeanWapper<OrderDetailsInfo>>> getOrderDetails(@Query("id") String id);
    @FormUrlEncoded
    @POST(APIConstants.GET_LIST)
    Flowable<Response<BeanWapper<OrderListItemInfo>>> getOrderList(@Field("lastId") long lastId, @Field("node") String node);

    /**
     * All six fields are strings, so callers convert numeric ids first; OrderDetailsPresenter
     * sends inspectorUserId as an empty string.
     */
    @POST(APIConstants.FLOW_YANHUO)
    @FormUrlEncoded
    Flowable<Response<BeanWapper<OrderDetailsInfo>>> flowYanhuo(@Field("id") String id, @Field("nodeId") String nodeId, @Field("userid") String userid, @Field("productId") String productId, @Field("inspectorUserId") String inspectorUserId, @Field("remark") String remark);
    /**
     * POST without a form body: id and nodeId are appended to the URL as query parameters.
     */
    @POST(APIConstants.FLOW_GET_CONSULT_INFO)
    Flowable<Response<BeanWapper<LookConsultInfo>>> flowConsult(@Query("id") int id, @Query("nodeId") int nodeId);

    /**
     * productNum is a double while the prices and unit stay strings, so quantity text must be
     * parsed before the call.
     */
    @POST(APIConstants.FLOW_FUHUOKUAN + "?action=add")
    @FormUrlEncoded
    Flowable<Response<BeanWapper<OrderDetailsInfo>>> addFuhuokuan(@Field("id") int id, @Field("unitPrice") String unitPrice, @Field("productNum") double productNum, @Field("paymentPrice") String paymentPrice, @Field("unit") String unit);
    /**
     * proportion and productNum are doubles, so text input must be parsed before the call.
     */
    @POST(APIConstants.FLOW_BAO_ZHENG_JIN + "?action=add")
    @FormUrlEncoded
    Flowable<Response<BeanWapper<OrderDetailsInfo>>> postFlowBaozhengjinAdd(@Field("id") int id, @Field("unitPrice") String unitPrice, @Field("productNum") double productNum, @Field("proportion") double proportion, @Field("earnestMoney") String earnestMoney, @Field("unit") String unit);


    /**
     * Every value except productId is sent as a string.
     */
    @FormUrlEncoded
    @POST(APIConstants.CALCULATE_PRODUCT_TOTAL_PRICE)
    Flowable<Response<BeanWapper<ProductCommission>>> getProductTotalMoneyV1(@Field("productId") int productId, @Field("amount") String amount, @Field("price") String price, @Field("rate") String rate);
    /**
     * @param reservationTime     预约时间（传时间戳数字非字符串）
     * @param reservationAddress  预约地点
     * @param remark              备注信息
     */
    @FormUrlEncoded
    @POST(APIConstants.ORDER_INIT)
    Flowable<Response<com.bradatra.bradatra.common.entities.Void>> orderInit(@Field("productId") String productId, @Field("account") String account, @Field("salesUserid") String salesUserid, @Field("reservationTime") long reservationTime, @Field("reservationAddress") String reservationAddress, @Field("remark") String remark);

    /**
     * The Java parameter time fills the reservationTime field. Void is the project's entity,
     * written fully qualified so it is not read as java.lang.Void, which every file imports
     * implicitly.
     */
    @POST(APIConstants.FLOW_SET_FLOW_NODE_INFO)
    @FormUrlEncoded
    Flowable<Response<com.bradatra.bradatra.common.entities.Void>> setFlowNodeInfoV1(@Field("id") int id, @Field("node") String node, @Field("nodeId") int nodeId, @Field("reservationTime") long time);

    /**
     * Same path as the form flowConsult, but with nodeStatus=1 and without the two money fields.
     */
    @POST(APIConstants.FLOW_CONSULT + "?nodeStatus=1")
    @FormUrlEncoded
    Flowable<Response<BeanWapper<OrderDetailsInfo>>> flowConsultClose(@Field("id") int id, @Field("node") String node, @Field("info") String info);

    /**
     * Takes no arguments; the unit list comes back inside the BeanWapper.
     */
    @GET(APIConstants.GET_PRODUCT_ATTR_UNIT_LIST)
    Flowable<Response<BeanWapper<ProductUnitInfo>>> getProductAttrUnitListV1();

    /**
     * earnestMoney and paymentPrice are sent as strings, the same type the AfterSalesContract view
     * getters return.
     */
    @POST(APIConstants.FLOW_SHOUHOU)
    @FormUrlEncoded
    Flowable<Response<BeanWapper<OrderDetailsInfo>>> flowShouhou(@Field("id") int id, @Field("reason") String reason, @Field("earnestMoney") String earnestMoney, @Field("paymentPrice") String paymentPrice);
}

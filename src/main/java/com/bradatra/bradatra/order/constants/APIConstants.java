/*
 * Holds the relative endpoint paths used in ApiService annotations; as compile-time String
 * constants they can appear inside annotations and be joined with query suffixes there.
 */
package com.bradatra.bradatra.order.constants;

/**
 * Paths have no leading slash, so Retrofit resolves each against the base URL's path instead of
 * its host root.
 */
public class APIConstants {
    public static final String GET_ORDER_DETAILS = "order/getDetailV1";
    public static final String ORDER_INIT = "flow/initV1";
    public static final String CALCULATE_PRODUCT_TOTAL_PRICE = "product/getProductTotalMoneyV1";
    public static final String FLOW_FUYAN = "flow/fuyanV1";
    public static final String FLOW_BAO_ZHENG_JIN = "flow/baozhengjinV1";
    public static final String FLOW_SET_FLOW_NODE_INFO = "flow/setFlowNodeInfoV1";
    public static final String FLOW_GET_CONSULT_INFO = "flow/getConsultInfoV1";
    public static final String FLOW_FUHUOKUAN = "flow/fuhuokuanV1";
    public static final String FLOW_YANHUO = "flow/yanhuoV1";
    public static final String GET_LIST = "order/getListV1";
    public static final String FLOW_CONSULT = "flow/consultV1";
    public static final String FLOW_SHOUHOU = "flow/shouhouV1";
    public static final String GET_PRODUCT_ATTR_UNIT_LIST = "product/getProductAttrUnitListV1";
}

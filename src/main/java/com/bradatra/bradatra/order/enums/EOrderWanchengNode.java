/*
 * Pairs each state with a label and a numeric code: 0 is not done, 1 is done, and 9 marks a
 * negotiated close.
 */
package com.bradatra.bradatra.order.enums;

/**
 * “完成”父节点的状态
 */

public enum EOrderWanchengNode {

    WEI_WAN_CHENG("未完成", 0)
    ,YI_WAN_CHENG("已完成",1)
    ,GUAN_BI("协商关闭",9) // 协商会闭时候
    ;

    private String des;
    private int node_status;
    EOrderWanchengNode(String des, int node_status) {
        this.des = des;
        this.node_status = node_status;
    }

}

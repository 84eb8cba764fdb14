/*
 * Pairs each state of this parent node with a display label and a numeric code: 0 to 3 follow the
 * step order, and 9 marks a negotiated close.
 */
package com.bradatra.bradatra.order.enums;

/**
 * “复验货”父节点的状态
 */

public enum EOrderFuyanhuoNode {

    DAI_YU_YUE("待预约",0)       //待预约
    ,DAI_YAN_HUO("待验货",1)       //待验货
    ,YI_YAN_HUO("已验货",2)       //已验货
    ,YI_QUE_REN("已确认",3)
    ,GUAN_BI("协商关闭",9) // 协商会闭时候
    ;

    private String des;
    private int node_status;
    EOrderFuyanhuoNode(String des, int node_status) {
        this.des = des;
        this.node_status = node_status;
    }

}

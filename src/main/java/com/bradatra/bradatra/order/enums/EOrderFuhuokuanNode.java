/*
 * Pairs each state of this parent node with a display label and a numeric code: 0 to 3 follow the
 * step order, and 9 marks a negotiated close.
 */
package com.bradatra.bradatra.order.enums;

/**
 * “付货款”父节点的状态
 */

public enum EOrderFuhuokuanNode {

    DAI_ZHI_FU("待支付",0)       //待支付
    ,YI_ZHI_FU("已支付",1)       //已支付
    ,DAI_QUE_REN("待确认",2)       //待确认
    ,YI_QUE_REN("已确认",3)
    ,GUAN_BI("协商关闭",9) // 协商会闭时候
    ;

    private String des;
    private int node_status;
    EOrderFuhuokuanNode(String des, int node_status) {
        this.des = des;
        this.node_status = node_status;
    }
}

/*
 * Pairs each state with a label and a code. Unlike the other node enums here, the close state uses
 * code 2, right after 0 and 1.
 */
package com.bradatra.bradatra.order.enums;

/**
 * “验货”父节点的状态
 */

public enum EOrderYanhuoNode {

    WEI_YU_YUE("待验货",0)
    ,YI_YAN_HUO("已验货",1)
    ,GUAN_BI("协商关闭",2) // 协商会闭时候
    ;

    private int node_status;
    private String des;
    EOrderYanhuoNode(String des, int node_status) {
        this.node_status = node_status;
        this.des = des;
    }
}

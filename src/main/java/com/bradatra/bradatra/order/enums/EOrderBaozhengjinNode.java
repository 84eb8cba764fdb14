/*
 * Pairs each state with a label and a numeric code. YI_YAN_HUO and YI_JIAO_KUAN share one label,
 * so only their codes, 1 and 2, tell them apart.
 */
package com.bradatra.bradatra.order.enums;

/**
 * “保证金”父节点的状态
 */

public enum EOrderBaozhengjinNode {

    WEI_YU_YUE("待缴", 0)   //付保证金
    ,YI_YAN_HUO("已交款",1) //预约验货时候
    ,YI_JIAO_KUAN("已交款",2)//确认结款时候
    ,YI_QUE_REN("已确认",3)  // 买卖达成
    ,GUAN_BI("协商关闭",9) // 协商会闭时候

    ;

    private String des;
    private int node_status;
    EOrderBaozhengjinNode(String des, int node_status) {
        this.des = des;
        this.node_status = node_status;
    }

}

/*
 * Lists the top-level order nodes in flow order, each with a display label, a lowercase key used
 * for lookup and a base view type from 1 to 7. getNodeStatus maps a key back to its constant, and
 * getViewType builds a per-item view type from the base.
 */
package com.bradatra.bradatra.order.enums;

public enum  EOrderNodeStatus {

    YUYUE("预约","yuyue",1)
    ,YANHUO("验货","yanhuo",2)
    ,BAOZHENGJING("佣金","baozhengjin",3)
    ,FUYAN("复验货","fuyan",4)
    ,FUHUOKUAN("付货款","fuhuokuan",5)
    ,WANGCHENG("完成","wancheng",6)
    ,SHOUHOU("售后","shouhou",7)
    ;

    private String des;
    private String status;

    /**
     * recyclerView view 的显示类型
     */
    private int viewType;

    EOrderNodeStatus(String des, String status, int viewType) {
        this.des = des;
        this.status = status;
        this.viewType = viewType;
    }

    public String getDes() {
        return des;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Joins the digits as text, not by arithmetic. YANHUO with suffix 3 gives "23", parsed to 23.
     * A suffix of -1 gives "2-1", and parseInt throws NumberFormatException.
     */
    public int getViewType(int suffix) {
        return Integer.parseInt("" + viewType + suffix);
    }

    /**
     * Matches the key, such as "fuyan", not the label. An unknown key returns null, and a null
     * argument throws NullPointerException at the first equals.
     */
    public static EOrderNodeStatus getNodeStatus(String statusName) {
        if(statusName.equals(YUYUE.status)) {
            return YUYUE;
        }
        if(statusName.equals(YANHUO.status)) {
            return YANHUO;
        }
        if(statusName.equals(BAOZHENGJING.status)) {
            return BAOZHENGJING;
        }
        if(statusName.equals(FUYAN.status)) {
            return FUYAN;
        }
        if(statusName.equals(FUHUOKUAN.status)) {
            return FUHUOKUAN;
        }
        if(statusName.equals(WANGCHENG.status)) {
            return WANGCHENG;
        }
        if(statusName.equals(SHOUHOU.status)) {
            return SHOUHOU;
        }
        return null;
    }
}

/*
 * Lists the order's progress nodes. Each node has a display label, the status string the server
 * uses, and a digit used to build list view types. getNodeStatus maps a server string back to its
 * node.
 */
package com.bradatra.order.entities;

public enum EOrderNodeStatus {
    YUYUE("预约", "yuyue", 1),
    YANHUO("验货", "yanhuo", 2),
    BAOZHENGJING("佣金", "baozhengjin", 3),
    FUYAN("复验货", "fuyan", 4),
    FUHUOKUAN("付货款", "fuhuokuan", 5),
    WANGCHENG("完成", "wancheng", 6),
    SHOUHOU("售后", "shouhou", 7);

    EOrderNodeStatus(String des, String status, int viewType) {
        this.des = des;
        this.status = status;
        this.viewType = viewType;
    }

    private String des;
    private String status;
    private int viewType;


    public String getDes() {
        return des;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Joins the digits as text and parses the result. FUYAN (4) with suffix 2 gives "42", which is
     * 42; suffix 12 gives 412.
     */
    public int getViewType(int suffix) {
        return Integer.parseInt("" + viewType + suffix);
    }

    /**
     * Exact, case-sensitive match against each status field; an unmatched string returns null and
     * a null argument throws at equals.
     */
    public static EOrderNodeStatus getNodeStatus(String status) {
        if (status.equals(YUYUE.status)) return YUYUE;
        if (status.equals(YANHUO.status)) return YANHUO;
        if (status.equals(BAOZHENGJING.status)) return BAOZHENGJING;
        if (status.equals(FUYAN.status)) return FUYAN;
        if (status.equals(FUHUOKUAN.status)) return FUHUOKUAN;
        if (status.equals(WANGCHENG.status)) return WANGCHENG;
        if (status.equals(SHOUHOU.status)) return SHOUHOU;

        return null;
    }

}

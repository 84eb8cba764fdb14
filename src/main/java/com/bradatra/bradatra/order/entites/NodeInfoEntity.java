package com.bradatra.bradatra.order.entites;

/**
 * One node of an order as the detail's card acts on it. parentNodeName is not sent by the server:
 * the adapter sets it to the card's node name before binding.
 */
public class NodeInfoEntity {

    private int id;
    private int orderId;
    private int userid;
    private String remark;
    private boolean afterSales;
    private String parentNodeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isAfterSales() {
        return afterSales;
    }

    public void setAfterSales(boolean afterSales) {
        this.afterSales = afterSales;
    }

    public String getParentNodeName() {
        return parentNodeName;
    }

    public void setParentNodeName(String parentNodeName) {
        this.parentNodeName = parentNodeName;
    }
}

/*
 * Models one numbered step in an order's progress. Each step holds a step label, a description and
 * a checked flag. It also holds a BaseViewHolder reference, so a list row can be reached from its
 * data item. getTestData supplies a fixed five-step sample.
 */
package com.bradatra.home.entites;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderNodesInfo {
    private String stepNum;
    private String des;
    private boolean isChecked;

    public BaseViewHolder getViewHolder() {
        return mViewHolder;
    }

    public void setViewHolder(BaseViewHolder mViewHolder) {
        this.mViewHolder = mViewHolder;
    }

    /**
     * Null until setViewHolder is called; the object keeps the holder that was stored last.
     */
    private BaseViewHolder mViewHolder;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public OrderNodesInfo() {
    }

    public OrderNodesInfo(String stepNum, String des, boolean isChecked) {
        this.stepNum = stepNum;
        this.des = des;
        this.isChecked = isChecked;
    }

    public String getStepNum() {
        return stepNum;
    }

    public void setStepNum(String stepNum) {
        this.stepNum = stepNum;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    /**
     * Builds a new list on every call, so callers may modify it. Steps run "1" to "5" in order,
     * and all start checked.
     */
    public static List<OrderNodesInfo> getTestData() {
        List<OrderNodesInfo> list = new ArrayList<>();
        list.add(new OrderNodesInfo("1", "初验货", true));
        list.add(new OrderNodesInfo("2", "签订合同", true));
        list.add(new OrderNodesInfo("3", "复验货", true));
        list.add(new OrderNodesInfo("4", "提货付款", true));
        list.add(new OrderNodesInfo("5", "交易完成", true));
        return list;
    }

}

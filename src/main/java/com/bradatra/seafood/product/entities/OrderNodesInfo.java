/*
 * Describes one step of an order's progress, pairing a step number and a description with a
 * checked flag and an optional view-holder reference, and supplies a fixed five-step sample list.
 */
package com.bradatra.seafood.product.entities;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderNodesInfo {
    private String stepNum;
    private boolean isChecked;
    /**
     * Holds a BaseViewHolder from the adapter library, so the step keeps a reference to the row it
     * was bound to until it is replaced or set to null.
     */
    private BaseViewHolder mViewHolder;

    public BaseViewHolder getViewHolder() {
        return mViewHolder;
    }

    public void setViewHolder(BaseViewHolder mViewHolder) {
        this.mViewHolder = mViewHolder;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    private String des;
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
     * Each call builds a new mutable ArrayList of five steps, numbered "1" to "5" as text and in
     * that order, with every step checked.
     */
    public static List<OrderNodesInfo> getTestData(){
      List<OrderNodesInfo> list = new ArrayList<OrderNodesInfo>();
        list.add(new OrderNodesInfo("1","初验货",true));
        list.add(new OrderNodesInfo("2","签订合同",true));
        list.add(new OrderNodesInfo("3","复验货",true));
        list.add(new OrderNodesInfo("4","提货付款",true));
        list.add(new OrderNodesInfo("5","交易完成",true));
      return list;
    }

}

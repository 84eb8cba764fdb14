package com.bradatra.bradatra.order.entites;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * One step of the detail's step strip: its description and whether the order has reached it. The
 * step number is set by the presenter, the view holder by the strip's adapter.
 */
public class OrderNodesInfo {
    private String stepNum;
    private String des;
    private boolean isChecked;
    private transient BaseViewHolder mViewHolder;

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
}

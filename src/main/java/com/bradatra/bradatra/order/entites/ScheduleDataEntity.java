package com.bradatra.bradatra.order.entites;

import com.bradatra.bradatra.order.enums.EOrderNodeStatus;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One card of the order detail: a node (name, e.g. "yanhuo", or "closed" for a closed trade) in
 * one of its states (nodeStatus), with its title, time and what it shows (detail.sales).
 */
public class ScheduleDataEntity implements MultiItemEntity {

    /** The view type of the closed-trade card, as OrderMultiListAdapter registers it. */
    public static final int TYPE_CLOSED = 9000;

    private String name;
    private int nodeStatus;
    private String title;
    private String time;
    private boolean showConsult;
    private Detail detail;

    /**
     * The node's view type followed by its state, e.g. "yanhuo" (2) in state 1 gives 21; a name
     * that is no node of the flow gives the closed card.
     */
    @Override
    public int getItemType() {
        EOrderNodeStatus status = EOrderNodeStatus.getNodeStatus(name);
        return status == null ? TYPE_CLOSED : status.getViewType(nodeStatus);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNodeStatus() {
        return nodeStatus;
    }

    public void setNodeStatus(int nodeStatus) {
        this.nodeStatus = nodeStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isShowConsult() {
        return showConsult;
    }

    public void setShowConsult(boolean showConsult) {
        this.showConsult = showConsult;
    }

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public static class Detail {
        private SalesEntity sales;

        public SalesEntity getSales() {
            return sales;
        }

        public void setSales(SalesEntity sales) {
            this.sales = sales;
        }
    }
}

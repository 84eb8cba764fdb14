/*
 * Carries one page of the buyer's orders. getItemId hands ListInfo the long id of each item
 * through its getter. Item mostly only reads fields, but name and payStatus also have setters, so
 * those two can be changed after the item is filled.
 */
package com.bradatra.order.entities;

import com.bradatra.bradatra.base.entities.ListInfo;

/**
 * One page of the buyer's orders; the next page starts after the last order's id.
 */
public class OrderListItemInfo extends ListInfo<OrderListItemInfo.Item> {

    @Override
    public long getItemId(Item item) {
        // The id is already a long, so it is returned as it is, with no widening.
        return item.getId();
    }

    public static class Item {
        private long id;
        private NodeInfo nodeInfo;
        private String image;
        private String title;
        private String price;
        private String unitName;
        /**
         * Progress counts, schedule out of scheduleTotal; both are 0 until set.
         */
        private int scheduleTotal;
        private int schedule;
        /**
         * The node's key: yuyue, yanhuo, baozhengjin, fuyan, fuhuokuan, wancheng or shouhou.
         */
        private String name;
        /**
         * The node's name as shown.
         */
        private String cname;
        /**
         * 1: not paid, 2: closed, 3: paid.
         */
        private int payStatus;

        public long getId() {
            return id;
        }

        public NodeInfo getNodeInfo() {
            return nodeInfo;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getUnitName() {
            return unitName;
        }

        public int getScheduleTotal() {
            return scheduleTotal;
        }

        public int getSchedule() {
            return schedule;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCname() {
            return cname;
        }

        public int getPayStatus() {
            return payStatus;
        }

        /**
         * Stores any int. It does not check the value against the three pay states listed on the
         * field.
         */
        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }
    }
}

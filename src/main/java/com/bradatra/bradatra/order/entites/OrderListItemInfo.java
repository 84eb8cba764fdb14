/*
 * Carries one page of orders for the salesman's order list. ListInfo holds the items, and the
 * getItemId override gives it the key of each item from that item's own id. The nested Item only
 * holds fields: its getters and setters copy values in and out and convert nothing, so price and
 * createdAt stay as the text they were set with.
 */
package com.bradatra.bradatra.order.entites;

import com.bradatra.bradatra.base.entities.ListInfo;

/**
 * One page of the salesman's orders; the next page starts after the last order's id.
 */
public class OrderListItemInfo extends ListInfo<OrderListItemInfo.Item> {

    /**
     * Reads the private field directly, which Java allows inside the enclosing class. The int id
     * widens to long, so id 1234 yields 1234L.
     */
    @Override
    public long getItemId(Item item) {
        return item.id;
    }

    /**
     * One order row: the order and customer, the product with its price, the progress (schedule of
     * scheduleTotal steps) and the current node, by key (name) and by text (cname).
     */
    public static class Item {
        /**
         * The id is an int here, unlike the long id of the buyer's order item, and is widened only
         * when getItemId returns it.
         */
        private int id;
        private String account;
        private String image;
        private String title;
        /**
         * Price and unit name are kept as text, so nothing here parses or formats a number.
         */
        private String price;
        private String unitName;
        private String createdAt;
        /**
         * These are progress counts, schedule out of scheduleTotal steps, and both are 0 until
         * set; for example, the third of seven steps gives schedule 3 and scheduleTotal 7.
         */
        private int scheduleTotal;
        private int schedule;
        private NodeInfo nodeInfo;
        private String name;
        private String cname;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public int getScheduleTotal() {
            return scheduleTotal;
        }

        public void setScheduleTotal(int scheduleTotal) {
            this.scheduleTotal = scheduleTotal;
        }

        public int getSchedule() {
            return schedule;
        }

        public void setSchedule(int schedule) {
            this.schedule = schedule;
        }

        public NodeInfo getNodeInfo() {
            return nodeInfo;
        }

        public void setNodeInfo(NodeInfo nodeInfo) {
            this.nodeInfo = nodeInfo;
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

        public void setCname(String cname) {
            this.cname = cname;
        }
    }
}

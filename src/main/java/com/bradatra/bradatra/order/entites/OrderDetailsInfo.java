/*
 * Tree of plain holders for one order's detail. The outer class links a Schedule, a list of
 * ScheduleDataEntity, a ProductEntity and an OrderEntity, each set and read through getters and
 * setters with no logic. Only ProductEntity is Serializable, which lets it be put into an Intent
 * as an extra; the outer class and its other nested types are not.
 */
package com.bradatra.bradatra.order.entites;

import java.io.Serializable;
import java.util.List;

/**
 * An order as the detail screen draws it: the step strip (schedule.scheduleGroup), one card per
 * node (scheduleData), the product and the order.
 */
public class OrderDetailsInfo {

    /**
     * Any of these four fields stays null when not set, so readers check before walking into them.
     */
    private Schedule schedule;
    /**
     * The setter stores the list it is given, so later changes to that list show here.
     */
    private List<ScheduleDataEntity> scheduleData;
    private ProductEntity product;
    private OrderEntity order;

    public Schedule getSchedule() {
        return schedule;
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    public List<ScheduleDataEntity> getScheduleData() {
        return scheduleData;
    }

    public void setScheduleData(List<ScheduleDataEntity> scheduleData) {
        this.scheduleData = scheduleData;
    }

    public ProductEntity getProduct() {
        return product;
    }

    public void setProduct(ProductEntity product) {
        this.product = product;
    }

    public OrderEntity getOrder() {
        return order;
    }

    public void setOrder(OrderEntity order) {
        this.order = order;
    }

    /**
     * A null schedule and a null scheduleGroup are separate cases that a reader of the step strip
     * must both handle.
     */
    public static class Schedule {
        private List<OrderNodesInfo> scheduleGroup;

        public List<OrderNodesInfo> getScheduleGroup() {
            return scheduleGroup;
        }

        public void setScheduleGroup(List<OrderNodesInfo> scheduleGroup) {
            this.scheduleGroup = scheduleGroup;
        }
    }

    /**
     * The traded product; travels as an Intent extra to the commission and payment screens. unit
     * is the id of the price unit, unitName its text.
     */
    public static class ProductEntity implements Serializable {
        /**
         * Serializable needs every field to be serializable as well; these are an int and Strings,
         * so the whole product can be written out.
         */
        private int id;
        private String image;
        private String title;
        private String price;
        private String unitName;
        /**
         * Both price fields are text; unit is a string id even though the product's own id is an
         * int.
         */
        private String unit;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    public static class OrderEntity {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

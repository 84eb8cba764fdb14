/*
 * Holds a product's option lists, one list of Item per attribute, and lets callers fetch a list by
 * EGoodsAttrUnitType instead of through each getter. getList tests the enum value against each
 * constant in turn and returns the matching field. The three packing rules all map to packNorm.
 * Each Item pairs an id and a type with a unit string. toString returns that unit, so a list of
 * Items can go to code that shows objects by their string form.
 */
package com.bradatra.bradatra.base.entities;

import com.bradatra.bradatra.base.emuns.EGoodsAttrUnitType;

import java.util.List;

public class ProductUnitInfo {

    private List<Item> productNorm;
    /**
     * One list serves all three packing rules in getList, so PACK_RULE_1, PACK_RULE_2 and
     * PACK_RULE_3 see the same options.
     */
    private List<Item> packNorm;
    private List<Item> stock;
    private List<Item> minDeliver;
    private List<Item> fishingWay;
    private List<Item> storageWay;
    private List<Item> titleLabel;
    private List<Item> productPrice;
    private List<Item> packPrice;

    public List<Item> getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(List<Item> productPrice) {
        this.productPrice = productPrice;
    }

    public List<Item> getPackPrice() {
        return packPrice;
    }

    public void setPackPrice(List<Item> packPrice) {
        this.packPrice = packPrice;
    }

    public List<Item> getTitleLabel() {
        return titleLabel;
    }

    public void setTitleLabel(List<Item> titleLabel) {
        this.titleLabel = titleLabel;
    }

    public List<Item> getStorageWay() {
        return storageWay;
    }

    public void setStorageWay(List<Item> storageWay) {
        this.storageWay = storageWay;
    }

    public List<Item> getFishingWay() {
        return fishingWay;
    }

    public void setFishingWay(List<Item> fishingWay) {
        this.fishingWay = fishingWay;
    }

    public List<Item> getMinDeliver() {
        return minDeliver;
    }

    public void setMinDeliver(List<Item> minDeliver) {
        this.minDeliver = minDeliver;
    }

    public List<Item> getStock() {
        return stock;
    }

    public void setStock(List<Item> stock) {
        this.stock = stock;
    }

    public List<Item> getPackNorm() {
        return packNorm;
    }

    public void setPackNorm(List<Item> packNorm) {
        this.packNorm = packNorm;
    }

    public List<Item> getProductNorm() {
        return productNorm;
    }

    public void setProductNorm(List<Item> productNorm) {
        this.productNorm = productNorm;
    }

    /**
     * Compares by reference against each constant in order. The list returned is the field itself,
     * so a caller's changes to it show in this object. A field that was never set also gives null.
     */
    public List<Item> getList(EGoodsAttrUnitType type) {

        if (type == EGoodsAttrUnitType.GOODS_RULE) { // 产品规格

            return productNorm;

        } else if (type == EGoodsAttrUnitType.PACK_RULE_1) { // 包装规格

            // This branch and the next two return the same packNorm list, so the three packing
            // rules cannot be told apart by the list they get.
            return packNorm;

        } else if (type == EGoodsAttrUnitType.PACK_RULE_2) { // 包装规格

            return packNorm;

        } else if (type == EGoodsAttrUnitType.PACK_RULE_3) { // 包装规格

            return packNorm;

        } else if (type == EGoodsAttrUnitType.STORE_TYPE) { // 仓储方式

            return storageWay;

        } else if (type == EGoodsAttrUnitType.PRICE) { // 价格

            return productPrice;

        } else if (type == EGoodsAttrUnitType.STORE_NUM) { // 现货库存

            return stock;

        } else if (type == EGoodsAttrUnitType.MIN_DELIVER) { // 起送数量

            return minDeliver;

        } else if (type == EGoodsAttrUnitType.FINISH_WAY) { // 生产方式

            // FINISH_WAY is answered from fishingWay.
            return fishingWay;

        } else if (type == EGoodsAttrUnitType.TITLE_LABLE) { // 封面推送文案

            return titleLabel;

        } else if (type == EGoodsAttrUnitType.PACKAGE_PRICE) { // 包装单价

            return packPrice;

        }


        // Reached for UNKOWN and for a null type, since no branch above matches them.
        return null;
    }

    /**
     * One selectable option. Its id and type are plain ints, and unit is the text shown for it.
     */
    public static class Item {
        private int id;
        private String unit;
        private int type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // Gives null when unit was never set, so display code may show nothing or the text
            // "null".
            return unit;
        }
    }
}

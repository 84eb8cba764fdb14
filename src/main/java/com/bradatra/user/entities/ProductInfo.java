/*
 * Models one page of products, in which each Item is a plain record of product fields. The page's
 * key for an item comes from that item's int id. Apart from accessors, the only code is getItemId,
 * which widens that id to long. Items carry no logic: each setter stores its argument as given and
 * each getter returns the stored value, so no field is validated or parsed.
 */
package com.bradatra.user.entities;

import com.bradatra.bradatra.base.entities.ListInfo;

import java.util.List;

/**
 * One page of products. getItemId supplies the value ListInfo keeps as the last id, and here that
 * value is each item's id.
 */
public class ProductInfo extends ListInfo<ProductInfo.Item> {

    /**
     * Required by ListInfo<Item>; the item must be non-null, because its getter is called on it
     * with no check.
     */
    @Override
    public long getItemId(Item item) {
        // The int-to-long widening keeps the value unchanged: an id of 42 becomes 42L, and a
        // negative id stays negative.
        return item.getId();
    }

    /**
     * Static nested, so items can be created without a ProductInfo instance. It defines no equals,
     * hashCode or toString, so two items with identical fields are still different objects to
     * collections.
     */
    public static class Item {

        /**
         * Stored as int here but handed out as long by getItemId. Changing its type also changes
         * the value ListInfo records.
         */
        private int id;
        /**
         * Every field from here on except titleLabelName is a String, including those whose names
         * suggest numbers or dates, and each stays null until set.
         */
        private String userId;
        private String title;
        private String type;
        private String cover;
        private String titleLabelId;
        /**
         * fishingDate, createdAt, updatedAt and entryPortDate are plain strings; no date parsing
         * or time zone is applied here.
         */
        private String fishingDate;
        private String earnestMoney;
        private String packPriceValidity;
        /**
         * isUltralow is a String rather than a boolean, so the flag stays whatever text was
         * stored.
         */
        private String isUltralow;
        private String createdAt;
        private String storageWay;
        private String status;
        /**
         * price, packPrice, earnestMoney and priceUnit are kept as separate texts, and nothing
         * here combines or formats them; a caller needing a number must parse them and handle null
         * itself.
         */
        private String price;
        private String placeOfOrigin;
        private String packNorm;
        private String validityTerm;
        private String packPrice;
        private String entryPortDate;
        private String cateId;
        private String priceUnit;
        /**
         * totalSaleNum and the counts below (inspectedNum, reservationNum, browseNum) are Strings,
         * so sorting them as text puts "10" before "9".
         */
        private String totalSaleNum;
        /**
         * The only collection field; it stays null, not empty, when never set.
         */
        private List<String> titleLabelName;
        private String productNorm;
        private String inspectedNum;
        private String reservationNum;
        private String browseNum;
        private String minDeliver;
        private String updatedAt;
        private String priceInfo;
        private String helfTime;
        /**
         * stocks, like minDeliver, is text, and an empty or null value reaches callers unchanged.
         */
        private String stocks;

        public String getStocks() {
            return stocks;
        }

        public void setStocks(String stocks) {
            this.stocks = stocks;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getMinDeliver() {
            return minDeliver;
        }

        public void setMinDeliver(String minDeliver) {
            this.minDeliver = minDeliver;
        }

        /**
         * Returns the raw int; getItemId is the path that turns it into a long for ListInfo.
         */
        public int getId() {
            return id;
        }

        /**
         * Changing the id of an item already in a page changes what getItemId reports for it from
         * then on.
         */
        public void setId(int id) {
            this.id = id;
        }

        /**
         * helfTime is kept and returned exactly as given, and this class gives it no meaning.
         */
        public String getHelfTime() {
            return helfTime;
        }

        public void setHelfTime(String helfTime) {
            this.helfTime = helfTime;
        }

        public String getPriceInfo() {
            return priceInfo;
        }

        public void setPriceInfo(String priceInfo) {
            this.priceInfo = priceInfo;
        }

        public String getProductNorm() {
            return productNorm;
        }

        public void setProductNorm(String productNorm) {
            this.productNorm = productNorm;
        }

        public String getInspectedNum() {
            return inspectedNum;
        }

        public void setInspectedNum(String inspectedNum) {
            this.inspectedNum = inspectedNum;
        }

        public String getReservationNum() {
            return reservationNum;
        }

        public void setReservationNum(String reservationNum) {
            this.reservationNum = reservationNum;
        }

        public String getBrowseNum() {
            return browseNum;
        }

        public void setBrowseNum(String browseNum) {
            this.browseNum = browseNum;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitleLabelId() {
            return titleLabelId;
        }

        public void setTitleLabelId(String titleLabelId) {
            this.titleLabelId = titleLabelId;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getFishingDate() {
            return fishingDate;
        }

        public void setFishingDate(String fishingDate) {
            this.fishingDate = fishingDate;
        }

        public String getEarnestMoney() {
            return earnestMoney;
        }

        public void setEarnestMoney(String earnestMoney) {
            this.earnestMoney = earnestMoney;
        }

        public String getPackPriceValidity() {
            return packPriceValidity;
        }

        public void setPackPriceValidity(String packPriceValidity) {
            this.packPriceValidity = packPriceValidity;
        }

        public String getIsUltralow() {
            return isUltralow;
        }

        public void setIsUltralow(String isUltralow) {
            this.isUltralow = isUltralow;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getStorageWay() {
            return storageWay;
        }

        public void setStorageWay(String storageWay) {
            this.storageWay = storageWay;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPlaceOfOrigin() {
            return placeOfOrigin;
        }

        public void setPlaceOfOrigin(String placeOfOrigin) {
            this.placeOfOrigin = placeOfOrigin;
        }

        public String getPackNorm() {
            return packNorm;
        }

        public void setPackNorm(String packNorm) {
            this.packNorm = packNorm;
        }

        public String getValidityTerm() {
            return validityTerm;
        }

        public void setValidityTerm(String validityTerm) {
            this.validityTerm = validityTerm;
        }

        public String getPackPrice() {
            return packPrice;
        }

        public void setPackPrice(String packPrice) {
            this.packPrice = packPrice;
        }

        public String getEntryPortDate() {
            return entryPortDate;
        }

        public void setEntryPortDate(String entryPortDate) {
            this.entryPortDate = entryPortDate;
        }

        public String getCateId() {
            return cateId;
        }

        public void setCateId(String cateId) {
            this.cateId = cateId;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public void setPriceUnit(String priceUnit) {
            this.priceUnit = priceUnit;
        }

        public String getTotalSaleNum() {
            return totalSaleNum;
        }

        public void setTotalSaleNum(String totalSaleNum) {
            this.totalSaleNum = totalSaleNum;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it show up in
         * this item.
         */
        public List<String> getTitleLabelName() {
            return titleLabelName;
        }

        /**
         * Keeps the given list reference, so later changes the caller makes to that list also
         * change this item.
         */
        public void setTitleLabelName(List<String> titleLabelName) {
            this.titleLabelName = titleLabelName;
        }
    }
}

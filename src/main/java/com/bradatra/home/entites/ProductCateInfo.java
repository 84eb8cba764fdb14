/*
 * Describes a list page of products in a category. ProductCateInfo reuses ListInfo and only tells
 * it how to get an id from an item. Item holds one product's summary, with nearly every field as
 * text and a single derived flag for face discussion.
 */
package com.bradatra.home.entites;

import com.bradatra.bradatra.base.entities.ListInfo;

import java.util.List;

public class ProductCateInfo extends ListInfo<ProductCateInfo.Item> {

    /**
     * Widens the item's int id to long without any lookup, so the result is only as distinct as
     * the ids the items carry. A null item throws NullPointerException.
     */
    @Override
    public long getItemId(ProductCateInfo.Item item) {
        return item.getId();
    }

    /**
     * One product row. The sample above shows typical values. The fields cover, createdAt,
     * updatedAt, productNorm, validityTerm and faceDiscuss are also held here, though the sample
     * does not list them.
     */
    public static class Item {
        /**
         * id : 2
         * cateId : 2
         * title : 黄金
         * titleLabelName : ["银和银制品 / AG9999"]
         * titleLabelId : 2
         * minDeliver : 1
         * fishingDate : 12312312
         * inspectedNum : 3
         * reservationNum : 4
         * browseNum : 2
         * type : 1
         * placeOfOrigin : 岛国
         * status : 1
         * packPriceValidity : 1312
         * entryPortDate : 12312312
         * storageWay : 3123123
         * packNorm : 我有几个1克g
         * packPrice : 45
         * isUltralow : 1
         * price : 100
         * earnestMoney : 10
         * priceUnit : 0
         * stocks : 100
         * priceInfo : 银行升水等：1、AU9999收盘价 133.62+6=139.6,10克1盎司银条 9876+1=9877,
         * helfTime : 时间长度
         * userId : 1
         * totalSaleNum : 0
         * faceDiscussContent : Face discussion text.
         */

        private int id;
        /**
         * id is the only int identifier; cateId, userId and titleLabelId are strings, so comparing
         * them with id needs a parse.
         */
        private String cateId;
        private String title;
        /**
         * Counts, prices, dates and stock are all kept as strings; in the sample, for instance,
         * fishingDate and entryPortDate are digit strings. The getters return them unchanged and
         * possibly null, so any numeric use must parse them first.
         */
        private String minDeliver;
        private String cover;
        private String fishingDate;
        private String inspectedNum;
        private String reservationNum;
        private String browseNum;
        private String type;
        private String placeOfOrigin;
        private String status;
        private String packPriceValidity;
        private String entryPortDate;
        private String storageWay;
        private String packNorm;
        /**
         * packPrice, price and earnestMoney are separate amounts; nothing here derives one from
         * another.
         */
        private String packPrice;
        private String price;
        private String earnestMoney;
        private String priceUnit;
        private String stocks;
        private String priceInfo;
        private String helfTime;
        private String userId;
        private String createdAt;
        private String updatedAt;
        private String totalSaleNum;
        private String faceDiscussContent;
        /**
         * May be null when absent; the getter returns the stored list itself.
         */
        private List<String> titleLabelName;
        private String titleLabelId;
        /**
         * Stored as text, with "1" in the sample. No boolean helper interprets it, unlike
         * faceDiscuss.
         */
        private String isUltralow;
        private String productNorm;
        private String validityTerm;
        /**
         * Kept as an int and read only through isFaceDiscuss; there is no getter for the raw
         * number.
         */
        private int faceDiscuss;

        /**
         * True only when faceDiscuss is exactly 1. The values 0 and 2, or an unset field (which
         * defaults to 0), all read as false.
         */
        public boolean isFaceDiscuss() {
            return faceDiscuss == 1;
        }

        public void setFaceDiscuss(int faceDiscuss) {
            this.faceDiscuss = faceDiscuss;
        }

        /**
         * Nothing here ties this text to the face-discussion flag, so the content may be present
         * while isFaceDiscuss is false.
         */
        public String getFaceDiscussContent() {
            return faceDiscussContent;
        }

        public void setFaceDiscussContent(String faceDiscussContent) {
            this.faceDiscussContent = faceDiscussContent;
        }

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
         * Returns the primitive id, 0 when never set; this is the value getItemId widens.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getHelfTime() {
            return helfTime;
        }

        public void setHelfTime(String helfTime) {
            this.helfTime = helfTime;
        }

        /**
         * Free text, as the sample shows, not a number to parse.
         */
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

        /**
         * Raw price text with no fallback, unlike OrdersOnlineInfo.BuyInfoEntity.getPrice, so null
         * stays null.
         */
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

        /**
         * Kept as text, with "0" in the sample; nothing in this class interprets it.
         */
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
         * Returns the stored list reference, so changes the caller makes show up in this item.
         */
        public List<String> getTitleLabelName() {
            return titleLabelName;
        }

        public void setTitleLabelName(List<String> titleLabelName) {
            this.titleLabelName = titleLabelName;
        }
    }
}

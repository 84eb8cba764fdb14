/*
 * Holds the full detail record for one product. It covers specification and logistics text,
 * counters, image lists, a stock breakdown and a few flags that getters turn into booleans. Most
 * values stay as strings, so callers parse them where they need numbers. Three helpers interpret
 * codes, each against one exact value: isFaceDiscuss, isOwner and ProductStock.isHasMore.
 */
package com.bradatra.home.entites;

import java.util.List;

public class ProductDetailInfo {


    /**
     * id : 6
     * userId : 1
     * cateId : 2
     * status : 0
     * title : 黄金
     * priceUnit : 0
     * price : 100
     * packPrice : 0
     * earnestMoney : 10
     * productNorm : 我有几个1克g
     * packNorm : 我有几个1克g1
     * placeOfOrigin : 韩国
     * freight : 250
     * stocks : 221
     * type : 2
     * storageWay : 覅i我今生我i
     * fishingWay : 以我世界太2was
     * validityTerm : 21天
     * helfTime : 时间长度
     * tradeWay : 上岸即没
     * entryPortDate : 12312312
     * minDeliver : 1
     * titleLabelId : 2
     * isUltralow : 1
     * browseNum : 0
     * reservationNum : 1
     * inspectedNum : 1
     * totalSaleNum : 1
     * ultralowContent : 什么
     * sendPlace : 我世界
     * isCollection : true
     * sendTime : 我我我阿拉
     * cateInfo : 请问奥我 as
     * securityInfo : 你是est
     * showBuyButton : 0
     * titleLabelName : ["银和银制品 / AG9999"]
     */

    private int id;
    /**
     * As in the list item, only id is an int; every other identifier is a string.
     */
    private String userId;
    private String cateId;
    private String status;
    private String title;
    private String priceUnit;
    private String price;
    private String packPrice;
    private String earnestMoney;
    private String productNorm;
    private String packNorm;
    private String placeOfOrigin;
    /**
     * Freight is text like the other money fields, so it needs parsing before any arithmetic.
     */
    private String freight;
    /**
     * videos is a single string, while images, detailImages and cover are lists of strings.
     */
    private String videos;
    private String stocks;
    private String type;
    private String storageWay;
    /**
     * fishingWay, storageWay, tradeWay, sendPlace and sendTime hold free text, as the sample
     * shows, not codes.
     */
    private String fishingWay;
    private String fishingDate;
    private String validityTerm;
    private String helfTime;
    private String tradeWay;
    private String entryPortDate;
    private String minDeliver;
    private String titleLabelId;
    private String isUltralow;
    /**
     * browseNum, reservationNum, inspectedNum and totalSaleNum are counters held as digit strings,
     * as in the sample.
     */
    private String browseNum;
    private String reservationNum;
    private String inspectedNum;
    private String totalSaleNum;
    private String createdAt;
    private String updatedAt;
    private String ultralowContent;
    private String sendPlace;
    /**
     * Primitive, so an unset value reads false; it is exposed through isIsCollection and
     * setIsCollection.
     */
    private boolean isCollection;
    private String sendTime;
    private String cateInfo;
    private String priceInfo;
    private String securityInfo;
    /**
     * Kept as a raw int with no boolean helper; callers compare it themselves.
     */
    private int showBuyButton;
    private List<String> titleLabelName;
    private List<String> images;
    private List<String> detailImages;
    /**
     * Here cover is a list, unlike the single string cover in ProductCateInfo.Item, so code that
     * moves data between the two must convert.
     */
    private List<String> cover;
    /**
     * There is no getOwner; this string is read only through isOwner.
     */
    private String owner;
    /**
     * Null until set. getProductStock returns it unchanged, so callers check for null before
     * reading stock details.
     */
    private ProductStock productStock;
    private int faceDiscuss;
    private String faceDiscussContent;
    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    /**
     * True only for exactly 1; any other value, including the default 0, reads false.
     */
    public boolean isFaceDiscuss() {
        return faceDiscuss == 1;
    }

    public void setFaceDiscuss(int faceDiscuss) {
        this.faceDiscuss = faceDiscuss;
    }

    public String getFaceDiscussContent() {
        return faceDiscussContent;
    }

    public void setFaceDiscussContent(String faceDiscussContent) {
        this.faceDiscussContent = faceDiscussContent;
    }

    /**
     * True only when owner equals "2"; a missing owner reads as false.
     */
    public boolean isOwner() {
        return "2".equals(owner);
    }

    /**
     * Accepts any string; isOwner is its only reader.
     */
    public void setOwner(String owner) {
        this.owner = owner;
    }

    public ProductStock getProductStock() {
        return productStock;
    }

    public void setProductStock(ProductStock productStock) {
        this.productStock = productStock;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    /**
     * Raw text, null when absent, with no "0" fallback as in
     * OrdersOnlineInfo.BuyInfoEntity.getPrice.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPackPrice() {
        return packPrice;
    }

    public void setPackPrice(String packPrice) {
        this.packPrice = packPrice;
    }

    public String getEarnestMoney() {
        return earnestMoney;
    }

    public void setEarnestMoney(String earnestMoney) {
        this.earnestMoney = earnestMoney;
    }

    public String getProductNorm() {
        return productNorm;
    }

    public void setProductNorm(String productNorm) {
        this.productNorm = productNorm;
    }

    public String getPackNorm() {
        return packNorm;
    }

    public void setPackNorm(String packNorm) {
        this.packNorm = packNorm;
    }

    public String getPlaceOfOrigin() {
        return placeOfOrigin;
    }

    public void setPlaceOfOrigin(String placeOfOrigin) {
        this.placeOfOrigin = placeOfOrigin;
    }

    public String getVideos() {
        return videos;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }

    /**
     * stocks is separate from productStock.allStock, and neither is computed from the other here.
     */
    public String getStocks() {
        return stocks;
    }

    public void setStocks(String stocks) {
        this.stocks = stocks;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStorageWay() {
        return storageWay;
    }

    public void setStorageWay(String storageWay) {
        this.storageWay = storageWay;
    }

    public String getFishingWay() {
        return fishingWay;
    }

    public void setFishingWay(String fishingWay) {
        this.fishingWay = fishingWay;
    }

    public String getFishingDate() {
        return fishingDate;
    }

    public void setFishingDate(String fishingDate) {
        this.fishingDate = fishingDate;
    }

    public String getValidityTerm() {
        return validityTerm;
    }

    public void setValidityTerm(String validityTerm) {
        this.validityTerm = validityTerm;
    }

    public String getHelfTime() {
        return helfTime;
    }

    public void setHelfTime(String helfTime) {
        this.helfTime = helfTime;
    }

    public String getTradeWay() {
        return tradeWay;
    }

    public void setTradeWay(String tradeWay) {
        this.tradeWay = tradeWay;
    }

    public String getEntryPortDate() {
        return entryPortDate;
    }

    public void setEntryPortDate(String entryPortDate) {
        this.entryPortDate = entryPortDate;
    }

    public String getMinDeliver() {
        return minDeliver;
    }

    public void setMinDeliver(String minDeliver) {
        this.minDeliver = minDeliver;
    }

    public String getTitleLabelId() {
        return titleLabelId;
    }

    public void setTitleLabelId(String titleLabelId) {
        this.titleLabelId = titleLabelId;
    }

    /**
     * Raw text code. ultralowContent holds related text, but no helper links the two.
     */
    public String getIsUltralow() {
        return isUltralow;
    }

    public void setIsUltralow(String isUltralow) {
        this.isUltralow = isUltralow;
    }

    public String getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(String browseNum) {
        this.browseNum = browseNum;
    }

    public String getReservationNum() {
        return reservationNum;
    }

    public void setReservationNum(String reservationNum) {
        this.reservationNum = reservationNum;
    }

    public String getInspectedNum() {
        return inspectedNum;
    }

    public void setInspectedNum(String inspectedNum) {
        this.inspectedNum = inspectedNum;
    }

    public String getTotalSaleNum() {
        return totalSaleNum;
    }

    public void setTotalSaleNum(String totalSaleNum) {
        this.totalSaleNum = totalSaleNum;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUltralowContent() {
        return ultralowContent;
    }

    public void setUltralowContent(String ultralowContent) {
        this.ultralowContent = ultralowContent;
    }

    public String getSendPlace() {
        return sendPlace;
    }

    public void setSendPlace(String sendPlace) {
        this.sendPlace = sendPlace;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getCateInfo() {
        return cateInfo;
    }

    public void setCateInfo(String cateInfo) {
        this.cateInfo = cateInfo;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public String getSecurityInfo() {
        return securityInfo;
    }

    public void setSecurityInfo(String securityInfo) {
        this.securityInfo = securityInfo;
    }

    /**
     * Returns the collection flag as last set, false by default.
     */
    public boolean isIsCollection() {
        return isCollection;
    }

    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    /**
     * Returns the raw code for callers to compare, for example against the 0 in the sample above.
     */
    public int getShowBuyButton() {
        return showBuyButton;
    }

    public void setShowBuyButton(int showBuyButton) {
        this.showBuyButton = showBuyButton;
    }

    /**
     * The image-list getters return the stored lists themselves, not copies, and may return null.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getDetailImages() {
        return detailImages;
    }

    public void setDetailImages(List<String> detailImages) {
        this.detailImages = detailImages;
    }

    public List<String> getCover() {
        return cover;
    }

    public void setCover(List<String> cover) {
        this.cover = cover;
    }

    public List<String> getTitleLabelName() {
        return titleLabelName;
    }

    public void setTitleLabelName(List<String> titleLabelName) {
        this.titleLabelName = titleLabelName;
    }

    /**
     * Stock summary for the product: a more-available code, a total as text, and per-entry
     * StockInfo records.
     */
    public static class ProductStock {
        /**
         * hasMore : 1
         * allStock : 234
         * list : [{"id":6,"goodsId":5,"stock":2220,"remark":"请告诉我"},{"id":13,"goodsId":5,"stock":6,"remark":"请告诉我"},{"id":33,"goodsId":5,"stock":6,"remark":"请告诉我"},{"id":38,"goodsId":5,"stock":1,"remark":""},{"id":43,"goodsId":5,"stock":1,"remark":""}]
         */

        private int hasMore;
        /**
         * Total kept as text. Nothing here sums list to produce it, so it need not match the
         * entries listed.
         */
        private String allStock;
        private List<StockInfo> list;

        public List<StockInfo> getList() {
            return list;
        }

        public void setList(List<StockInfo> list) {
            this.list = list;
        }


        public String getAllStock() {
            return allStock;
        }

        public void setAllStock(String allStock) {
            this.allStock = allStock;
        }

        /**
         * True only when hasMore is exactly 1; 0 or any other number reads false.
         */
        public boolean isHasMore() {
            return hasMore == 1;
        }

        public void setHasMore(int hasMore) {
            this.hasMore = hasMore;
        }



    }
}

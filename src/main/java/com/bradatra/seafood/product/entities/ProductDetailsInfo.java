/*
 * Holds the full detail record of one product and shapes some values for display as they are read.
 * Setters store raw values unchanged. Many String getters return an empty string in place of null
 * or empty text. getPackPrice adds the ¥ sign, getTitleLabelName substitutes an empty list for
 * null, getStatus converts the stored integer to ProductStatus, and isChecking reduces auditStatus
 * to a boolean. The remaining getters return the stored value as is, which can be null.
 */
package com.bradatra.seafood.product.entities;

import android.text.TextUtils;

import com.bradatra.bradatra.goods.emuns.ProductStatus;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsInfo {

    private int id;
    private int userId;
    private int cateId;
    private int status;
    private String title;
    private String content;
    private String priceUnit;
    private String price;
    private int earnestMoney;
    private String productNorm;
    private String packNorm;
    private String placeOfOrigin="";
    private String videos;
    private int type;
    private String storageWay;
    private int fishingDate;
    private int validityTerm;
    private String helfTime;
    /**
     * For minDeliver this empty default is the only guard, since getMinDeliver has no empty check
     * and returns null once setMinDeliver(null) is called.
     */
    private String minDeliver="";
    /**
     * browseNum is text while reservationNum, inspectedNum and totalSaleNum are ints, so a view
     * count needs parsing before any arithmetic and the other counts do not.
     */
    private String browseNum;
    private int reservationNum;
    private int inspectedNum;
    private int totalSaleNum;
    /**
     * createdAt and updatedAt are int here, unlike the long timestamps in GoodsListItem.Item, so a
     * value above Integer.MAX_VALUE cannot be stored in them.
     */
    private int createdAt;
    private int updatedAt;
    private String priceInfo;
    private String securityInfo;
    private String cateInfo;
    private List<String> images;
    private List<String> detailImages;
    private List<String> titleLabelName;
    private String ultralowContent;
    private String entryPortDate;
    private String fishingWay="";
    private String packPrice;
    private String packPriceValidity;
    private String sendPlace;
    private String sendTime;
    /**
     * Has a setter but no getter, so it can be read only through isChecking.
     */
    private int auditStatus;

    /**
     * True only when auditStatus is exactly 1; 0, 2 or any other value yields false, so this class
     * cannot tell the other audit states apart.
     */
    public boolean isChecking() {
        return auditStatus == 1;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * Null or empty text gives "" with no symbol, so a blank label never shows a lone ¥. Otherwise
     * the stored text is prefixed unchanged, e.g. "120.5" becomes "¥120.5". The value is not
     * parsed, so non-numeric text gets the prefix as well.
     */
    public String getPackPrice() {
        if(TextUtils.isEmpty(packPrice)){
            return "";
        }
        return "¥"+packPrice;
    }

    public void setPackPrice(String packPrice) {
        this.packPrice = packPrice;
    }

    public String getPackPriceValidity() {
        return packPriceValidity;
    }

    public void setPackPriceValidity(String packPriceValidity) {
        this.packPriceValidity = packPriceValidity;
    }

    public String getUltralowContent() {
        return ultralowContent;
    }

    public void setUltralowContent(String ultralowContent) {
        this.ultralowContent = ultralowContent;
    }

    /**
     * The empty list returned for null is a fresh ArrayList that is not stored in the field. Items
     * added to it are lost, and each such call returns a different list. A non-null list is
     * returned itself and shared with the caller.
     */
    public List<String> getTitleLabelName() {
        if(titleLabelName==null){
            return new ArrayList<>();
        }
        return titleLabelName;
    }

    public void setTitleLabelName(List<String> titleLabelName) {
        this.titleLabelName = titleLabelName;
    }

    public String getEntryPortDate() {
        // TextUtils.isEmpty is true for both null and zero length, so either becomes "", while a
        // string of spaces passes through unchanged; the other guarded getters work the same way.
        if(TextUtils.isEmpty(entryPortDate)){
            return "";
        }
        return entryPortDate;
    }

    public void setEntryPortDate(String entryPortDate) {
        this.entryPortDate = entryPortDate;
    }

    public String getFishingWay() {
        if(TextUtils.isEmpty(fishingWay)){
            return "";
        }
        return fishingWay;
    }

    public void setFishingWay(String fishingWay) {
        this.fishingWay = fishingWay;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    /**
     * Uses the same conversion as the list item: the raw int, 0 until set, goes through
     * ProductStatus.Companion.getStatus on every call.
     */
    public ProductStatus getStatus() {
        return ProductStatus.Companion.getStatus(status);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getEarnestMoney() {
        return earnestMoney;
    }

    public void setEarnestMoney(int earnestMoney) {
        this.earnestMoney = earnestMoney;
    }

    public String getProductNorm() {
        if(TextUtils.isEmpty(productNorm)){
            return "";
        }
        return productNorm;
    }

    public void setProductNorm(String productNorm) {
        this.productNorm = productNorm;
    }

    public String getPackNorm() {
        if(TextUtils.isEmpty(packNorm)){
            return "";
        }
        return packNorm;
    }

    public void setPackNorm(String packNorm) {
        this.packNorm = packNorm;
    }

    public String getPlaceOfOrigin() {
        if(TextUtils.isEmpty(placeOfOrigin)){
            return "";
        }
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStorageWay() {
        if(TextUtils.isEmpty(storageWay)){
            return "";
        }
        return storageWay;
    }

    public void setStorageWay(String storageWay) {
        this.storageWay = storageWay;
    }

    public int getFishingDate() {
        return fishingDate;
    }

    public void setFishingDate(int fishingDate) {
        this.fishingDate = fishingDate;
    }

    public int getValidityTerm() {
        return validityTerm;
    }

    public void setValidityTerm(int validityTerm) {
        this.validityTerm = validityTerm;
    }

    public String getHelfTime() {
        if(TextUtils.isEmpty(helfTime)){
            return "";
        }
        return helfTime;
    }

    public void setHelfTime(String helfTime) {
        this.helfTime = helfTime;
    }

    public String getMinDeliver() {
        return minDeliver;
    }

    public void setMinDeliver(String minDeliver) {
        this.minDeliver = minDeliver;
    }

    public String getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(String browseNum) {
        this.browseNum = browseNum;
    }

    public int getReservationNum() {
        return reservationNum;
    }

    public void setReservationNum(int reservationNum) {
        this.reservationNum = reservationNum;
    }

    public int getInspectedNum() {
        return inspectedNum;
    }

    public void setInspectedNum(int inspectedNum) {
        this.inspectedNum = inspectedNum;
    }

    public int getTotalSaleNum() {
        return totalSaleNum;
    }

    public void setTotalSaleNum(int totalSaleNum) {
        this.totalSaleNum = totalSaleNum;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public int getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(int updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getSendPlace() {
        if(TextUtils.isEmpty(sendPlace)){
            return "";
        }
        return sendPlace;
    }

    public void setSendPlace(String sendPlace) {
        this.sendPlace = sendPlace;
    }

    public String getSendTime() {
        if(TextUtils.isEmpty(sendTime)){
            return "";
        }
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getCateInfo() {
        if(TextUtils.isEmpty(cateInfo)){
            return "";
        }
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
     * images and detailImages are returned as stored, so they are null until set and the caller
     * shares the list held here.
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
}

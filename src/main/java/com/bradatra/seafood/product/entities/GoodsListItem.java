/*
 * Holds goods entries for a list. The outer class binds the nested Item type to the generic
 * ListInfo base and supplies each item's identifier through getItemId. Item is a plain holder
 * whose accessors each read or write one private field. The only accessor that converts its value
 * is getStatus, which turns the stored integer into a ProductStatus. Items share no state with one
 * another or with the outer object.
 */
package com.bradatra.seafood.product.entities;

import com.bradatra.bradatra.base.entities.ListInfo;
import com.bradatra.bradatra.goods.emuns.ProductStatus;

import java.util.List;

/**
 * Binding ListInfo's type parameter to Item is what lets getItemId below take an Item and read its
 * private id directly.
 */
public class GoodsListItem extends ListInfo<GoodsListItem.Item> {

    /**
     * Widens the item's int id to long without changing its value, e.g. 42 becomes 42L and -5
     * stays -5L. The outer class may read the private field because Item is nested in it. A null
     * item throws NullPointerException here.
     */
    @Override
    public long getItemId(Item item) {
        return item.id;
    }


    /**
     * Static nested, so an Item can be created without a GoodsListItem instance. Each field below
     * has a getter and a setter; status is the only one whose getter returns a different type from
     * the one its setter takes.
     */
    public static class Item {

        private int id;
        private int type;
        private int cate_id;
        private String title;
        private String content;
        /**
         * Price and the counts reservationNum, inspected_num and totalSaleNum are held as text, so
         * callers must parse them before doing arithmetic, and each is null until its setter is
         * called.
         */
        private String price;
        private String cover;
        private int unit;
        private String productNorm;
        private String packNorm;
        private String place_of_origin;
        private String videos;
        /**
         * The only String field with a default, so getStocks returns an empty string rather than
         * null until setStocks stores something else, which may be null.
         */
        private String stocks = "";
        private String storage_way;
        private int fishing_date;
        private int validity_term;
        private String helfTime;
        private String minDeliver;
        private int status;
        /**
         * The two timestamps are long while every other numeric field is int, so reading them into
         * an int variable needs an explicit narrowing cast.
         */
        private long created_at;
        private long updated_at;
        private int trade_way;
        private String from_place;
        private String to_place;
        private int arrival_time;
        private int browse_num;
        private String reservationNum;
        private String inspected_num;
        private String totalSaleNum;
        private int user_id;
        private String priceInfo;
        /**
         * Starts null, and getTitleLabelName returns the stored list itself, so a caller that
         * changes the returned list changes this item's list too.
         */
        private List<String> titleLabelName;

        public List<String> getTitleLabelName() {
            return titleLabelName;
        }

        public void setTitleLabelName(List<String> titleLabelName) {
            this.titleLabelName = titleLabelName;
        }

        public String getPriceInfo() {
            return priceInfo;
        }

        public void setPriceInfo(String priceInfo) {
            this.priceInfo = priceInfo;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getCate_id() {
            return cate_id;
        }

        public void setCate_id(int cate_id) {
            this.cate_id = cate_id;
        }

        /**
         * Converts on every call through the ProductStatus companion lookup. No getter exposes the
         * raw int, so the stored number is reachable only through that conversion; when setStatus
         * was never called, 0 is passed in.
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

        public int getUnit() {
            return unit;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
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

        public String getPlace_of_origin() {
            return place_of_origin;
        }

        public void setPlace_of_origin(String place_of_origin) {
            this.place_of_origin = place_of_origin;
        }

        public String getVideos() {
            return videos;
        }

        public void setVideos(String videos) {
            this.videos = videos;
        }

        public String getStocks() {
            return stocks;
        }

        public void setStocks(String stocks) {
            this.stocks = stocks;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getStorage_way() {
            return storage_way;
        }

        public void setStorage_way(String storage_way) {
            this.storage_way = storage_way;
        }

        public int getFishing_date() {
            return fishing_date;
        }

        public void setFishing_date(int fishing_date) {
            this.fishing_date = fishing_date;
        }

        public int getValidity_term() {
            return validity_term;
        }

        public void setValidity_term(int validity_term) {
            this.validity_term = validity_term;
        }

        public String getHelfTime() {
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

        public int getTrade_way() {
            return trade_way;
        }

        public void setTrade_way(int trade_way) {
            this.trade_way = trade_way;
        }

        public String getFrom_place() {
            return from_place;
        }

        public void setFrom_place(String from_place) {
            this.from_place = from_place;
        }

        public String getTo_place() {
            return to_place;
        }

        public void setTo_place(String to_place) {
            this.to_place = to_place;
        }

        public int getArrival_time() {
            return arrival_time;
        }

        public void setArrival_time(int arrival_time) {
            this.arrival_time = arrival_time;
        }

        public int getBrowse_num() {
            return browse_num;
        }

        public void setBrowse_num(int browse_num) {
            this.browse_num = browse_num;
        }

        public String getReservationNum() {
            return reservationNum;
        }

        public void setReservationNum(String reservationNum) {
            this.reservationNum = reservationNum;
        }

        public String getInspected_num() {
            return inspected_num;
        }

        public void setInspected_num(String inspected_num) {
            this.inspected_num = inspected_num;
        }

        public String getTotalSaleNum() {
            return totalSaleNum;
        }

        public void setTotalSaleNum(String totalSaleNum) {
            this.totalSaleNum = totalSaleNum;
        }

        public long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public long getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(long updated_at) {
            this.updated_at = updated_at;
        }
    }
}

/*
 * Holds one stock-entry row (id, time, price, remaining and total stock as text) together with the
 * quantity the user picked and the cap that quantity may not exceed. setNum parses the typed text
 * and getNum clamps it to the range 0 to remainStockNum, so the cap must be set for the clamp to
 * mean anything; while it is 0, any positive quantity reads back as 0.
 */
package com.bradatra.home.entites;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 入库信息
 */
public class StockInfo implements Serializable {

    private int id;
    private String time;
    private String price;
    //剩余库存
    private String remainStock;

    // 总库存
    private String totalStock;

    //我的入库数量
    private float num;

    //当前入库数量的最大库存
    private float remainStockNum;

    /**
     * Clamps on read, not on write: stored 7 with a cap of 5 returns 5, stored -2 returns 0, and
     * stored 3 with a cap of 5 returns 3.
     */
    public float getNum() {
        if (num <= 0) {
            return 0;
        } else if (num >= remainStockNum) {
            return remainStockNum;
        }
        return num;
    }

    /**
     * Null or empty text stores 0; any other text goes to Float.parseFloat unchecked, so
     * non-numeric input throws NumberFormatException and the raw value is stored without clamping.
     */
    public void setNum(String Snum) {
        float num = 0;
        if (!TextUtils.isEmpty(Snum)) {
            num = Float.parseFloat(Snum);
        }
        this.num = num;
    }

    public float getRemainStockNum() {
        return remainStockNum;
    }

    public void setRemainStockNum(float remainStockNum) {
        this.remainStockNum = remainStockNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemainStock() {
        return remainStock;
    }

    public void setRemainStock(String remainStock) {
        this.remainStock = remainStock;
    }

    public String getTotalStock() {
        return totalStock;
    }

    public void setTotalStock(String totalStock) {
        this.totalStock = totalStock;
    }
}

/*
 * Holds one shipping address and is Serializable, so it can travel in an intent or bundle. Besides
 * the plain getters, it derives a masked phone number and the joined province, city and county
 * text. It also maps the integer default flag to and from a boolean.
 */
package com.bradatra.bradatra.base.entities;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A shipping address of the user.
 */
public class AddressInfo implements Serializable {
    private int id;
    private String realname;
    private String phone;
    private String province;
    private String city;
    private String county;
    private int provinceId;
    private int cityId;
    private int countyId;
    /**
     * The street part the user typed.
     */
    private String detail;
    /**
     * The whole address: province, city, county and detail.
     */
    private String address;
    /**
     * 1: the default address.
     */
    private int isDefault;

    public int getId() {
        return id;
    }

    public String getRealname() {
        return realname;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The phone with its middle four digits hidden: 138****0001.
     */
    public String getPhoneReplaceMiddle() {
        // A null number or one shorter than eleven characters comes back unmasked. Otherwise
        // characters 3 to 6 are replaced, so 13800000001 becomes 138****0001.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public String getAddress() {
        return address;
    }

    public String getDetail() {
        return detail;
    }

    public boolean hasDetail() {
        return !TextUtils.isEmpty(detail);
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    /**
     * Province, city and county together.
     */
    public String getPca() {
        // A null part is joined as the text "null".
        return province + city + county;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public int getCountyId() {
        return countyId;
    }

    /**
     * Any value other than 1 reads as false.
     */
    public boolean getIsDefault() {
        return isDefault == 1;
    }

    public void setDefault(boolean isDefault) {
        // Stores the flag in the same 1 or 0 form that getIsDefault reads.
        this.isDefault = isDefault ? 1 : 0;
    }
}

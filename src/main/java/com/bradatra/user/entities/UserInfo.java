/*
 * Keeps the user's id, token and profile strings plus several int flags. Each boolean reader
 * treats only the value 1 as true, so 0, 2 or -1 all read as false. Setters exist for the token,
 * the profile fields and several flags, so a stored user can be updated in place after login.
 */
package com.bradatra.user.entities;

import com.bradatra.user.enums.ESex;

/**
 * The logged-in user as the server returns it at login; kept as JSON by UserHelper.
 */
public class UserInfo {
    private int userid;
    private String token;
    private String account;
    private String realname;
    private String avatar;
    /**
     * ESex code: "0" man, "1" woman.
     */
    private String sex;
    /**
     * 1: a seller (salesman).
     */
    private int seller;
    /**
     * 1: a partner with a yearly budget contract.
     */
    private int partner;
    /**
     * 1: the card payment status is checked, 0: not checked.
     */
    private int hpStatus;
    private int clienteleManager;
    private int authStatus;
    /**
     * 1: the partner has a budget contract.
     */
    private int contractState;
    /**
     * Kept as a string and returned unchanged by getRemainBudget, so no number parsing happens
     * here.
     */
    private String remainBudget;

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSexStr() {
        // Scans the ESex constants in declaration order and returns the description of the first
        // one whose code equals sex, so "1" gives the matching constant's description. A null or
        // unmatched code falls through to ESex.UNKNOWN.
        for (ESex eSex : ESex.values()) {
            if (eSex.getSex().equals(sex)) {
                return eSex.getDes();
            }
        }
        return ESex.UNKNOWN.getDes();
    }

    public boolean isSeller() {
        // Only 1 counts, and isPartner, isHpStatusChecked and hasContractState use the same test.
        return seller == 1;
    }

    public boolean isPartner() {
        return partner == 1;
    }

    public void setPartner(int partner) {
        this.partner = partner;
    }

    public boolean isHpStatusChecked() {
        return hpStatus == 1;
    }

    public void setHpStatus(int hpStatus) {
        this.hpStatus = hpStatus;
    }

    public void setClienteleManager(int clienteleManager) {
        this.clienteleManager = clienteleManager;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public boolean hasContractState() {
        return contractState == 1;
    }

    public String getRemainBudget() {
        return remainBudget;
    }
}

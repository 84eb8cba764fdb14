/*
 * Holds the contract's budget, remainBudget, time and earnestMoney as strings returned unchanged.
 * remainStatus is a raw int with no boolean reader, and contractPic is a list of strings. There
 * are getters only.
 */
package com.lib.beans;

import java.util.List;

/**
 * A partner's yearly budget contract.
 */
public class BudgetContractInfo {
    private String budget;
    private String remainBudget;
    /**
     * 1: the remaining budget is sufficient.
     */
    private int remainStatus;
    private String time;
    private String earnestMoney;
    private List<String> contractPic;

    public String getBudget() {
        return budget;
    }

    public String getRemainBudget() {
        return remainBudget;
    }

    public int getRemainStatus() {
        return remainStatus;
    }

    public String getTime() {
        return time;
    }

    public String getEarnestMoney() {
        return earnestMoney;
    }

    public List<String> getContractPic() {
        return contractPic;
    }
}

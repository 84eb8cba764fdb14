/*
 * Holds one budget reply: the total and remaining budget as strings, plus a BudgetItemInfo of
 * consumption. Values are set and read through plain accessors, with no checks or parsing.
 */
package com.bradatra.user.entities;

public class BudgetListInfo {
    private String budget;
    private String remainBudget;

    private BudgetItemInfo consumption;

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getRemainBudget() {
        return remainBudget;
    }

    public void setRemainBudget(String remainBudget) {
        this.remainBudget = remainBudget;
    }

    public BudgetItemInfo getConsumption() {
        return consumption;
    }

    public void setConsumption(BudgetItemInfo consumption) {
        this.consumption = consumption;
    }
}

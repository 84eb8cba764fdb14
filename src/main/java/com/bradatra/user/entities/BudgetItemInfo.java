/*
 * A ListInfo page whose items are Item rows holding a title, a payment time and a price, all kept
 * as strings.
 */
package com.bradatra.user.entities;

import com.bradatra.bradatra.base.entities.ListInfo;

/**
 * A page of the partner's spending against the budget.
 */
public class BudgetItemInfo extends ListInfo<BudgetItemInfo.Item> {

    @Override
    public long getItemId(Item item) {
        // Widens Item's int id to long, so 42 becomes 42L. This is the only way id is read.
        return item.id;
    }

    public static class Item {
        private int id;
        private String title;
        private String payTime;
        private String price;

        public String getTitle() {
            return title;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getPrice() {
            return price;
        }
    }
}

/*
 * Holds the hot search terms as a list of Items, each carrying only a name. The list is null until
 * it is set.
 */
package com.bradatra.home.entites;

import java.util.List;

/**
 * The hot search terms.
 */
public class ProductHostInfo {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    public static class Item {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

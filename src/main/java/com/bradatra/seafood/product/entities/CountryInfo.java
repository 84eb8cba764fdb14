package com.bradatra.seafood.product.entities;

import java.util.List;

/**
 * A list of places: countries, the provinces of a country or the cities of a province.
 */
public class CountryInfo {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    /**
     * One place: its code, its display name and whether places one level down exist.
     */
    public static class Item {
        private int code;
        private String alias;
        private boolean hasChildren;

        public Item(int code, String name, boolean hasChildren) {
            this.code = code;
            this.alias = name;
            this.hasChildren = hasChildren;
        }

        public int getCode() {
            return code;
        }

        public String getAlias() {
            return alias;
        }

        public boolean isHasChildren() {
            return hasChildren;
        }
    }
}

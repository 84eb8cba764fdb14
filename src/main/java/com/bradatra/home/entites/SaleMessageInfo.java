package com.bradatra.home.entites;

import java.util.List;

/**
 * The latest sales, shown as a running line on the home page: start + s1 + s2 + end.
 */
public class SaleMessageInfo {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    public static class Item {
        private String start;
        private String s1;
        private String s2;
        private String end;
        private String image;
        /**
         * The product's id.
         */
        private String id;

        public String getStart() {
            return start;
        }

        public String getS1() {
            return s1;
        }

        public String getS2() {
            return s2;
        }

        public String getEnd() {
            return end;
        }

        public String getImage() {
            return image;
        }

        public String getId() {
            return id;
        }
    }
}

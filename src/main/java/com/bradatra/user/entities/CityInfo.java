/*
 * Region data as a tree of CityItem nodes, each with a label, an int value and child nodes,
 * starting from the top-level list.
 */
package com.bradatra.user.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Provinces, each with its cities and their counties.
 */
public class CityInfo {
    private ArrayList<CityItem> list;

    public List<CityItem> getList() {
        return list;
    }

    public static class CityItem {
        private String label;
        private int value;
        private List<CityItem> children;

        public String getLabel() {
            return label;
        }

        public int getValue() {
            return value;
        }

        public List<CityItem> getChildren() {
            return children;
        }

        /**
         * The text the picker shows.
         */
        @Override
        public String toString() {
            // A null label gives an empty string, so the picker never shows the word null.
            return label == null ? "" : label;
        }
    }
}

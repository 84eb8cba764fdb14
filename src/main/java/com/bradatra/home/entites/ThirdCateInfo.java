/*
 * Holds the id and name of a third-level category with a chosen flag. Only isChecked can be
 * changed, through setChecked.
 */
package com.bradatra.home.entites;

/**
 * A third-level product category.
 */
public class ThirdCateInfo {
    private int id;
    private String name;
    private boolean isChecked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}

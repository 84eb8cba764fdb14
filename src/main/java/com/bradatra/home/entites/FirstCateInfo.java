/*
 * Holds the id and name of a first-level category, with an isChecked flag that marks it chosen.
 * The id has a getter but no setter.
 */
package com.bradatra.home.entites;

/**
 * A first-level product category.
 */
public class FirstCateInfo {
    private int id;
    private String name;
    private boolean isChecked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}

/*
 * A category node holding an id, a name and a list of child nodes of the same type. Code walks the
 * tree by recursing into getChildren(). Children can only be read here, since there is no setter.
 */
package com.bradatra.seafood.product.entities;

import java.util.List;

/**
 * One product category with its sub-categories (up to three levels).
 */
public class ProductCateInfo {
    private int id;
    private String name;
    private List<ProductCateInfo> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ProductCateInfo> getChildren() {
        return children;
    }
}

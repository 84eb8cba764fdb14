/*
 * Carries the chosen level-one, level-two and level-three categories.
 * GoodsCategoryChoosePresenter's postEvent passes null for level2 and level3 when the chosen
 * category has no children at those levels.
 */
package com.bradatra.seafood.product.event;

import com.bradatra.seafood.product.entities.ProductCateInfo;

public class CategoryChooseEvent {
    private ProductCateInfo mLevel1;
    private ProductCateInfo mLevel2;
    private ProductCateInfo mLevel3;

    public CategoryChooseEvent(ProductCateInfo level1, ProductCateInfo level2, ProductCateInfo level3) {
        this.mLevel1 = level1;
        this.mLevel2 = level2;
        this.mLevel3 = level3;
    }

    public ProductCateInfo getLevel1() {
        return mLevel1;
    }

    public ProductCateInfo getLevel2() {
        return mLevel2;
    }

    public ProductCateInfo getLevel3() {
        return mLevel3;
    }

}

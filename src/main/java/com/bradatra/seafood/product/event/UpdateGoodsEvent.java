/*
 * Carries one flag, isCreate, set by the constructor and read back by isCreate().
 */
package com.bradatra.seafood.product.event;

/**
 * 更新商品
 */
public class UpdateGoodsEvent {
    public UpdateGoodsEvent(boolean isCreate) {
        this.isCreate = isCreate;
    }

    private boolean isCreate;

    public boolean isCreate() {
        return isCreate;
    }
}

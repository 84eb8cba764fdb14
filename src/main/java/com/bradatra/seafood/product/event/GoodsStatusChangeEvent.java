/*
 * Carries a product id and its status after a successful online/offline toggle, as posted by
 * GoodsDetailsPresenter.
 */
package com.bradatra.seafood.product.event;

import com.bradatra.bradatra.goods.emuns.ProductStatus;

/**
 * 商品状态改变
 */
public class GoodsStatusChangeEvent {
    private final int goodsId;
    private final ProductStatus status;

    /**
     * Status comes first and id second, the reverse of the field order.
     */
    public GoodsStatusChangeEvent(ProductStatus status, int goodsId) {
        this.goodsId = goodsId;
        this.status = status;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public ProductStatus getStatus() {
        return status;
    }

}

/*
 * Pairs the product detail screen with a presenter that loads details by id and switches a product
 * on or off sale, reporting back through view callbacks.
 */
package com.bradatra.seafood.product.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.bradatra.goods.emuns.ProductStatus;
import com.bradatra.seafood.product.entities.ProductDetailsInfo;

public interface GoodsDetailsContract{
    interface View extends IView<Presenter>{

        //拉取详情数据回调
        void onDetailsSuccessed(ProductDetailsInfo productDetails);

        //商品上下板回调
        void updateGoodsStatueSuccessed(ProductStatus status);
    }

    /**
     * onOrOffLineGoods takes the current status, not the target one; the view learns the resulting
     * status through updateGoodsStatueSuccessed.
     */
    interface Presenter extends IPresenter{

        //上下状态的改变
        void onOrOffLineGoods(ProductStatus currentStatus, int id);

        //加载产品详细信息
        void getProductDetials(int productId);
    }
}

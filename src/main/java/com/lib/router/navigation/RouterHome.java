/*
 * Starts home module screens through their ARouter paths, each id or flag passed as an extra.
 * getMainFragment returns the "/home/home" navigation result as an untyped Object, which callers
 * must cast.
 */
package com.lib.router.navigation;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouterHome {

    public static Object getMainFragment() {
        return ARouter.getInstance().build("/home/home").navigation();
    }

    public static void orderOrdersOnline(int productId, boolean isHasProductStock) {
        ARouter.getInstance().build("/home/ordersOnline")
                .withInt("productId", productId)
                .withBoolean("isHasProductStock", isHasProductStock)
                .navigation();
    }

    /**
     * All products: no first-level category (-2) and a title "first,third" whose third part is
     * empty.
     */
    public static void productAllList() {
        // The id -1 passes no lower category. The home feed test expects "虾类," with id -1 for a
        // first level alone.
        productAllList("全部商品,", -2, -1);
    }

    /**
     * All three values go unchanged as extras of the product list route. The home feed test checks
     * -2 as firstCateId for the whole list.
     */
    public static void productAllList(String subTitle, int firstCateId, int id) {
        ARouter.getInstance().build("/home/productAllList")
                .withString("subTitle", subTitle)
                .withInt("firstCateId", firstCateId)
                .withInt("id", id)
                .navigation();
    }

    /**
     * This is the category tree screen, which CategoryTreeTest opens with categoryId 0.
     */
    public static void productCategoryList(int categoryId) {
        ARouter.getInstance().build("/home/productCategoryList").withInt("categoryId", categoryId).navigation();
    }

    public static void productDetail(int productId) {
        ARouter.getInstance().build("/home/productDetail").withInt("productId", productId).navigation();
    }
}

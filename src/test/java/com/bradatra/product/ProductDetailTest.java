/*
 * Checks the seller's ProductDetailsActivity for products added through
 * ProductTestSupport.addProduct, opened by goodsId and status extras. At status 2 the header shows
 * the title, images, specs and steps, and a review banner opens the editing screen. At status 3
 * the more sheet puts the product on sale and takes it off again. The server status is checked
 * each time, along with the seller's online and offline lists, which are kept alive behind the
 * detail.
 */
package com.bradatra.product;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView;
import com.bradatra.seafood.AppTestSupport;
import com.bradatra.seafood.product.R;
import com.bradatra.seafood.product.main.ProductMainActivity;
import com.bradatra.seafood.product.ui.ProductDetailsActivity;
import com.bradatra.seafood.product.ui.ProductListOfflineSubFragment;
import com.bradatra.seafood.product.ui.ProductListOnlineSubFragment;
import com.bradatra.seafood.product.ui.UpdateGoodsReleaseActivity;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.bradatra.product.ProductTestSupport.SELLER;
import static com.bradatra.product.ProductTestSupport.choose;
import static com.bradatra.product.ProductTestSupport.list;
import static com.bradatra.seafood.AppTestSupport.nextStarted;
import static com.bradatra.product.ProductTestSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The seller's product detail: what it shows, its review banner and its sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    /** The next test (of any class) starts logged out, as the app does after a logout. */
    @After
    public void logout() {
        AppTestSupport.logout();
    }

    /**
     * No waiting happens here; callers reach the loaded content through header().
     */
    private static ActivityController<ProductDetailsActivity> open(int goodsId, int status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra("goodsId", goodsId).putExtra("status", status);
        return Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup();
    }

    /** The detail's header (images, texts, step strip), once loaded. */
    private static View header(ProductDetailsActivity activity) throws Exception {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        AppTestSupport.await(() -> recyclerView.findViewHolderForAdapterPosition(0) != null);
        // The header is the list's first row, so it waits until that holder exists.
        return recyclerView.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void detailShowsImagesSpecsStepsAndUnderReviewTheBannerOpensEditing() throws Exception {
        AppTestSupport.loginAs(SELLER);
        // The status 2 passed to open matches the product just added, which makes the review
        // banner appear.
        int id = ProductTestSupport.addProduct(2, "审核中的大黄鱼", 2);
        ActivityController<ProductDetailsActivity> controller = open(id, 2);
        ProductDetailsActivity activity = controller.get();
        View header = header(activity);

        // Only the end of the title is fixed; whatever prefix comes before the name goes
        // unchecked.
        assertTrue(((TextView) header.findViewById(R.id.txt_title)).getText().toString().endsWith("进口 审核中的大黄鱼"));
        assertEquals(2, ((UltraViewPager) header.findViewById(R.id.ultra_viewpager)).getAdapter().getCount());
        String rule = ((TextView) header.findViewById(R.id.txt_product_rule)).getText().toString();
        assertTrue(rule, rule.contains("20-30只/斤") && rule.contains("10斤/箱"));
        assertTrue(((TextView) header.findViewById(R.id.txt_des_left)).getText().toString().contains("虾类-海虾-白虾"));
        // The step strip holds five nodes.
        assertEquals(5, ((RecyclerView) header.findViewById(R.id.rv_order_node)).getAdapter().getItemCount());

        View banner = activity.findViewById(R.id.txt_status);
        assertTrue(banner.isShown());
        // While under review the banner shows and the more button is hidden.
        assertFalse(activity.findViewById(R.id.img_more).isShown());
        banner.performClick();
        Intent edit = nextStarted();
        assertEquals(UpdateGoodsReleaseActivity.class.getName(), edit.getComponent().getClassName());
        // The goods id goes to the editing screen as a string, hence the comparison with "" + id.
        assertEquals("" + id, edit.getStringExtra(UpdateGoodsReleaseActivity.EXTRA_GOODS_ID));
        controller.pause().stop().destroy();
    }

    @Test
    public void sheetPutsOnSaleAndTakesOffSaleOnServerAndInLists() throws Exception {
        AppTestSupport.loginAs(SELLER);
        int id = ProductTestSupport.addProduct(2, "待上架的鲍鱼", 3);
        // the seller's lists stay open behind the detail
        ActivityController<ProductMainActivity> lists = Robolectric.buildActivity(ProductMainActivity.class).setup();
        SuperRecyclerView online = list(lists.get(), ProductListOnlineSubFragment.class);
        SuperRecyclerView offline = list(lists.get(), ProductListOfflineSubFragment.class);
        AppTestSupport.await(() -> titles(offline).contains("待上架的鲍鱼") && titles(online).contains("厄瓜多尔白虾"));
        // The lists are stopped but not destroyed, so they can still receive the updates checked
        // below; destroy comes at the end.
        lists.pause().stop();
        ActivityController<ProductDetailsActivity> controller = open(id, 3);
        ProductDetailsActivity activity = controller.get();
        header(activity);
        // At status 3 no review banner shows.
        assertFalse(activity.findViewById(R.id.txt_status).isShown());

        activity.findViewById(R.id.img_more).performClick();
        choose("上架");
        // The server status is awaited first, then the lists, which move the product from offline
        // to online.
        AppTestSupport.await(() -> ProductTestSupport.product(id).get("status").getAsInt() == 1);
        AppTestSupport.await(() -> titles(online).contains("待上架的鲍鱼") && !titles(offline).contains("待上架的鲍鱼"));

        // the sheet now offers to take it off sale
        activity.findViewById(R.id.img_more).performClick();
        choose("下架");
        AppTestSupport.await(() -> ProductTestSupport.product(id).get("status").getAsInt() == 3);
        AppTestSupport.await(() -> titles(offline).contains("待上架的鲍鱼") && !titles(online).contains("待上架的鲍鱼"));
        // Taking this product off sale leaves the other online product where it was.
        assertTrue(titles(online).contains("厄瓜多尔白虾"));
        lists.destroy();
        controller.pause().stop().destroy();
    }
}

/*
 * Robolectric tests that drive the seller's product screens against the test server reached
 * through AppTestSupport. Routing through RouterProduct starts LoginActivity when logged out and
 * ProductMainActivity when logged in. Products are seeded into the server's stored data through
 * ProductTestSupport before an activity is built, so they are there when its lists first load. The
 * tests check the status tabs and paging, the screens started from rows, the add button and the
 * search menu, fragment recreation, the search request, and how the picker's chosen product
 * reaches the appointment route. Each test logs in for itself, and the @After step logs out.
 */
package com.bradatra.product;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView;
import com.bradatra.seafood.AppTestSupport;
import com.bradatra.seafood.product.R;
import com.bradatra.seafood.product.main.ProductMainActivity;
import com.bradatra.seafood.product.ui.CreateReleaseGoodsActivity;
import com.bradatra.seafood.product.ui.ProductDetailsActivity;
import com.bradatra.seafood.product.ui.ProductListFragment;
import com.bradatra.seafood.product.ui.ProductListCheckingSubFragment;
import com.bradatra.seafood.product.ui.ProductListNotPassSubFragment;
import com.bradatra.seafood.product.ui.ProductListOfflineSubFragment;
import com.bradatra.seafood.product.ui.ProductListOnlineSubFragment;
import com.bradatra.seafood.product.ui.SearchProductsActivity;
import com.bradatra.seafood.product.ui.ProductSelectedActivity;
import com.bradatra.user.ui.LoginActivity;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.lib.router.navigation.RouterProduct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static com.bradatra.product.ProductTestSupport.list;
import static com.bradatra.seafood.AppTestSupport.nextStarted;
import static com.bradatra.product.ProductTestSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The seller's own products: the list by status, the search, and the picker for an appointment.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    /** The next test (of any class) starts logged out, as the app does after a logout. */
    @After
    public void logout() {
        // JUnit runs @After even when the test fails, so a failed test's login does not carry over
        // into the next one.
        AppTestSupport.logout();
    }

    /**
     * One flow through the login gate, the four status lists with paging, the detail of a row, and
     * the publish and search screens. The order matters, because each nextStarted reads the intent
     * the step just before it started.
     */
    @Test
    public void myProductsByStatusPagedOpenDetailPublishAndSearch() throws Exception {
        // behind the login gate
        AppTestSupport.logout();
        // With no session, routing home must start LoginActivity. The intent is only inspected
        // here and never launched.
        RouterProduct.home();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // a seller of its own with twelve products on sale: two pages
        JsonObject user = AppTestSupport.server().loginAs("13800000071");
        // The user id from the login response becomes the owner of every product added below, so
        // the lists show all of them as this seller's own.
        int userId = user.get("userid").getAsInt();
        int newest = 0;
        // addProduct gives each copy the highest stored id plus one, so ids grow with i. newest
        // therefore ends as the id of the twelfth product, the one the list is expected to show
        // first.
        for (int i = 1; i <= 12; i++) {
            newest = ProductTestSupport.addProduct(userId, "在售鱿鱼" + i, 1);
        }
        // Status 2 places this product in the second tab only. The twelve above have status 1 and
        // fill the on-sale tab.
        ProductTestSupport.addProduct(userId, "待审带鱼", 2);
        // The app session logs in as the same number, so the second routing home now reaches
        // ProductMainActivity.
        AppTestSupport.loginAs("13800000071");
        RouterProduct.home();
        Intent home = nextStarted();
        assertEquals(ProductMainActivity.class.getName(), home.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its tabs and list
        // fragments exist as soon as it returns.
        ActivityController<ProductMainActivity> controller = Robolectric.buildActivity(ProductMainActivity.class, home).setup();
        ProductMainActivity activity = controller.get();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        String[] tabTitles = new String[tabs.getTabCount()];
        for (int i = 0; i < tabTitles.length; i++) {
            tabTitles[i] = tabs.getTabAt(i).getText().toString();
        }
        // The titles are compared as one joined string, so the order of the tabs is checked along
        // with their text.
        assertEquals("[在售, 审核中, 待上架, 未通过]", Arrays.toString(tabTitles));

        SuperRecyclerView online = list(activity, ProductListOnlineSubFragment.class);
        // The first load brings 10 of the 12 products, which is the first page.
        AppTestSupport.await(() -> online.getAdapter().getData().size() == 10);
        assertEquals("在售鱿鱼12", titles(online).get(0));
        RecyclerView rows = online.getRecyclerView();
        // Each poll scrolls far down to ask for the next page. The wait ends once both pages are
        // held: 10 + 2 = 12 rows.
        AppTestSupport.await(() -> {
            rows.scrollBy(0, 5000);
            return online.getAdapter().getData().size() == 12;
        });
        // The last row is the oldest product, so the second page continues after the first instead
        // of repeating it.
        assertEquals("lastId pages on", "在售鱿鱼1", titles(online).get(11));
        // Only the status-2 product appears under review. The off-shelf and not-passed lists stay
        // empty because this seller added nothing with those statuses.
        AppTestSupport.await(() -> titles(list(activity, ProductListCheckingSubFragment.class)).equals(Arrays.asList("待审带鱼")));
        assertTrue(titles(list(activity, ProductListOfflineSubFragment.class)).isEmpty());
        assertTrue(titles(list(activity, ProductListNotPassSubFragment.class)).isEmpty());

        // an item opens the seller's detail with its id and status
        rows.scrollToPosition(0);
        // A view holder exists only for a laid-out row, so the test waits after scrolling back
        // before clicking row 0.
        AppTestSupport.await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(ProductDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The row at position 0 is the newest product, and its status is 1, the status every
        // on-sale product got above.
        assertEquals(newest, detail.getIntExtra("goodsId", 0));
        assertEquals(1, detail.getIntExtra("status", 0));

        // "+" publishes, the menu searches
        activity.findViewById(R.id.img_goods_add).performClick();
        assertEquals(CreateReleaseGoodsActivity.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.menu_search);
        assertEquals(SearchProductsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Taking the controller through pause, stop and destroy releases the activity before the
        // next test.
        controller.pause().stop().destroy();
    }

    /**
     * A recreate restores fragments from the saved state, as after a rotation. Counting exactly
     * one ProductListFragment checks that the activity's create does not leave a second list
     * beside the restored one.
     */
    @Test
    public void myProductsKeepOneListWhenRecreated() throws Exception {
        AppTestSupport.loginAs(ProductTestSupport.SELLER);
        ActivityController<ProductMainActivity> controller = Robolectric.buildActivity(ProductMainActivity.class).setup();
        // rotated: the list comes back from the saved state
        controller.recreate();
        AppTestSupport.await(() -> true);
        int lists = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            lists += fragment instanceof ProductListFragment ? 1 : 0;
        }
        assertEquals(1, lists);
        controller.pause().stop().destroy();
    }

    /**
     * The seed seller's products include two titles containing the keyword, in different statuses.
     * The expected order of the two titles is part of the check.
     */
    @Test
    public void searchFindsOwnProductsByKeyword() throws Exception {
        AppTestSupport.loginAs(ProductTestSupport.SELLER);
        ActivityController<SearchProductsActivity> controller = Robolectric.buildActivity(SearchProductsActivity.class).setup();
        SearchProductsActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.edit_search)).setText("蟹");
        activity.findViewById(R.id.txt_search).performClick();
        SuperRecyclerView results = activity.findViewById(R.id.superRecyclerView);
        // every status: the crab off sale and the one that did not pass review
        AppTestSupport.await(() -> titles(results).equals(Arrays.asList("帝王蟹", "舟山梭子蟹")));
        // The test server records each request, and the last search request must carry the typed
        // text as its search parameter.
        assertEquals("蟹", AppTestSupport.server().lastRequest("product/getSearchProductListV1").param("search"));
        controller.pause().stop().destroy();
    }

    @Test
    public void pickerOffersProductsOnSaleAndTheChosenOneGoesToTheNewAppointment() throws Exception {
        AppTestSupport.loginAs(ProductTestSupport.SELLER);
        RouterProduct.productSelected();
        Intent picker = nextStarted();
        assertEquals(ProductSelectedActivity.class.getName(), picker.getComponent().getClassName());
        ActivityController<ProductSelectedActivity> controller = Robolectric.buildActivity(ProductSelectedActivity.class, picker).setup();
        // The picker holds an on-sale sub-fragment like the home screen. The two titles expected
        // to be absent are seed products that the picker must not offer.
        SuperRecyclerView onSale = list(controller.get(), ProductListOnlineSubFragment.class);
        AppTestSupport.await(() -> titles(onSale).contains("挪威三文鱼"));
        assertTrue(titles(onSale).contains("厄瓜多尔白虾"));
        assertFalse(titles(onSale).contains("舟山梭子蟹") || titles(onSale).contains("阿根廷红虾"));

        RecyclerView rows = onSale.getRecyclerView();
        // The row is located by its title, so the click lands on the salmon wherever it sits in
        // the list.
        int row = titles(onSale).indexOf("挪威三文鱼");
        AppTestSupport.await(() -> rows.findViewHolderForAdapterPosition(row) != null);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent chosen = nextStarted();
        assertEquals(202, chosen.getIntExtra("goodsId", 0));
        // The detail screen is built from the exact intent the picker started. The header row
        // appearing shows that the product has loaded before the menu is used.
        ActivityController<ProductDetailsActivity> detail = Robolectric.buildActivity(ProductDetailsActivity.class, chosen).setup();
        RecyclerView header = detail.get().findViewById(R.id.recyclerView);
        AppTestSupport.await(() -> header.findViewHolderForAdapterPosition(0) != null);

        // the new appointment (the salesman module's screen) is asked for with this product
        try {
            LogisticsCenter.completion(ARouter.getInstance().build("/orderSalesman/create"));
        } catch (NoRouteFoundException notInThisBuild) {
            ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/orderSalesman/create", RouteMeta.build(RouteType.ACTIVITY,
                    Activity.class, "/orderSalesman/create", "orderSalesman", null, -1, Integer.MIN_VALUE)));
        }
        detail.get().findViewById(R.id.img_more).performClick();
        // The more button opens a sheet, and choose waits for that sheet before tapping the
        // appointment entry.
        ProductTestSupport.choose("预约初验货");
        Intent appointment = nextStarted();
        assertEquals(202, appointment.getIntExtra("productId", 0));
        assertEquals("挪威三文鱼", appointment.getStringExtra("productTitle"));
        // The price extra joins the stored value and its unit into one text. Only the image's
        // ending is compared, because the host prefix comes from the test server.
        assertEquals("120.00/kg", appointment.getStringExtra("productPrice"));
        assertTrue(appointment.getStringExtra("productImage").endsWith("/img/goods_salmon.png"));
        // The detail is destroyed before the picker that started it.
        detail.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}

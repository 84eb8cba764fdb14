/*
 * Robolectric tests of ProductDetailActivity, started directly with a productId extra against the
 * test server. They check the shown product, the collect toggle and the service button. Login
 * state is set through AppTestSupport.logout and loginAs. The collect test reads the server's
 * "collections" data to see each toggle land there. The service test first runs MainActivity so
 * that startup stores the server's number in Config, which the detail's dial Intent then uses.
 */
package com.bradatra.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradatra.bradatra.base.helper.Config;
import com.bradatra.home.ui.ProductDetailActivity;
import com.bradatra.seafood.AppTestSupport;
import com.bradatra.seafood.main.MainActivity;
import com.bradatra.user.ui.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 5-7: the buyer's product detail from the server, collecting it, and calling customer service. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    /**
     * Touching the server first ensures it runs before the activity loads. The returned controller
     * is ready once the collect button can be found.
     */
    private static ActivityController<ProductDetailActivity> open(int productId) throws Exception {
        AppTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("productId", productId);
        ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
        AppTestSupport.await(() -> controller.get().findViewById(R.id.txt_collect) != null);
        return controller;
    }

    private static String text(ProductDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts the items in the adapter, whether or not they are laid out.
     */
    private static int rows(ProductDetailActivity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void detailShowsTheProductFromTheServer() throws Exception {
        // Runs as a guest, so the checked content must not depend on login.
        AppTestSupport.logout();
        ActivityController<ProductDetailActivity> controller = open(101);
        ProductDetailActivity activity = controller.get();
        assertEquals(2, ((UltraViewPager) activity.findViewById(R.id.ultra_viewpager)).getAdapter().getCount());
        assertEquals("冷冻 厄瓜多尔白虾", text(activity, R.id.txt_title));
        assertEquals("¥58.00/斤", text(activity, R.id.txt_price));
        assertEquals("产品规格：20-30只/斤\n包装规格：10斤/箱", text(activity, R.id.txt_product_rule));
        assertTrue(text(activity, R.id.txt_des_right).contains("原产地：厄瓜多尔"));
        assertEquals("商品库存(260)", text(activity, R.id.txt_stock_num));
        // Stock shows two rows until "more" is tapped, then all three.
        assertEquals(2, rows(activity, R.id.rcv_product_stock));
        activity.findViewById(R.id.ll_more).performClick();
        assertEquals(3, rows(activity, R.id.rcv_product_stock));
        assertEquals(2, rows(activity, R.id.recyclerView_details_des));
        assertEquals(5, rows(activity, R.id.rv_order_node));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_orders).getVisibility());
        controller.pause().stop().destroy();

        // a face-to-face product shows its text for the price and only the service button
        ActivityController<ProductDetailActivity> face = open(103);
        assertEquals("面议", text(face.get(), R.id.txt_price));
        assertEquals(View.GONE, face.get().findViewById(R.id.txt_orders).getVisibility());
        assertEquals("联系客服下单", text(face.get(), R.id.txt_service));
        assertEquals(View.GONE, face.get().findViewById(R.id.ll_product_stock_wrap).getVisibility());
        face.pause().stop().destroy();
    }

    @Test
    public void collectTogglesOnTheServerAndAsksGuestsToLogIn() throws Exception {
        AppTestSupport.logout();
        // A guest's tap on collect opens LoginActivity instead of changing anything on the server.
        ActivityController<ProductDetailActivity> guest = open(102);
        HomeTests.clearStarted();
        guest.get().findViewById(R.id.txt_collect).performClick();
        HomeTests.nextStarted(LoginActivity.class);
        guest.pause().stop().destroy();

        // The second user in the server data logs in by account. Its userid keys that user's entry
        // in "collections".
        JsonObject user = AppTestSupport.server().data().getAsJsonArray("users").get(1).getAsJsonObject();
        AppTestSupport.loginAs(user.get("account").getAsString());
        ActivityController<ProductDetailActivity> controller = open(102);
        ProductDetailActivity activity = controller.get();
        assertEquals("收藏", text(activity, R.id.txt_collect));
        activity.findViewById(R.id.txt_collect).performClick();
        AppTestSupport.await(() -> "已收藏".equals(text(activity, R.id.txt_collect)));
        JsonArray collection = AppTestSupport.server().data().getAsJsonObject("collections").getAsJsonArray(user.get("userid").getAsString());
        // The array is the server's live data, so the same object is checked again after the next
        // tap without reloading.
        assertTrue(collection.toString(), collection.contains(new JsonPrimitive(102)));

        Thread.sleep(1100); // the detail drops taps within a second of the last
        activity.findViewById(R.id.txt_collect).performClick();
        AppTestSupport.await(() -> "收藏".equals(text(activity, R.id.txt_collect)));
        // Tapping again must remove product 102 from the same array.
        assertFalse(collection.contains(new JsonPrimitive(102)));
        controller.pause().stop().destroy();
        AppTestSupport.logout();
    }

    @Test
    public void serviceDialsTheNumberTheStartupGave() throws Exception {
        JsonObject basic = AppTestSupport.server().data().getAsJsonObject("config").getAsJsonObject("basicInfo");
        String number = basic.get("fixedTel").getAsString();
        // A distinct number replaces fixedTel, so the dial Intent can match only if startup read
        // it. The old value is restored in finally.
        basic.addProperty("fixedTel", "4008123456");
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            // The wait holds until MainActivity's startup has stored the new number, read back
            // through Config.getServiceNumber.
            AppTestSupport.await(() -> "4008123456".equals(Config.getServiceNumber()));
            main.pause().stop().destroy();
        } finally {
            basic.addProperty("fixedTel", number);
        }
        // The detail dials the number kept in Config, not the server's current value. It therefore
        // still dials 4008123456 after fixedTel has been restored.
        ActivityController<ProductDetailActivity> controller = open(101);
        HomeTests.clearStarted();
        controller.get().findViewById(R.id.txt_service).performClick();
        Intent dial = AppTestSupport.nextStarted();
        // ACTION_DIAL only fills in the dialer, with the number as a tel: URI.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008123456", dial.getDataString());
        controller.pause().stop().destroy();
    }
}

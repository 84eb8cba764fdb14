/*
 * Drives the partner buying flow under Robolectric against the in-process ApiServer, building each
 * next screen from the Intent the previous one started. The test first checks that seeded product
 * 101 reaches its checkout with a loaded image. It then uses product 9002, which it appends to the
 * server's products for this test, to check that an empty pick is refused. Next come the
 * server-priced total with its "other" fee, the buyInfo sent, and the fee dialog. Last comes a
 * paid order on the partner endpoint. The @After step undoes the append by dropping the last
 * product, so it relies on this test appending exactly one product and nothing after it.
 */
package com.bradatra.order;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView;
import com.bradatra.home.R;
import com.bradatra.home.entites.StockInfo;
import com.bradatra.home.ui.OrdersOnlineParterActivity;
import com.bradatra.home.ui.OrdersOnlinePartnerActivity;
import com.bradatra.order.ui.PaySuccessfulActivity;
import com.bradatra.seafood.AppTestSupport;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lib.pay.PayHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3: a partner picks quantities per stock lot, the partner checkout prices them on the server (with the "other"
 * money explained), and pays through the partner endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerCheckoutTest {

    @After
    public void logout() throws Exception {
        // Logging out comes first so the next test starts without this partner's session.
        AppTestSupport.logout();
        // Dropping the last entry undoes addStockLots, which appended product 9002 at the end of
        // the shared server data.
        JsonArray products = AppTestSupport.server().data().getAsJsonArray("products");
        products.remove(products.size() - 1);
    }

    @Test
    public void partnerPicksLotsAndPaysThem() throws Exception {
        ApiServer server = AppTestSupport.server();
        // The lots must be in the server data before the 9002 picker is built, or its list would
        // not reach the two rows awaited below.
        addStockLots(server);
        // Passing true sets the server user's partner flag to 1 before the app logs in, so the app
        // sees the partner role.
        OrderTestSupport.loginAs("13900000503", true);

        // the catalogue's product 101 by its seeded lots: "+" takes from a lot's remaining stock, and the partner
        // checkout shows the product's image
        Intent seeded = new Intent(RuntimeEnvironment.getApplication(), OrdersOnlinePartnerActivity.class).putExtra("EXTRA_PRODUCT_ID", 101);
        ActivityController<OrdersOnlinePartnerActivity> seededPicker = Robolectric.buildActivity(OrdersOnlinePartnerActivity.class, seeded).setup();
        SuperRecyclerView seededLots = seededPicker.get().findViewById(R.id.superRecyclerView);
        // Rows are awaited before row(...) is used, because findViewHolderForAdapterPosition gives
        // no holder until the list is laid out.
        AppTestSupport.await(() -> seededLots.getRecyclerView().getChildCount() == 3);
        row(seededLots, 0).findViewById(R.id.ctxt_plus).performClick();
        // num reads the adapter's StockInfo rather than the row text, so the wait ends when the
        // model itself holds one unit.
        AppTestSupport.await(() -> num(seededLots, 0) == 1);
        seededPicker.get().findViewById(R.id.txt_ok).performClick();
        // Robolectric records started activities instead of launching them, so the checkout is
        // built here from the recorded Intent.
        Intent seededNext = AppTestSupport.nextStarted();
        assertEquals(OrdersOnlineParterActivity.class.getName(), seededNext.getComponent().getClassName());
        ActivityController<OrdersOnlineParterActivity> seededCheckout = Robolectric.buildActivity(OrdersOnlineParterActivity.class, seededNext).setup();
        // The null check covers the layout not being ready yet; the drawable type shows that Glide
        // has finished loading the product image.
        AppTestSupport.await(() -> seededCheckout.get().findViewById(R.id.img_goods_img) != null
                && ((ImageView) seededCheckout.get().findViewById(R.id.img_goods_img)).getDrawable() instanceof GlideBitmapDrawable);
        // Both seeded screens are torn down before the 9002 run, so later toasts, dialogs and
        // started Intents come only from the new screens.
        seededCheckout.pause().stop().destroy();
        seededPicker.pause().stop().destroy();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersOnlinePartnerActivity.class).putExtra("EXTRA_PRODUCT_ID", 9002);
        ActivityController<OrdersOnlinePartnerActivity> picker = Robolectric.buildActivity(OrdersOnlinePartnerActivity.class, intent).setup();
        SuperRecyclerView lots = picker.get().findViewById(R.id.superRecyclerView);
        AppTestSupport.await(() -> lots.getRecyclerView().getChildCount() == 2);

        picker.get().findViewById(R.id.txt_ok).performClick();
        // With every lot still at zero, OK shows this toast and the assertNull below confirms that
        // no Intent was queued.
        assertEquals("请选择购买的商品数量", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        row(lots, 0).findViewById(R.id.ctxt_plus).performClick();
        AppTestSupport.await(() -> num(lots, 0) == 1);
        // Each '+' adds one unit; awaiting between clicks keeps the count at 0, then 1, then 2
        // rather than racing the update.
        row(lots, 0).findViewById(R.id.ctxt_plus).performClick();
        AppTestSupport.await(() -> num(lots, 0) == 2);
        // The second lot is set by typing into the input dialog, whose view ids live in the base
        // module's R, not in the home module's.
        row(lots, 1).findViewById(R.id.txt_num).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(com.bradatra.bradatra.base.R.id.edit_input)).setText("3");
        input.findViewById(com.bradatra.bradatra.base.R.id.tv_ok).performClick();
        AppTestSupport.await(() -> num(lots, 1) == 3);

        picker.get().findViewById(R.id.txt_ok).performClick();
        Intent next = AppTestSupport.nextStarted();
        assertEquals(OrdersOnlineParterActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<OrdersOnlineParterActivity> checkout = Robolectric.buildActivity(OrdersOnlineParterActivity.class, next).setup();
        TextView total = checkout.get().findViewById(R.id.txt_total_price);
        // 2 x 78.00 + 3 x 82.00 = 402.00, other 5 x 2.00
        AppTestSupport.await(() -> total.getText().toString().contains("412.00"));
        assertTrue(total.getText().toString().contains("10.00"));
        // buyInfo is a JSON array holding the two picked lots in list order: the first has id 801
        // and the second has amount 3.
        JsonArray sent = new JsonParser().parse(server.lastRequest("order/getOnlineBuyInfoV1").param("buyInfo")).getAsJsonArray();
        assertEquals(2, sent.size());
        assertEquals(801, sent.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(3.0, sent.get(1).getAsJsonObject().get("amount").getAsDouble(), 0);

        SuperTextView other = checkout.get().findViewById(R.id.stv_product_other_price);
        other.performClick();
        // hasText searches only the shown TextViews under the dialog's decor view, so the rate
        // must be visible, not just present.
        assertTrue(OrderTestSupport.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "每斤2.00元"));
        ShadowDialog.getLatestDialog().dismiss();

        // The pay stub is told to answer "paid"; the finally block restores false so later tests
        // get the unpaid answer.
        PayHelper.setAnswerPaid(true);
        try {
            checkout.get().findViewById(R.id.txt_pay).performClick();
            Intent detail = AppTestSupport.nextStarted();
            assertEquals(PaySuccessfulActivity.class.getName(), detail.getComponent().getClassName());
            // Status 1 is the value the trade detail opens with after a successful payment.
            assertEquals(1, detail.getIntExtra("status", 0));
            JsonArray orders = server.data().getAsJsonArray("orders");
            // The newest order is the last entry of "orders", and its id must match the orderId
            // extra handed to the detail screen.
            JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
            assertEquals(order.get("id").getAsLong(), detail.getLongExtra("orderId", 0));
            assertEquals("412.00", order.get("totalPrice").getAsString());
            assertEquals("辽宁省大连市中山区港湾街8号", server.lastRequest("order/setPartnerOrderOnlineBuyV1").param("shippingAddress"));
        } finally {
            PayHelper.setAnswerPaid(false);
        }
        checkout.pause().stop().destroy();
        picker.pause().stop().destroy();
    }

    /**
     * The holder is used without a null check, so callers must first await the row count.
     */
    private static View row(SuperRecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getRecyclerView().findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    private static float num(SuperRecyclerView list, int position) {
        return ((StockInfo) list.getAdapter().getData().get(position)).getNum();
    }

    /**
     * The stock lots of the checkout's product 9002 (order.json) join the catalogue's products for this test.
     */
    private static void addStockLots(ApiServer server) {
        // The product carries only an id and the stock lots taken from orderStockLots under key
        // "9002".
        JsonObject product = new JsonObject();
        product.addProperty("id", 9002);
        product.add("stockLots", server.data().getAsJsonObject("orderStockLots").get("9002"));
        server.data().getAsJsonArray("products").add(product);
    }
}

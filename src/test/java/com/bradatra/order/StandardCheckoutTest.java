/*
 * Runs the standard buyer checkout for product 9001 twice against the in-process ApiServer. The
 * first run traces the total as the quantity changes and is refused for lack of an address, which
 * sends the user to the address list. An address then arrives through the event bus, and paying by
 * Alipay with the stub answering "not paid" gives a status-3 detail. The second run pays by WeChat
 * with the stub answering "paid" and depends on the address book stored during the first run. It
 * also checks that the detail it starts carries status 1.
 */
package com.bradatra.order;

import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.bradatra.bradatra.base.event.UpdateDefaultAddressEvent;
import com.bradatra.bradatra.common.event.BusProvider;
import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView;
import com.bradatra.home.R;
import com.bradatra.home.ui.OrdersOnlineActivity;
import com.bradatra.order.ui.PaySuccessfulActivity;
import com.bradatra.seafood.AppTestSupport;
import com.bradatra.user.ui.AddressListActivity;
import com.google.gson.JsonArray;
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
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 2: the standard checkout counts the total from quantity, commission and express fee, refuses to pay without an
 * address, places the order on the server and opens the trade detail with the payment's result.
 */
@RunWith(RobolectricTestRunner.class)
public class StandardCheckoutTest {
    /**
     * Phone of the buyer whose address book is written into the server data during the test.
     */
    private static final String PHONE = "13900000502";

    @After
    public void logout() {
        AppTestSupport.logout();
    }

    @Test
    public void checkoutCountsRefusesWithoutAddressAndPlacesTheOrder() throws Exception {
        ApiServer server = AppTestSupport.server();
        OrderTestSupport.loginAs(PHONE, false);
        ActivityController<OrdersOnlineActivity> controller = open();
        OrdersOnlineActivity checkout = controller.get();
        TextView total = checkout.findViewById(R.id.txt_total_price);
        // 1 x 50.00, 10% commission, 20 express
        assertTrue(total.getText().toString().contains("75.00"));
        checkout.findViewById(R.id.txt_plus).performClick();
        // At quantity 2 the total is 100.00 + 10.00 + 20.00 = 130.00.
        AppTestSupport.await(() -> total.getText().toString().contains("130.00"));
        checkout.findViewById(R.id.txt_minus).performClick();
        checkout.findViewById(R.id.txt_minus).performClick();
        // Two '-' clicks from 2 leave 1, not 0, so the quantity stops at one.
        AppTestSupport.await(() -> ((TextView) checkout.findViewById(R.id.txt_num)).getText().toString().equals("1"));
        assertTrue(total.getText().toString().contains("75.00"));

        checkout.findViewById(R.id.txt_pay).performClick();
        assertEquals("您还没选择收获地址", ShadowToast.getTextOfLatestToast());
        // The address list is opened with from=1, and no order request reaches the server.
        Intent addressList = AppTestSupport.nextStarted();
        assertEquals(AddressListActivity.class.getName(), addressList.getComponent().getClassName());
        assertEquals(1, addressList.getIntExtra("from", 0));
        assertNull(server.lastRequest("order/setOrderOnlineBuyV1"));

        // the address list makes the user's pick the default and tells the checkout
        JsonArray book = new JsonArray();
        book.add(new JsonParser().parse("{\"id\":7201,\"realname\":\"买家小刘\",\"phone\":\"13900000502\",\"province\":\"福建省\",\"city\":\"厦门市\","
                + "\"county\":\"思明区\",\"detail\":\"鹭江道3号\",\"address\":\"福建省厦门市思明区鹭江道3号\",\"isDefault\":1}"));
        // The book is stored under the phone before the event, so the checkout's reload finds
        // address 7201.
        server.data().getAsJsonObject("orderAddresses").add(PHONE, book);
        BusProvider.getInstance().post(new UpdateDefaultAddressEvent(true, 7201));
        AppTestSupport.await(() -> OrderTestSupport.hasText(checkout.getWindow().getDecorView(), "鹭江道3号"));

        // Choosing the Alipay row checks its box and unchecks WeChat, the default.
        checkout.findViewById(R.id.tr_ali_pay).performClick();
        AppTestSupport.await(() -> ((CheckedTextView) checkout.findViewById(R.id.txt_ali_pay)).isChecked());
        assertTrue(!((CheckedTextView) checkout.findViewById(R.id.txt_wx_pay)).isChecked());
        checkout.findViewById(R.id.txt_pay).performClick();
        Intent detail = AppTestSupport.nextStarted();
        // Alipay orders go to setOnlineBuyAliPayV1, while WeChat orders go to setOrderOnlineBuyV1,
        // as the second run checks.
        ApiServer.Call placed = server.lastRequest("order/setOnlineBuyAliPayV1");
        assertEquals("1", placed.param("number"));
        assertEquals("福建省厦门市思明区鹭江道3号", placed.param("shippingAddress"));
        JsonObject order = lastOrder(server);
        assertEquals("75.00", order.get("totalPrice").getAsString());
        // the payment app answered "not paid": the trade waits for payment
        assertEquals(PaySuccessfulActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.get("id").getAsLong(), detail.getLongExtra("orderId", 0));
        // Status 3 comes with the cancelled toast, and the checkout finishes itself after handing
        // over to the detail.
        assertEquals(3, detail.getIntExtra("status", 0));
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(checkout.isFinishing());
        controller.pause().stop().destroy();

        // paid by WeChat, the default
        PayHelper.setAnswerPaid(true);
        try {
            // The screen is reopened rather than reused, since the first one finished; the stored
            // address lets pay go through this time.
            controller = open();
            controller.get().findViewById(R.id.txt_pay).performClick();
            detail = AppTestSupport.nextStarted();
            assertTrue(server.lastRequest("order/setOrderOnlineBuyV1") != null);
            assertEquals(lastOrder(server).get("id").getAsLong(), detail.getLongExtra("orderId", 0));
            assertEquals(1, detail.getIntExtra("status", 0));
            controller.pause().stop().destroy();
        } finally {
            PayHelper.setAnswerPaid(false);
        }
    }

    /**
     * The wait covers both the one-item list and the '+' view, because callers click txt_plus
     * straight away.
     */
    private static ActivityController<OrdersOnlineActivity> open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersOnlineActivity.class)
                .putExtra(OrdersOnlineActivity.Companion.getEXTRA_PRODUCT_ID(), 9001);
        ActivityController<OrdersOnlineActivity> controller = Robolectric.buildActivity(OrdersOnlineActivity.class, intent).setup();
        SuperRecyclerView list = controller.get().findViewById(R.id.superRecyclerView);
        AppTestSupport.await(() -> list.getAdapter().getData().size() == 1 && controller.get().findViewById(R.id.txt_plus) != null);
        return controller;
    }

    /**
     * The order just placed is the last entry of the server's "orders".
     */
    private static JsonObject lastOrder(ApiServer server) {
        JsonArray orders = server.data().getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }
}

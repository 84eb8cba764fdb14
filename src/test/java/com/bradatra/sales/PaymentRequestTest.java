/*
 * Raises a commission and a goods payment from the order detail's cards and checks what reaches
 * the server. Each test taps a card button, builds the request screen from the started intent, and
 * drives its fields, unit picker and submit. The commission must be calculated by the server and a
 * unit picked before submitting. The goods payment total is worked out on the screen as the fields
 * change.
 */
package com.bradatra.sales;

import android.content.Intent;
import android.widget.EditText;

import com.bradatra.bradatra.order.R;
import com.bradatra.bradatra.order.ui.OrderDetailsActivity;
import com.bradatra.bradatra.order.ui.OrderPostCommissionActivity;
import com.bradatra.bradatra.order.ui.OrderPostPayActivity;
import com.bradatra.seafood.AppTestSupport;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.bradatra.sales.SalesTestSupport.card;
import static com.bradatra.sales.SalesTestSupport.cardTypes;
import static com.bradatra.sales.SalesTestSupport.openNode;
import static com.bradatra.sales.SalesTestSupport.state;
import static com.bradatra.sales.SalesTestSupport.text;
import static org.junit.Assert.assertEquals;

/**
 * The commission and goods-payment requests raised from the detail's cards, with the price unit from the server's list.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentRequestTest {

    @After
    public void logout() {
        AppTestSupport.logout();
    }

    /** Taps submit: the screen stops at this message and the order stays. */
    private static void submitStopsAt(android.app.Activity screen, int orderId, String message) throws Exception {
        // The state and the toast count are taken first. A blocked submit must then show exactly
        // this message and leave the state unchanged.
        String before = state(orderId);
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.txt_ok).performClick();
        AppTestSupport.await(() -> ShadowToast.shownToastCount() > toasts && message.equals(SalesTestSupport.toast()));
        assertEquals(before, state(orderId));
    }

    private static void type(android.app.Activity screen, int field, String value) {
        ((EditText) screen.findViewById(field)).setText(value);
    }

    @Test
    public void commissionIsCalculatedByServerAndRaisedWithPickedUnit() throws Exception {
        int id = SalesTestSupport.orderAt("yanhuo1");
        ActivityController<OrderDetailsActivity> detail = SalesTestSupport.openDetail(id);
        card(detail.get(), 21).findViewById(R.id.btn_post_commission).performClick();
        Intent intent = AppTestSupport.nextStarted();
        assertEquals(OrderPostCommissionActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<OrderPostCommissionActivity> controller = Robolectric.buildActivity(OrderPostCommissionActivity.class, intent).setup();
        OrderPostCommissionActivity screen = controller.get();
        assertEquals("厄瓜多尔白虾", text(screen, R.id.txt_title));

        // Submitting before any calculation stops at the prompt to calculate first.
        submitStopsAt(screen, id, "请先计算佣金");
        type(screen, R.id.edit_amount, "10");
        type(screen, R.id.edit_price, "58");
        type(screen, R.id.edit_rate, "6");
        screen.findViewById(R.id.btn_calculate_commission).performClick();
        // 10 at 58 is 580.00, and 6 per cent of that is 34.80. The screen shows both values once
        // the server answers.
        AppTestSupport.await(() -> text(screen, R.id.txt_commission_price).equals("¥34.80"));
        assertEquals("¥580.00", text(screen, R.id.txt_total_price));
        // A calculated commission still needs a price unit before it can be submitted.
        submitStopsAt(screen, id, "请选择价格单位");

        screen.findViewById(R.id.txt_price_type).performClick();
        SalesTestSupport.choose("kg");
        assertEquals("kg", text(screen, R.id.txt_price_type));
        // a rate out of range fails the new calculation: the last one's money is not raised with it
        type(screen, R.id.edit_rate, "100");
        screen.findViewById(R.id.btn_calculate_commission).performClick();
        // After the failed calculation, submit asks for a calculation again, so the earlier 34.80
        // cannot be raised.
        submitStopsAt(screen, id, "请先计算佣金");
        type(screen, R.id.edit_rate, "5");
        screen.findViewById(R.id.btn_calculate_commission).performClick();
        // At 5 per cent the commission is 580 × 0.05 = 29.00.
        AppTestSupport.await(() -> text(screen, R.id.txt_commission_price).equals("¥29.00"));
        screen.findViewById(R.id.txt_ok).performClick();
        AppTestSupport.await(() -> state(id).equals("baozhengjin0"));
        JsonObject commission = openNode(id);
        assertEquals("29.00", commission.get("earnestMoney").getAsString());
        // Picking kg from the server's unit list posts unit 32, and the rate is sent as the text
        // 5%.
        assertEquals("32", commission.get("unit").getAsString());
        assertEquals("5%", commission.get("rate").getAsString());
        AppTestSupport.await(screen::isFinishing);
        // Raising the commission moves the order to baozhengjin0 and the detail to cards 11, 22
        // and 30.
        AppTestSupport.await(() -> cardTypes(detail.get()).equals("11,22,30"));
        controller.pause().stop().destroy();
        detail.pause().stop().destroy();
    }

    @Test
    public void goodsPaymentTotalIsWorkedOutAndRaisedWithPickedUnit() throws Exception {
        int id = SalesTestSupport.orderAt("fuyan2");
        ActivityController<OrderDetailsActivity> detail = SalesTestSupport.openDetail(id);
        // For an order in state fuyan2, the confirm button on the card of type 42 opens the goods
        // payment screen.
        card(detail.get(), 42).findViewById(R.id.btn_ok).performClick();
        Intent intent = AppTestSupport.nextStarted();
        assertEquals(OrderPostPayActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<OrderPostPayActivity> controller = Robolectric.buildActivity(OrderPostPayActivity.class, intent).setup();
        OrderPostPayActivity screen = controller.get();

        // 4.35 × 100 is 435.00 to the cent; a lone point typed first is not a number yet
        type(screen, R.id.edit_price, "4.35");
        type(screen, R.id.edit_amount, "100");
        assertEquals("¥435.00", text(screen, R.id.txt_total_price));
        type(screen, R.id.edit_amount, ".");
        // The amount field rewrites the lone point as 0., so the screen never shows a bare point.
        assertEquals("0.", text(screen, R.id.edit_amount));
        type(screen, R.id.edit_price, "58.5");
        type(screen, R.id.edit_amount, "10");
        // The total follows the latest pair: 58.5 × 10 = 585.00. This is also the paymentPrice
        // posted below.
        assertEquals("¥585.00", text(screen, R.id.txt_total_price));
        submitStopsAt(screen, id, "请选择价格单位");

        screen.findViewById(R.id.txt_price_type).performClick();
        SalesTestSupport.choose("箱");
        screen.findViewById(R.id.txt_ok).performClick();
        AppTestSupport.await(() -> state(id).equals("fuhuokuan0"));
        assertEquals("585.00", openNode(id).get("paymentPrice").getAsString());
        // Picking 箱 posts unit 33, and the order moves to fuhuokuan0.
        assertEquals("33", openNode(id).get("unit").getAsString());
        AppTestSupport.await(screen::isFinishing);
        // The detail then ends its cards with types 43 and 50.
        AppTestSupport.await(() -> cardTypes(detail.get()).endsWith(",43,50"));
        controller.pause().stop().destroy();
        detail.pause().stop().destroy();
    }
}

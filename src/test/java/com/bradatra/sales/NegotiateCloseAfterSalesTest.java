/*
 * Drives negotiation, trade closing and after-sales through the order detail screen against the
 * test server, and checks both the screens and the server's stored order. Each test opens the
 * detail for an order in a named state and taps a button on a node card. It then builds the
 * activity that the tap started from the captured intent, fills it in, submits, and waits for the
 * server data and the redrawn card list. The detail activity stays open the whole time, so its
 * cards can be read after each sub-screen finishes. Controllers are torn down newest first.
 */
package com.bradatra.sales;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bradatra.bradatra.order.R;
import com.bradatra.bradatra.order.ui.AfterSalesActivity;
import com.bradatra.bradatra.order.ui.CloseOrderActivity;
import com.bradatra.bradatra.order.ui.LookNegotiateRecordActivity;
import com.bradatra.bradatra.order.ui.NegotiateRecordActivity;
import com.bradatra.bradatra.order.ui.OrderDetailsActivity;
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
import static com.bradatra.sales.SalesTestSupport.order;
import static com.bradatra.sales.SalesTestSupport.state;
import static com.bradatra.sales.SalesTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Negotiating on a node and viewing the record, closing a trade, and after-sales on a completed one.
 */
@RunWith(RobolectricTestRunner.class)
public class NegotiateCloseAfterSalesTest {

    @After
    public void logout() {
        // Runs after every test, so the next test starts with no signed-in session.
        AppTestSupport.logout();
    }

    /** The screen the tap on this card view starts, opened. */
    private static <T extends Activity> ActivityController<T> open(View button, Class<T> type) throws Exception {
        // Under Robolectric the tap only records a start intent. The target screen has to be built
        // from that intent before it runs, and the class check fails fast if the tap led somewhere
        // else.
        button.performClick();
        Intent intent = AppTestSupport.nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void type(Activity screen, int field, String value) {
        ((EditText) screen.findViewById(field)).setText(value);
    }

    /** Taps the button with an empty remark: the app asks for it and the order stays. */
    private static void submitWithoutRemark(Activity screen, int button, int orderId) throws Exception {
        // The whole order JSON is snapshotted as a string, so any server-side change fails the
        // final comparison, not only a state move.
        String before = order(orderId).toString();
        // Taking the toast count before the tap lets the wait tell a new toast apart from one left
        // over from an earlier step.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(button).performClick();
        AppTestSupport.await(() -> ShadowToast.shownToastCount() > toasts && "请填写备注".equals(SalesTestSupport.toast()));
        assertEquals(before, order(orderId).toString());
    }

    @Test
    public void negotiationIsRecordedAndViewedThenTradeIsClosed() throws Exception {
        int id = SalesTestSupport.orderAt("yanhuo1");
        ActivityController<OrderDetailsActivity> detail = SalesTestSupport.openDetail(id);
        OrderDetailsActivity activity = detail.get();
        // Before any negotiation, the card of type 21 keeps its record link hidden.
        assertFalse(card(activity, 21).findViewById(R.id.txt_negotiate_record).isShown());

        ActivityController<NegotiateRecordActivity> negotiate = open(card(activity, 21).findViewById(R.id.btn_negotiate), NegotiateRecordActivity.class);
        NegotiateRecordActivity screen = negotiate.get();
        assertTrue(screen.findViewById(R.id.ll_earnest_money).isShown());
        submitWithoutRemark(screen, R.id.btn_submit, id);
        // new char[501] is 501 NUL characters, and each is replaced with the same character, so
        // 501 characters are typed. The counter reading 500/500 shows that the field keeps at most
        // 500.
        type(screen, R.id.edit_remark, new String(new char[501]).replace('\0', '议'));
        assertEquals("500/500", text(screen, R.id.txt_count));
        type(screen, R.id.edit_remark, "价格再议");
        // The remark is four characters long, so the counter drops to 4/500.
        assertEquals("4/500", text(screen, R.id.txt_count));
        type(screen, R.id.edit_earnest_money, "20");
        type(screen, R.id.edit_payment_price, "500");
        screen.findViewById(R.id.btn_submit).performClick();
        // The submit is asynchronous, so the wait lasts until the order's open node carries a
        // consult object.
        AppTestSupport.await(() -> openNode(id).has("consult"));
        assertEquals("价格再议", openNode(id).getAsJsonObject("consult").get("info").getAsString());
        AppTestSupport.await(screen::isFinishing);

        // the card now offers the record
        AppTestSupport.await(() -> card(activity, 21).findViewById(R.id.txt_negotiate_record).isShown());
        ActivityController<LookNegotiateRecordActivity> look = open(card(activity, 21).findViewById(R.id.txt_negotiate_record), LookNegotiateRecordActivity.class);
        AppTestSupport.await(() -> text(look.get(), R.id.edit_remark).equals("价格再议"));
        assertTrue(text(look.get(), R.id.edit_earnest_money).contains("20"));
        assertTrue(text(look.get(), R.id.edit_payment_price).contains("500"));
        // The record screen's title includes the consult's createdAt exactly as the server stored
        // it.
        assertTrue(text(look.get(), R.id.txt_title).contains(openNode(id).getAsJsonObject("consult").get("createdAt").getAsString()));

        ActivityController<CloseOrderActivity> close = open(card(activity, 21).findViewById(R.id.btn_over), CloseOrderActivity.class);
        assertEquals("关闭交易", close.get().getTitle().toString());
        submitWithoutRemark(close.get(), R.id.btn_ok, id);
        type(close.get(), R.id.edit_remark, "客户放弃");
        close.get().findViewById(R.id.btn_ok).performClick();
        // Closing sets the order's closed flag. The detail is then left with only the cards of
        // types 11 and 9000, and type 9000 shows the close remark.
        AppTestSupport.await(() -> order(id).get("closed").getAsBoolean());
        AppTestSupport.await(() -> cardTypes(activity).equals("11,9000"));
        assertEquals("客户放弃", text(card(activity, 9000), R.id.txt_remark_content));
        // Teardown runs in reverse order of opening and ends with the detail that the other
        // screens were opened from.
        close.pause().stop().destroy();
        look.pause().stop().destroy();
        negotiate.pause().stop().destroy();
        detail.pause().stop().destroy();
    }

    @Test
    public void afterSalesOnCompletedTradeIsPostedAndShown() throws Exception {
        int id = SalesTestSupport.orderAt("wancheng1");
        ActivityController<OrderDetailsActivity> detail = SalesTestSupport.openDetail(id);
        OrderDetailsActivity activity = detail.get();

        // For an order in state wancheng1, the after-sales button sits on the card of type 61.
        ActivityController<AfterSalesActivity> afterSales = open(card(activity, 61).findViewById(R.id.btn_after_sales), AfterSalesActivity.class);
        AfterSalesActivity screen = afterSales.get();
        type(screen, R.id.edit_reason, "部分货品解冻");
        type(screen, R.id.edit_margin_money, "10");
        type(screen, R.id.edit_purchase_money, "200");
        screen.findViewById(R.id.btn_submit).performClick();
        // Submitting moves the order to shouhou0. The open node then holds the reason, and the
        // purchase money field's value is stored as paymentPrice.
        AppTestSupport.await(() -> state(id).equals("shouhou0"));
        JsonObject refund = openNode(id);
        assertEquals("部分货品解冻", refund.get("reason").getAsString());
        assertEquals("200", refund.get("paymentPrice").getAsString());
        AppTestSupport.await(screen::isFinishing);
        // A card of type 70 is appended after 61, and card 61 no longer shows its after-sales
        // button.
        AppTestSupport.await(() -> cardTypes(activity).endsWith(",61,70"));
        assertFalse(card(activity, 61).findViewById(R.id.btn_after_sales).isShown());
        assertEquals("部分货品解冻", text(card(activity, 70), R.id.txt_remark_content));
        afterSales.pause().stop().destroy();
        detail.pause().stop().destroy();
    }
}

/*
 * Exercises the confirm and time-change actions on the order detail's node cards; each action
 * posts to the test server and makes the detail redraw its card list. Every test starts from an
 * order in a named state, finds cards by type, and waits on the server's open node or state and on
 * the list of card types. Steps that belong to the customer or to other screens, such as raising
 * and paying a commission or goods payment, are done directly against the server. The card list is
 * then refreshed so the detail reloads. A confirm with no remark must show a toast and leave the
 * state unchanged.
 */
package com.bradatra.sales;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import apiserver.SalesApi;

import com.bradatra.bradatra.order.R;
import com.bradatra.bradatra.order.ui.OrderDetailsActivity;
import com.bradatra.seafood.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.bradatra.sales.SalesTestSupport.card;
import static com.bradatra.sales.SalesTestSupport.cardTypes;
import static com.bradatra.sales.SalesTestSupport.openNode;
import static com.bradatra.sales.SalesTestSupport.post;
import static com.bradatra.sales.SalesTestSupport.state;
import static com.bradatra.sales.SalesTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The actions of the detail's node cards: each changes the order on the server and the detail redraws it.
 * A confirm without its required remark stops on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NodeActionsTest {

    @After
    public void logout() {
        AppTestSupport.logout();
    }

    /** Types the remark into the card and taps its confirm button. */
    private static void confirm(View card, String remark) {
        ((EditText) card.findViewById(R.id.edit_remark_content)).setText(remark);
        // Every confirm goes through the card's own remark field, so the remark-less case reuses
        // this helper with an empty string.
        card.findViewById(R.id.btn_ok).performClick();
    }

    /** Confirms a remark-less card: the app asks for the remark and the order stays. */
    private static void confirmWithoutRemark(View card, int id) throws Exception {
        // Only the state is compared here, not a snapshot of the whole order.
        String before = state(id);
        int toasts = ShadowToast.shownToastCount();
        confirm(card, "");
        AppTestSupport.await(() -> ShadowToast.shownToastCount() > toasts && "请填写备注".equals(SalesTestSupport.toast()));
        assertEquals(before, state(id));
    }

    /** Moves the time with the card's time picker and confirms the question that follows. */
    private static void moveTime(View timeField, int month, int day, int hour) throws Exception {
        // The tap opens a time picker. After the pick, the app asks a question, and tapping the 确定
        // button accepts it; without that tap no change is sent.
        timeField.performClick();
        SalesTestSupport.pickTime(2031, month, day, hour, 0);
        AppTestSupport.viewWithText(SalesTestSupport.dialog(), "确定").performClick();
    }

    @Test
    public void inspectionAppointmentTimeAndCommissionFromTheCards() throws Exception {
        int id = SalesTestSupport.orderAt("yanhuo0");
        ActivityController<OrderDetailsActivity> controller = SalesTestSupport.openDetail(id);
        OrderDetailsActivity activity = controller.get();

        View due = card(activity, 20);
        moveTime(due.findViewById(R.id.txt_update_appoint_time), 7, 1, 14);
        // The server stores the node's reservationTime to the minute. The card then shows the same
        // time without the year.
        AppTestSupport.await(() -> "2031-07-01 14:00".equals(openNode(id).get("reservationTime").getAsString()));
        AppTestSupport.await(() -> text(card(activity, 20), R.id.txt_examine_time).endsWith("07-01 14:00"));

        confirm(card(activity, 20), "规格一致");
        // Confirming the card of type 20 with a remark replaces it with type 21, after 11.
        AppTestSupport.await(() -> cardTypes(activity).equals("11,21"));
        assertEquals("规格一致", openNode(id).get("remark").getAsString());

        // the commission is raised and paid: confirm it
        post("flow/baozhengjinV1?action=add", "id", "" + id, "unitPrice", "58", "productNum", "10",
                "proportion", "5", "earnestMoney", "29.00", "unit", "31");
        // The customer's payment with a voucher path goes through the API helper, so the detail
        // only sees it after the refresh below.
        SalesApi.customerPays(AppTestSupport.server(), id, "/img/voucher.png");
        SalesTestSupport.cards(activity).autoRefresh();
        confirmWithoutRemark(card(activity, 32), id);
        confirm(card(activity, 32), "佣金到账");
        // Confirming the paid commission on the card of type 32 leaves cards 11, 22, 33 and 40 and
        // moves the order to fuyan0.
        AppTestSupport.await(() -> cardTypes(activity).equals("11,22,33,40"));
        assertEquals("fuyan0", state(id));
        controller.pause().stop().destroy();
    }

    @Test
    public void doubleTapOnConfirmLeavesNoLoadingDialog() throws Exception {
        int id = SalesTestSupport.orderAt("yanhuo0");
        ActivityController<OrderDetailsActivity> controller = SalesTestSupport.openDetail(id);
        View due = card(controller.get(), 20);
        confirm(due, "规格一致");
        // The second tap lands while the first confirm is still in flight. The loading dialog must
        // appear and then close, not stay on screen.
        due.findViewById(R.id.btn_ok).performClick();
        assertTrue(loadingShown());
        AppTestSupport.await(() -> !loadingShown());
        controller.pause().stop().destroy();
    }

    private static boolean loadingShown() {
        // Walks every dialog Robolectric has recorded as shown and returns true only for a
        // progress dialog that is still showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void reinspectionAndGoodsPaymentFromTheCards() throws Exception {
        int id = SalesTestSupport.orderAt("fuyan0");
        ActivityController<OrderDetailsActivity> controller = SalesTestSupport.openDetail(id);
        OrderDetailsActivity activity = controller.get();

        String booked = text(card(activity, 11), R.id.txt_examine_time);
        View booking = card(activity, 40);
        moveTime(booking.findViewById(R.id.text_check_time), 8, 2, 9);
        AppTestSupport.await(() -> text(card(activity, 40), R.id.text_check_time_result).equals("2031-08-02 09:00"));
        // Moving the recheck time on the card of type 40 must leave the booked time on card 11
        // unchanged.
        assertEquals(booked, text(card(activity, 11), R.id.txt_examine_time));
        ((EditText) card(activity, 40).findViewById(R.id.edit_check_address)).setText("烟台冷库");
        card(activity, 40).findViewById(R.id.btn_ok).performClick();
        // Booking the recheck with a time and an address appends the card of type 41, and the node
        // then stores both values.
        AppTestSupport.await(() -> cardTypes(activity).endsWith(",41"));
        assertEquals("2031-08-02 09:00", openNode(id).get("reservationTime").getAsString());
        assertEquals("烟台冷库", openNode(id).get("address").getAsString());

        confirmWithoutRemark(card(activity, 41), id);
        confirm(card(activity, 41), "复验合格");
        AppTestSupport.await(() -> cardTypes(activity).endsWith(",42"));

        // the goods payment is raised and paid: confirm it
        post("flow/fuhuokuanV1?action=add", "id", "" + id, "unitPrice", "58", "productNum", "10",
                "paymentPrice", "580.00", "unit", "31");
        SalesTestSupport.cards(activity).autoRefresh();
        AppTestSupport.await(() -> cardTypes(activity).endsWith(",50"));
        // A goods payment raised at 58 × 10 shows on the card of type 50 as 580.00.
        assertEquals("货款金额：580.00", text(card(activity, 50), R.id.txt_margin_money));
        SalesApi.customerPays(AppTestSupport.server(), id, "/img/voucher.png");
        SalesTestSupport.cards(activity).autoRefresh();
        confirmWithoutRemark(card(activity, 52), id);
        confirm(card(activity, 52), "货款到账");
        // Confirming the paid goods payment on the card of type 52 ends with cards 53 and 61 and
        // state wancheng1.
        AppTestSupport.await(() -> cardTypes(activity).endsWith(",53,61"));
        assertEquals("wancheng1", state(id));
        controller.pause().stop().destroy();
    }
}

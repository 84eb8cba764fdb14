/*
 * Opens the trade detail, PaySuccessfulActivity, straight from an orderId and status extra for two
 * orders stored on the server. Order 20006, at status 3, shows the waiting state, lot rows,
 * address and order id. It dials the service line and continues its payment through the pay
 * dialog. Order 20005, at status 1, shows the success state and its price line, and its buy-again
 * button goes to the product detail.
 */
package com.bradatra.order;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView;
import com.bradatra.home.ui.ProductDetailActivity;
import com.bradatra.order.dialog.PaySelectDialog;
import com.bradatra.order.ui.PaySuccessfulActivity;
import com.bradatra.seafood.AppTestSupport;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 7: the trade detail shows the product, the lots or the price breakdown, the address and the order facts; it
 * dials the service line, buys again, and continues an unpaid goods payment with the app picked in its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeDetailTest {

    @After
    public void logout() {
        AppTestSupport.logout();
    }

    @Test
    public void detailShowsTheTradeAndContinuesItsPayment() throws Exception {
        ApiServer server = AppTestSupport.server();
        OrderTestSupport.loginAs("13900000506", false);
        ActivityController<PaySuccessfulActivity> controller = open(20006, 3);
        PaySuccessfulActivity unpaid = controller.get();
        View screen = unpaid.getWindow().getDecorView();
        assertTrue(OrderTestSupport.hasText(screen, "等待买家付款"));
        assertTrue(OrderTestSupport.hasText(screen, "大连鲍鱼"));
        // For this order the general price block is hidden, and the budget container holds two
        // rows instead.
        assertEquals(View.GONE, unpaid.findViewById(R.id.ll_general_container).getVisibility());
        assertEquals(2, ((LinearLayout) unpaid.findViewById(R.id.ll_budget_container)).getChildCount());
        assertTrue(OrderTestSupport.hasText(unpaid.findViewById(R.id.stv_actual_price), "412.00"));
        assertTrue(OrderTestSupport.hasText(screen, "山东省青岛市市南区海滨路2号"));
        assertTrue(OrderTestSupport.hasText(unpaid.findViewById(R.id.txt_order_id), "T20006"));

        unpaid.findViewById(R.id.txt_custom_service).performClick();
        Intent dial = AppTestSupport.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());

        unpaid.findViewById(R.id.txt_buy_again).performClick();
        // On an unpaid trade, buy again opens the pay dialog rather than starting a screen.
        PaySelectDialog choice = (PaySelectDialog) ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.tr_ali_pay).performClick();
        choice.findViewById(R.id.txt_ok).performClick();
        // The stub answers "not paid" by default, so continuing the payment ends with this toast,
        // after the Alipay continuation request carries F20006.
        AppTestSupport.await(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("F20006", server.lastRequest("order/setContinuePayAlipayV1").param("fuhuokuanId"));
        // Unlike the checkout, the detail stays open after a cancelled payment.
        assertFalse(unpaid.isFinishing());
        controller.pause().stop().destroy();

        controller = open(20005, 1);
        PaySuccessfulActivity paid = controller.get();
        assertTrue(OrderTestSupport.hasText(paid.getWindow().getDecorView(), "交易成功"));
        // The line shows the unit price times the quantity; 130.00 matches two at 50.00 with the
        // checkout's 10% commission and 20.00 express.
        assertTrue(OrderTestSupport.hasText(paid.findViewById(R.id.txt_product_price_num), "50.00元/斤*2"));
        assertTrue(OrderTestSupport.hasText(paid.findViewById(R.id.txt_product_pay_price), "130.00"));
        paid.findViewById(R.id.txt_buy_again).performClick();
        Intent product = AppTestSupport.nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        // On a paid trade, buy again opens product 9001's detail instead of the dialog.
        assertEquals(9001, product.getIntExtra("productId", 0));
        controller.pause().stop().destroy();
    }

    /**
     * The wait needs both the one-item card list and the buy-again button, since callers click it
     * next.
     */
    private static ActivityController<PaySuccessfulActivity> open(long orderId, int status) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessfulActivity.class)
                .putExtra("orderId", orderId).putExtra("status", status);
        ActivityController<PaySuccessfulActivity> controller = Robolectric.buildActivity(PaySuccessfulActivity.class, intent).setup();
        SuperRecyclerView card = controller.get().findViewById(R.id.superRecyclerView);
        AppTestSupport.await(() -> card.getAdapter().getData().size() == 1 && controller.get().findViewById(R.id.txt_buy_again) != null);
        return controller;
    }
}

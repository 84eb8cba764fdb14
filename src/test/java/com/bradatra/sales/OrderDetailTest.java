/*
 * Checks the order detail for an order in state baozhengjin0: its step strip, product and order
 * header, node cards, product link, and reload when the server pushes a message over the app's web
 * socket. The socket tests count the login messages the server has received, so they know a fresh
 * connection is up before acting. Each socket test closes the shared socket at the end so later
 * tests start without one.
 */
package com.bradatra.sales;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;

import apiserver.SalesApi;

import com.bradatra.bradatra.base.socket.WebSocket;
import com.bradatra.bradatra.order.R;
import com.bradatra.bradatra.order.ui.OrderDetailsActivity;
import com.bradatra.seafood.AppTestSupport;
import com.bradatra.seafood.product.ui.ProductDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.bradatra.sales.SalesTestSupport.cardTypes;
import static com.bradatra.sales.SalesTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The order detail: step strip, product and order header, one card per node, and the socket's reload.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @After
    public void logout() {
        AppTestSupport.logout();
    }

    /**
     * Counts the socket messages the server logged that contain login. A rise in the count means a
     * new connection has logged in.
     */
    private static int logins() throws Exception {
        int n = 0;
        for (String message : AppTestSupport.server().socketMessages()) {
            n += message.contains("login") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void detailDrawsStepsAndCardsOpensProductAndReloadsOnSocketMessage() throws Exception {
        int id = SalesTestSupport.orderAt("baozhengjin0");
        ActivityController<OrderDetailsActivity> controller = SalesTestSupport.openDetail(id);
        OrderDetailsActivity activity = controller.get();

        assertEquals("11,22,30", cardTypes(activity));
        View header = SalesTestSupport.cards(activity).getAdapter().getHeaderLayout();
        RecyclerView steps = header.findViewById(R.id.rv_order_node);
        // The step strip fills asynchronously. Waiting for position 3's view holder makes sure the
        // checked-state assertions below read bound views.
        AppTestSupport.await(() -> steps.getAdapter().getItemCount() == 6 && steps.findViewHolderForAdapterPosition(3) != null);
        // For this state, steps up to position 2 are checked and step 3 is not.
        assertTrue(((CheckedTextView) steps.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ctxt_node_des)).isChecked());
        assertFalse(((CheckedTextView) steps.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ctxt_node_des)).isChecked());
        assertEquals("厄瓜多尔白虾", text(header, R.id.txt_title));
        assertEquals("订单号：" + id, text(header, R.id.txt_order_id));
        // The card of type 30 shows the commission amount, which ends in 174.00.
        assertTrue(text(SalesTestSupport.card(activity, 30), R.id.txt_margin_money).endsWith("174.00"));

        header.findViewById(R.id.group_product_info).performClick();
        Intent product = AppTestSupport.nextStarted();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(201, product.getIntExtra("goodsId", 0));
        assertEquals(3, product.getIntExtra("status", 0));

        // the customer pays; the server's "Fs" message for this order redraws it
        WebSocket.getChartWebSocket().closeWebSocket();
        int logins = logins();
        WebSocket.getChartWebSocket().start();
        AppTestSupport.await(() -> logins() > logins);
        SalesApi.customerPays(AppTestSupport.server(), id, "/img/voucher.png");
        // Nothing else refreshes the detail here, so the pushed message alone must redraw the
        // cards.
        AppTestSupport.await(() -> cardTypes(activity).equals("11,22,32"));
        WebSocket.getChartWebSocket().closeWebSocket();
        controller.pause().stop().destroy();
    }

    @Test
    public void socketClosedWhileItsServerIsUnreachableConnectsOnRetry() throws Exception {
        List<Throwable> errors = AppTestSupport.rxErrors();
        String socketUrl = AppTestSupport.server().socketUrl();
        // The socket URL property is swapped for a path with no socket. The socket is started and
        // closed at once, and then the real URL is restored.
        System.setProperty("seafood.socket.url", AppTestSupport.server().rootUrl() + "/nosocket/");
        WebSocket.getChartWebSocket().start();
        WebSocket.getChartWebSocket().closeWebSocket();
        System.setProperty("seafood.socket.url", socketUrl);
        int logins = logins();
        // The wait ends on either a new login or an Rx error. The assertion then requires the
        // error list to be empty, so an error from closing during the failed connection fails the
        // test.
        AppTestSupport.await(() -> logins() > logins || !errors.isEmpty());
        assertEquals("[]", errors.toString());
        WebSocket.getChartWebSocket().closeWebSocket();
    }
}

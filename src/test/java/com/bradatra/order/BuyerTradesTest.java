/*
 * Runs the buyer's trade tab inside the main screen, first with a user who has trades and then
 * with one who has none. The list helper digs the current list out of nested fragments and returns
 * null until it exists, so each await polls it. tap and tapItem scroll a row into view, click it,
 * and check the trade detail intent it starts. Request counts taken before a step show when the
 * lists reload. The pay helper's paid answer is switched on only around the payment and reset in a
 * finally block, so the setting does not reach later steps.
 */
package com.bradatra.order;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;

import com.bradatra.bradatra.base.event.LoginEvent;
import com.bradatra.bradatra.common.event.BusProvider;
import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView;
import com.bradatra.home.ui.ProductCategoryListActivity;
import com.bradatra.order.entities.OrderListItemInfo;
import com.bradatra.order.ui.PaySuccessfulActivity;
import com.bradatra.seafood.AppTestSupport;
import com.bradatra.seafood.main.MainActivity;
import com.bradatra.seafood.order.temp.OrderMainFragment;
import com.bradatra.tab.OrderAllFragment;
import com.bradatra.tab.OrderUnpayFragment;
import com.bradatra.tab.OrdersListFragment;
import com.lib.pay.PayHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: the buyer's trades, all and unpaid, page from the server; an item opens the trade detail with the status its
 * node and pay status give; an empty list leads to the categories; the lists reload after a payment.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyerTradesTest {

    /**
     * Runs after every test, pass or fail, so the login does not carry into the next test.
     */
    @After
    public void logout() {
        AppTestSupport.logout();
    }

    @Test
    public void tradesListPageOpenAndReload() throws Exception {
        ApiServer server = AppTestSupport.server();
        OrderTestSupport.loginAs("13900000506", false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        AppTestSupport.await(() -> list(main, OrderAllFragment.class) != null && list(main, OrderAllFragment.class).getAdapter().getData().size() == 5);
        SuperRecyclerView all = list(main, OrderAllFragment.class);
        // The first page asks with lastId 0.
        assertEquals("0", server.lastRequest("order/getListAppV1").param("lastId"));
        all.getRecyclerView().scrollBy(0, 100000);
        AppTestSupport.await(() -> all.getAdapter().getData().size() == 7);
        // 20003 is the orderId that position 4, the last of the first five rows, opens below. So
        // the next page asks for trades after the last row loaded.
        assertEquals("20003", server.lastRequest("order/getListAppV1").param("lastId"));
        AppTestSupport.await(() -> list(main, OrderUnpayFragment.class) != null && list(main, OrderUnpayFragment.class).getAdapter().getData().size() == 2);
        // The unpaid page has its own list: two trades, the first with id 20006.
        assertEquals(20006L, ((OrderListItemInfo.Item) list(main, OrderUnpayFragment.class).getAdapter().getData().get(0)).getId());

        assertEquals(1, tap(all, 0, 20007).getIntExtra("status", 0));   // wancheng, paid
        assertEquals(2, tap(all, 4, 20003).getIntExtra("status", 0));   // goods payment closed
        tapItem(all, 6);                                                  // yuyue: nothing to show yet
        AppTestSupport.await(() -> true);
        // A null next started activity shows the tap on row 6 started no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Intent unpaid = tap(all, 3, 20004);
        assertEquals(3, unpaid.getIntExtra("status", 0));

        // paying the unpaid goods from its detail reloads the lists
        int loads = server.requests().size();
        // The unpaid trade's detail intent is reused to build the detail screen. That screen loads
        // its one card before its buy-again button exists.
        ActivityController<PaySuccessfulActivity> detail = Robolectric.buildActivity(PaySuccessfulActivity.class, unpaid).setup();
        SuperRecyclerView card = detail.get().findViewById(R.id.superRecyclerView);
        AppTestSupport.await(() -> card.getAdapter().getData().size() == 1 && detail.get().findViewById(R.id.txt_buy_again) != null);
        PayHelper.setAnswerPaid(true);
        try {
            detail.get().findViewById(R.id.txt_buy_again).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
            Intent paid = AppTestSupport.nextStarted();
            assertEquals(1, paid.getIntExtra("status", 0));
            // The continue-pay request carries 20004, the id of the trade opened, after an F.
            assertEquals("F20004", server.lastRequest("order/SetContinuePayWechatV1").param("fuhuokuanId"));
        } finally {
            PayHelper.setAnswerPaid(false);
        }
        // Two or more list loads after the mark show that the lists were fetched again after
        // paying.
        AppTestSupport.await(() -> countAfter(server, loads, "order/getListAppV1") >= 2);
        detail.pause().stop().destroy();

        // a buyer without trades is offered the categories
        OrderTestSupport.loginAs("13900000508", false);
        // After switching user, the login event is posted on the bus. The test then waits for the
        // empty list's find-product button rather than for rows.
        BusProvider.getInstance().post(new LoginEvent(true));
        AppTestSupport.await(() -> list(main, OrderAllFragment.class) != null
                && list(main, OrderAllFragment.class).findViewById(R.id.txt_find_product) != null);
        list(main, OrderAllFragment.class).findViewById(R.id.txt_find_product).performClick();
        Intent categories = AppTestSupport.nextStarted();
        assertEquals(ProductCategoryListActivity.class.getName(), categories.getComponent().getClassName());
        // The fallback is -1, so a missing categoryId fails; the category offered is 0.
        assertEquals(0, categories.getIntExtra("categoryId", -1));
        controller.pause().stop().destroy();
    }

    /** The list of the trade tab's page of this class (exactly), once shown. */
    private static SuperRecyclerView list(MainActivity main, Class<?> page) {
        // The trade fragment is looked up by its tag, so this helper must be called only after the
        // trade tab was tapped, or the cast fragment is null.
        OrderMainFragment trade = (OrderMainFragment) main.getSupportFragmentManager().findFragmentByTag("交易");
        Fragment child = trade.getChildFragmentManager().findFragmentById(com.bradatra.seafood.order.temp.R.id.id_container);
        // Returns null until the child is the orders list and its view exists, which lets await
        // callers poll.
        if (!(child instanceof OrdersListFragment) || child.getView() == null) {
            return null;
        }
        for (Fragment f : child.getChildFragmentManager().getFragments()) {
            // The class must match exactly and the page must have a view; a page not yet created
            // is skipped.
            if (f.getClass() == page && f.getView() != null) {
                return f.getView().findViewById(R.id.superRecyclerView);
            }
        }
        return null;
    }

    private static void tapItem(SuperRecyclerView list, int position) throws Exception {
        RecyclerView rv = list.getRecyclerView();
        // RecyclerView binds holders only for rows that are laid out, so the row is scrolled to
        // and its holder awaited before the click.
        rv.scrollToPosition(position);
        AppTestSupport.await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static Intent tap(SuperRecyclerView list, int position, long orderId) throws Exception {
        tapItem(list, position);
        // The next started intent must be the trade detail for the given orderId. It is returned
        // so callers can read its status.
        Intent detail = AppTestSupport.nextStarted();
        assertEquals(PaySuccessfulActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getLongExtra("orderId", 0));
        return detail;
    }

    private static int countAfter(ApiServer server, int from, String path) {
        int n = 0;
        // Only calls from index from onward are counted, so earlier loads are ignored; from must
        // not exceed the current count.
        for (ApiServer.Call call : server.requests().subList(from, server.requests().size())) {
            n += call.path.equals(path) ? 1 : 0;
        }
        return n;
    }
}

/*
 * Seeds the shared server until the seed seller owns at least twelve orders, logs that seller in,
 * opens the second main tab and checks the trade list's three tabs, its paging, and what a row and
 * the add item start. The helpers find a tab's fragment by searching nested fragment managers,
 * wait for its view, and read order ids from the list's adapter. serverCount works out from the
 * server's stored JSON what each tab should hold, so the expected sizes follow whatever orders
 * earlier tests have already added.
 */
package com.bradatra.sales;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView;
import com.bradatra.bradatra.order.R;
import com.bradatra.bradatra.order.entites.OrderListItemInfo;
import com.bradatra.bradatra.order.ui.OrderDetailsActivity;
import com.bradatra.bradatra.order.ui.OrdersSubAfterSaleFragment;
import com.bradatra.bradatra.order.ui.OrdersSubAllFragment;
import com.bradatra.bradatra.order.ui.OrdersSubCompleteFragment;
import com.bradatra.bradatra.order.ui.PostNewOrderActivity;
import com.bradatra.bradatra.tab.OrdersListFragment;
import com.bradatra.seafood.AppTestSupport;
import com.bradatra.seafood.main.MainActivity;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.bradatra.sales.SalesTestSupport.SELLER;
import static com.bradatra.seafood.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The salesman's trades in the trade tab: the three tabs, paging, and what a row and "+" open.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesListTest {

    /**
     * Runs after every test of this class so the seller logged in here is not still logged in for
     * the next test class.
     */
    @After
    public void logout() {
        AppTestSupport.logout();
    }

    /** The list of the given tab inside the activity's fragments, once its view is made. */
    static SuperRecyclerView list(FragmentActivity activity, Class<? extends Fragment> type) throws Exception {
        // A one-element array lets the lambda given to await keep the fragment it found, since a
        // lambda cannot assign a local variable.
        Fragment[] found = new Fragment[1];
        // await idles the main looper between checks, which lets fragment transactions and the
        // pager's page creation run; a fragment can be attached before its view exists, hence both
        // conditions.
        AppTestSupport.await(() -> (found[0] = fragment(activity, type)) != null && found[0].getView() != null);
        return found[0].getView().findViewById(R.id.superRecyclerView);
    }

    /**
     * Breadth-first search: each visited fragment's children are appended to the list being
     * walked, so top-level fragments come first, then their children, and so on; the first
     * instance of type, subclasses included, wins, and null means none is attached yet.
     */
    static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        // Copied into a new list because the loop appends to it.
        List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            if (type.isInstance(fragments.get(i))) {
                return fragments.get(i);
            }
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    /**
     * Ids come out in adapter order; every item is cast to OrderListItemInfo.Item, so any other
     * item type fails with a ClassCastException.
     */
    static List<Integer> ids(SuperRecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (Object item : list.getAdapter().getData()) {
            ids.add(((OrderListItemInfo.Item) item).getId());
        }
        return ids;
    }

    /** The seller's orders on the server whose open node is this one ("" for all). */
    private static int serverCount(String node) throws Exception {
        int n = 0;
        for (JsonElement e : AppTestSupport.server().data().getAsJsonArray("salesOrders")) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            // state is the open node's name followed by its status digit, so node "wancheng"
            // matches both "wancheng0" and "wancheng1"; closed orders never count as open.
            boolean open = !e.getAsJsonObject().get("closed").getAsBoolean() && SalesTestSupport.state(id).startsWith(node);
            // Only orders whose salesUserid is 2 count; with "" every such order counts, closed
            // ones included, because the isEmpty test skips the open check.
            if (e.getAsJsonObject().get("salesUserid").getAsInt() == 2 && (node.isEmpty() || open)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void tradeTabListsSellersOrdersByTabPagedAndOpensDetailAndNewAppointment() throws Exception {
        // Twelve is more than one page of ten, so the scroll below has a second page to load;
        // orders left by earlier tests count toward the twelve.
        while (serverCount("") < 12) {
            SalesTestSupport.newOrder();
        }
        // Read after seeding, so it is the size the fully scrolled list must reach.
        int all = serverCount("");
        // Logged in before the activity is built, so the trade tab shows the seller's orders
        // rather than a login prompt.
        AppTestSupport.loginAs(SELLER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();

        // The all-orders list is the pager's first page, so it exists without selecting a page.
        SuperRecyclerView allList = list(main, OrdersSubAllFragment.class);
        OrdersListFragment trades = (OrdersListFragment) fragment(main, OrdersListFragment.class);
        TabLayout tabs = trades.getView().findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("全部,已成交,退款/售后", tabs.getTabAt(0).getText() + "," + tabs.getTabAt(1).getText() + "," + tabs.getTabAt(2).getText());

        // a page of ten, newest first; scrolling to its end loads the rest
        AppTestSupport.await(() -> allList.getAdapter().getData().size() == 10);
        // Only the ends of the page are compared: the first id must exceed the tenth, which
        // newest-first order gives when ids grow with each new order.
        List<Integer> firstPage = ids(allList);
        assertTrue(firstPage.get(0) > firstPage.get(9));
        // Scrolls far past any content height so the last row comes into view and the list asks
        // for the next page.
        allList.getRecyclerView().scrollBy(0, 100000);
        // With exactly twelve orders this is two pages, ten and then two.
        AppTestSupport.await(() -> allList.getAdapter().getData().size() == all);

        ViewPager pager = trades.getView().findViewById(R.id.viewpager);
        // Selecting page 1 makes the pager create the second tab's fragment, which list then waits
        // for.
        pager.setCurrentItem(1);
        SuperRecyclerView complete = list(main, OrdersSubCompleteFragment.class);
        // 302 here and 303 below are ids the check expects the server to hold in those states.
        AppTestSupport.await(() -> complete.getAdapter().getData().size() == serverCount("wancheng"));
        assertTrue(ids(complete).contains(302));
        pager.setCurrentItem(2);
        SuperRecyclerView afterSale = list(main, OrdersSubAfterSaleFragment.class);
        AppTestSupport.await(() -> afterSale.getAdapter().getData().size() == serverCount("shouhou"));
        assertTrue(ids(afterSale).contains(303));

        // a row opens its order's detail, "+" a new appointment
        afterSale.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        // Waits for the activity the row click started.
        Intent detail = nextStarted();
        assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra fails here unless the first row's id is
        // 0.
        assertEquals(ids(afterSale).get(0).intValue(), detail.getIntExtra("orderId", 0));
        Toolbar toolbar = trades.getView().findViewById(R.id.toolbar);
        // performIdentifierAction runs the menu item's action as if the user picked it from the
        // toolbar.
        toolbar.getMenu().performIdentifierAction(R.id.menu_add, 0);
        assertEquals(PostNewOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Takes the main activity through the rest of its lifecycle before the test returns.
        controller.pause().stop().destroy();
    }
}

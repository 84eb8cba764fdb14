/*
 * Walks a seller through creating a new appointment and checks the server and the trade list. The
 * add menu on the main screen's trade tab starts the appointment screen, and the main screen is
 * stopped behind it. The product arrives through a chain of started screens: the picker of
 * products on sale, a product's detail, and that detail's menu. The menu's intent is handed back
 * to the same appointment screen. Each blocked submit is checked against the server's last request
 * or its order count. The created order must appear at the end of salesOrders and at the top of
 * the 全部 list once the main screen resumes.
 */
package com.bradatra.sales;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import apiserver.ApiServer;

import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView;
import com.bradatra.bradatra.order.R;
import com.bradatra.bradatra.order.entites.OrderListItemInfo;
import com.bradatra.bradatra.order.ui.OrdersSubAllFragment;
import com.bradatra.bradatra.order.ui.PostNewOrderActivity;
import com.bradatra.bradatra.tab.OrdersListFragment;
import com.bradatra.seafood.AppTestSupport;
import com.bradatra.seafood.main.MainActivity;
import com.bradatra.seafood.product.ui.ProductDetailsActivity;
import com.bradatra.seafood.product.ui.ProductListOnlineSubFragment;
import com.bradatra.seafood.product.ui.ProductSelectedActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.bradatra.sales.SalesTestSupport.SELLER;
import static com.bradatra.seafood.AppTestSupport.nextStarted;
import static com.bradatra.sales.SalesTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A new appointment: the product picked among the seller's products on sale, the customer, the picked time.
 */
@RunWith(RobolectricTestRunner.class)
public class PostNewOrderTest {

    @After
    public void logout() {
        AppTestSupport.logout();
    }

    private static int orderCount() throws Exception {
        // Counts the orders in the test server's salesOrders array; a new appointment appends one.
        return AppTestSupport.server().data().getAsJsonArray("salesOrders").size();
    }

    @Test
    public void appointmentForPickedProductAndTimeIsCreatedAndListed() throws Exception {
        AppTestSupport.loginAs(SELLER);
        // the trade tab's 全部 list stays open behind the new appointment, which its "+" opens
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((FragmentTabHost) main.get().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        // The list is looked up once here and reused at the end to check that the new order comes
        // first.
        SuperRecyclerView list = SalesListTest.list(main.get(), OrdersSubAllFragment.class);
        AppTestSupport.await(() -> list.getAdapter().getData().size() > 0);
        Toolbar toolbar = SalesListTest.fragment(main.get(), OrdersListFragment.class).getView().findViewById(R.id.toolbar);
        // Invokes the toolbar's add item as a tap would. The intent it starts is read below.
        toolbar.getMenu().performIdentifierAction(R.id.menu_add, 0);
        // Main is paused and stopped as if it had gone behind the new screen. Resuming it at the
        // end is what the final list check waits on.
        main.pause().stop();
        ActivityController<PostNewOrderActivity> controller = Robolectric.buildActivity(PostNewOrderActivity.class, nextStarted()).setup();
        PostNewOrderActivity activity = controller.get();

        // with no product chosen nothing is sent
        ApiServer.Call lastInit = AppTestSupport.server().lastRequest("flow/initV1");
        activity.findViewById(R.id.btn_submit).performClick();
        AppTestSupport.await(() -> "请先选择商品".equals(SalesTestSupport.toast()));
        assertSame(lastInit, AppTestSupport.server().lastRequest("flow/initV1"));

        // the product: the seller's products on sale, one's detail, its "预约初验货" back to this screen
        activity.findViewById(R.id.btn_choose_goods).performClick();
        Intent selected = nextStarted();
        assertEquals(ProductSelectedActivity.class.getName(), selected.getComponent().getClassName());
        ActivityController<ProductSelectedActivity> picker = Robolectric.buildActivity(ProductSelectedActivity.class, selected).setup();
        SuperRecyclerView products = SalesListTest.list(picker.get(), ProductListOnlineSubFragment.class);
        // The wait also requires the first row's view holder, because that row is clicked
        // directly.
        AppTestSupport.await(() -> products.getAdapter().getData().size() > 0
                && products.getRecyclerView().findViewHolderForAdapterPosition(0) != null);
        products.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityController<ProductDetailsActivity> detail = Robolectric.buildActivity(ProductDetailsActivity.class, nextStarted()).setup();
        AppTestSupport.await(() -> detail.get().findViewById(com.bradatra.seafood.product.R.id.img_more).isShown());
        detail.get().findViewById(com.bradatra.seafood.product.R.id.img_more).performClick();
        // This menu item starts the appointment screen again, with the product in the intent's
        // extras.
        SalesTestSupport.choose("预约初验货");
        Intent back = nextStarted();
        assertEquals(PostNewOrderActivity.class.getName(), back.getComponent().getClassName());
        int productId = back.getIntExtra("productId", 0);
        // newIntent delivers the result to the appointment screen that is already open instead of
        // building a second one.
        controller.newIntent(back);
        assertTrue(activity.findViewById(R.id.layout_product_info).isShown());
        assertEquals(back.getStringExtra("productTitle"), text(activity, R.id.txt_title));

        // the customer's mobile is required
        int before = orderCount();
        // With a product but no mobile number, submit stops at a toast and the order count stays
        // the same.
        activity.findViewById(R.id.btn_submit).performClick();
        AppTestSupport.await(() -> "请填写用户联系方式".equals(SalesTestSupport.toast()));
        assertEquals(before, orderCount());

        ((EditText) activity.findViewById(R.id.edit_user_mobile)).setText("13900000077");
        activity.findViewById(R.id.txt_reservation_time).performClick();
        SalesTestSupport.pickTime(2031, 6, 18, 9, 30);
        // The picked time is displayed with seconds, while the stored reservationTime has none.
        assertEquals("2031-06-18 09:30:00", text(activity, R.id.txt_reservation_time));
        ((EditText) activity.findViewById(R.id.edit_reservation_address)).setText("舟山国际水产城");
        ((EditText) activity.findViewById(R.id.edit_remark)).setText("带冰鲜车");
        activity.findViewById(R.id.btn_submit).performClick();
        AppTestSupport.await(() -> orderCount() == before + 1);
        // The new order sits at index before, the old size, because it is appended to salesOrders.
        JsonObject order = AppTestSupport.server().data().getAsJsonArray("salesOrders").get(before).getAsJsonObject();
        assertEquals("13900000077", order.get("account").getAsString());
        assertEquals(productId, order.get("productId").getAsInt());
        JsonArray nodes = order.getAsJsonArray("nodes");
        // The booking's time, address and remark go into the order's first node.
        JsonObject booking = nodes.get(0).getAsJsonObject();
        assertEquals("2031-06-18 09:30", booking.get("reservationTime").getAsString());
        assertEquals("舟山国际水产城", booking.get("address").getAsString());
        assertEquals("带冰鲜车", booking.get("remark").getAsString());
        AppTestSupport.await(activity::isFinishing);

        // back on the trade tab, 全部 lists it first
        main.start().resume();
        // After main resumes, the first row of the list must carry the new order's id.
        AppTestSupport.await(() -> order.get("id").getAsInt() == ((OrderListItemInfo.Item) list.getAdapter().getData().get(0)).getId());
        // Every controller is destroyed, including main, which was only stopped earlier.
        main.pause().stop().destroy();
        detail.pause().stop().destroy();
        picker.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}

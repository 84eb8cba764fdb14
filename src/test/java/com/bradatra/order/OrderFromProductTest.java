/*
 * Checks where a product's order route leads for a guest, for a partner and for a non-partner.
 * Each logged-in route passes through a trampoline screen. orderFrom builds that screen, checks
 * that it finishes itself, and returns the screen it started next. The second argument of loginAs
 * is the one difference between the partner and non-partner runs. The route's flag says whether
 * the product has stock.
 */
package com.bradatra.order;

import android.content.Intent;

import com.bradatra.home.ui.OrdersOnlineActivity;
import com.bradatra.home.ui.OrdersOnlinePartnerActivity;
import com.bradatra.home.ui.OrdersOnlineTempActivity;
import com.bradatra.seafood.AppTestSupport;
import com.bradatra.user.ui.LoginActivity;
import com.lib.router.navigation.RouterHome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 1: ordering from a product (/home/ordersOnline) needs a login; a partner ordering a product with stock picks
 * lots, everyone else goes to the standard checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFromProductTest {

    @After
    public void logout() {
        AppTestSupport.logout();
    }

    @Test
    public void partnerWithStockPicksLotsOthersCheckOut() throws Exception {
        AppTestSupport.server();
        // Logging out explicitly makes the first route run as a guest, and it starts the login
        // screen instead of the trampoline.
        AppTestSupport.logout();
        RouterHome.orderOrdersOnline(9002, true);
        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());

        OrderTestSupport.loginAs("13900000501", true);
        assertEquals(OrdersOnlinePartnerActivity.class.getName(), orderFrom(9002, true).getComponent().getClassName());
        // A partner ordering without stock still gets the standard checkout.
        assertEquals(OrdersOnlineActivity.class.getName(), orderFrom(9001, false).getComponent().getClassName());

        OrderTestSupport.loginAs("13900000501", false);
        Intent checkout = orderFrom(9002, true);
        assertEquals(OrdersOnlineActivity.class.getName(), checkout.getComponent().getClassName());
        // The product id reaches the standard checkout under the checkout's own extra key. The
        // fallback is 0.
        assertEquals(9002, checkout.getIntExtra(OrdersOnlineActivity.Companion.getEXTRA_PRODUCT_ID(), 0));
    }

    /** Opens the product's order route and returns the screen its trampoline starts. */
    private static Intent orderFrom(int productId, boolean hasStock) throws Exception {
        RouterHome.orderOrdersOnline(productId, hasStock);
        Intent temp = AppTestSupport.nextStarted();
        assertEquals(OrdersOnlineTempActivity.class.getName(), temp.getComponent().getClassName());
        OrdersOnlineTempActivity trampoline = Robolectric.buildActivity(OrdersOnlineTempActivity.class, temp).setup().get();
        // The trampoline must finish itself, so only the screen it started remains.
        assertTrue(trampoline.isFinishing());
        return AppTestSupport.nextStarted();
    }
}

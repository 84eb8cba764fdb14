/*
 * Follows MainActivity's trade tab at index 1, reading the fragment held in OrderMainFragment's
 * id_container. Login and logout reach the tab through LoginEvent posts on the bus. Role flags set
 * on the server user come in when the user's info reloads, either through the tab at index 2 or
 * through a pause and resume. onlyChild asserts a single child fragment and a single container
 * view, which shows that switching tabs or recreating the screen stacks no duplicates.
 */
package com.bradatra.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;

import com.bradatra.bradatra.base.event.LoginEvent;
import com.bradatra.bradatra.common.event.BusProvider;
import com.bradatra.seafood.AppTestSupport;
import com.bradatra.seafood.main.MainActivity;
import com.bradatra.seafood.order.temp.NotLoggedInFragment;
import com.bradatra.seafood.order.temp.OrderMainFragment;
import com.bradatra.tab.OrdersListFragment;
import com.bradatra.user.ui.LoginActivity;
import com.lib.router.service.UserModuleService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Job 5: the trade tab offers the login when logged out, shows the buyer's trades after a login, and follows a role
 * change that arrives with the user's info.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeTabTest {
    private static final String PHONE = "13900000505";
    /**
     * Compared by name because it sits in a different package from the imported
     * OrdersListFragment, which is the buyer's list.
     */
    private static final String SALESMAN_TRADES = "com.bradatra.bradatra.tab.OrdersListFragment";

    @After
    public void logout() {
        AppTestSupport.logout();
    }

    @Test
    public void tradeTabFollowsLoginAndRole() throws Exception {
        // Starting the server and logging out first makes the test begin logged out whatever ran
        // before it.
        AppTestSupport.server();
        AppTestSupport.logout();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        AppTestSupport.await(() -> child(main) instanceof NotLoggedInFragment);
        child(main).getView().findViewById(com.bradatra.seafood.order.temp.R.id.txt_login).performClick();
        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());

        // the login screen logs the user in and tells the app
        OrderTestSupport.loginAs(PHONE, true);
        // The posted event stands in for what the login screen sends, and it makes the tab swap in
        // the buyer's trades.
        BusProvider.getInstance().post(new LoginEvent(true));
        AppTestSupport.await(() -> child(main) instanceof OrdersListFragment && child(main).getView() != null
                && OrderTestSupport.hasText(child(main).getView(), "待支付"));
        // Kept so later steps can check that the same instance survives tab switches.
        Fragment buyerTrades = child(main);
        // back on 交易 from 首页, the same single list
        tabs.getTabWidget().getChildTabViewAt(0).performClick();
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        AppTestSupport.await(() -> buyerTrades.getView() != null);
        assertSame(buyerTrades, onlyChild(main));

        // 我的 reloads the user's info; its roles reach the app
        OrderTestSupport.setUserFlag(PHONE, "hpStatus", 1);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        AppTestSupport.await(() -> UserModuleService.getInstance().isHpStatusChecked());
        assertSame(buyerTrades, child(main));

        // now a seller: the trade tab turns to the salesman's list
        OrderTestSupport.setUserFlag(PHONE, "seller", 1);
        // Pausing and resuming reloads the roles; with seller set, the container switches to the
        // salesman's list.
        controller.pause().resume();
        AppTestSupport.await(() -> child(main).getClass().getName().equals(SALESMAN_TRADES));
        Fragment salesmanTrades = child(main);
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        AppTestSupport.await(() -> salesmanTrades.getView() != null);
        assertSame(salesmanTrades, onlyChild(main));

        // logged out (on 我的), 交易 offers the login once
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        // Logging out while the tab at index 2 is shown means the trade tab rebuilds its child
        // when it is next selected.
        AppTestSupport.logout();
        BusProvider.getInstance().post(new LoginEvent(false));
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        AppTestSupport.await(() -> child(main) instanceof NotLoggedInFragment && child(main).getView() != null);
        assertTrue(onlyChild(main) instanceof NotLoggedInFragment);
        controller.pause().stop().destroy();
    }

    @Test
    public void tradeTabHoldsOneChildWhenTheScreenIsRecreated() throws Exception {
        AppTestSupport.server();
        AppTestSupport.logout();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((FragmentTabHost) controller.get().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        AppTestSupport.await(() -> child(controller.get()) instanceof NotLoggedInFragment);
        // rotated: the tab and its child come back from the saved state
        controller.recreate();
        ((FragmentTabHost) controller.get().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        AppTestSupport.await(() -> child(controller.get()) != null && child(controller.get()).getView() != null);
        assertTrue(onlyChild(controller.get()) instanceof NotLoggedInFragment);
        controller.pause().stop().destroy();
    }

    /** The 交易 container's child, checked to be its only one. */
    private static Fragment onlyChild(MainActivity main) {
        // The tab's fragment is found by its tag "交易"; both the child fragments and the
        // container's views must number one.
        OrderMainFragment trade = (OrderMainFragment) main.getSupportFragmentManager().findFragmentByTag("交易");
        assertEquals(1, trade.getChildFragmentManager().getFragments().size());
        assertEquals(1, ((ViewGroup) trade.requireView().findViewById(com.bradatra.seafood.order.temp.R.id.id_container)).getChildCount());
        return child(main);
    }

    /**
     * This gives null while the container is empty, which the awaited conditions tolerate.
     */
    private static Fragment child(MainActivity main) {
        OrderMainFragment trade = (OrderMainFragment) main.getSupportFragmentManager().findFragmentByTag("交易");
        return trade.getChildFragmentManager().findFragmentById(com.bradatra.seafood.order.temp.R.id.id_container);
    }
}

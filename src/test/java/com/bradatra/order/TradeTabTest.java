package com.bradatra.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;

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

/**
 * Job 5: the trade tab offers the login when logged out, shows the buyer's trades after a login, and follows a role
 * change that arrives with the user's info.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeTabTest {
    private static final String PHONE = "13900000505";
    private static final String SALESMAN_TRADES = "com.bradatra.bradatra.tab.OrdersListFragment";

    @After
    public void logout() {
        AppTestSupport.logout();
    }

    @Test
    public void tradeTabFollowsLoginAndRole() throws Exception {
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
        BusProvider.getInstance().post(new LoginEvent(true));
        AppTestSupport.await(() -> child(main) instanceof OrdersListFragment && child(main).getView() != null
                && OrderTestSupport.hasText(child(main).getView(), "待支付"));
        Fragment buyerTrades = child(main);

        // 我的 reloads the user's info; its roles reach the app
        OrderTestSupport.setUserFlag(PHONE, "hpStatus", 1);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        AppTestSupport.await(() -> UserModuleService.getInstance().isHpStatusChecked());
        assertSame(buyerTrades, child(main));

        // now a seller: the trade tab turns to the salesman's list
        OrderTestSupport.setUserFlag(PHONE, "seller", 1);
        controller.pause().resume();
        AppTestSupport.await(() -> child(main).getClass().getName().equals(SALESMAN_TRADES));
        controller.pause().stop().destroy();
    }

    private static Fragment child(MainActivity main) {
        OrderMainFragment trade = (OrderMainFragment) main.getSupportFragmentManager().findFragmentByTag("交易");
        return trade.getChildFragmentManager().findFragmentById(com.bradatra.seafood.order.temp.R.id.id_container);
    }
}

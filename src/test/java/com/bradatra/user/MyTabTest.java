/*
 * Tests the 我的 tab of MainActivity: what it shows logged out, for a partner and for a seller,
 * logging out through a confirm dialog, the rows that dial, check for updates or open pages, and a
 * GIF avatar. openMyTab, also used by LoginTest, builds MainActivity, waits until the service
 * number has loaded into Config, switches to the third tab and waits for its views. Logins happen
 * while the activity is alive, and a pause then resume makes the tab show the new user.
 */
package com.bradatra.user;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.bradatra.bradatra.base.helper.Config;
import com.bradatra.bradatra.common.event.BusProvider;
import com.bradatra.my.R;
import com.bradatra.seafood.AppTestSupport;
import com.bradatra.seafood.main.MainActivity;
import com.bradatra.user.entities.UserHelper;
import com.bradatra.user.ui.AboutUsActivity;
import com.bradatra.user.ui.BudgetManagerActivity;
import com.bradatra.user.ui.LoginActivity;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The 我的 tab: the login prompt or the user, the partner's budget, logging out, and its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    /**
     * Account 13800000001 is a partner in the seeded data, so the budget row shows its remainder
     * after the prefix 剩.
     */
    @Test
    public void showsLoginPromptThenThePartnerWithBudgetAndLogsOutAfterConfirm() throws Exception {
        AppTestSupport.server();
        AppTestSupport.logout();
        ActivityController<MainActivity> controller = openMyTab();
        MainActivity main = controller.get();
        assertTrue(main.findViewById(R.id.txt_login).isShown());
        assertFalse(main.findViewById(R.id.txt_exit_login).isShown());

        // back from the login page, the tab shows the partner
        AppTestSupport.loginAs("13800000001");
        controller.pause().resume();
        assertEquals("买家小王", text(main, R.id.txt_user_info));
        assertEquals("138****0001", text(main, R.id.txt_phone));
        assertEquals("V1.6.0", text(main, R.id.txt_version));
        assertEquals("4001234567", text(main, R.id.txt_service_number));
        SuperTextView budget = main.findViewById(R.id.stxt_budget_manager);
        AppTestSupport.await(() -> "剩8000.00".equals(budget.getRightTextView().getText().toString()));
        budget.performClick();
        assertEquals(BudgetManagerActivity.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());
        ImageView avatar = main.findViewById(R.id.img_avatar);
        // The avatar counts as loaded once Glide has set a bitmap drawable on it.
        AppTestSupport.await(() -> avatar.getDrawable() instanceof GlideBitmapDrawable);

        UserTestSupport.LoginEvents bus = new UserTestSupport.LoginEvents();
        BusProvider.getInstance().register(bus);
        // The session ends only after 确定 is pressed in the confirm dialog, and the bus must then
        // get a single false event.
        main.findViewById(R.id.txt_exit_login).performClick();
        UserTestSupport.clickInDialog("确定");
        assertFalse(UserHelper.isLogined());
        assertEquals("[false]", bus.events.toString());
        assertTrue(main.findViewById(R.id.txt_login).isShown());
        BusProvider.getInstance().unregister(bus);
        controller.pause().stop().destroy();
    }

    @Test
    public void rowsOpenTheirPagesByLoginAndRole() throws Exception {
        AppTestSupport.server();
        AppTestSupport.logout();
        ActivityController<MainActivity> controller = openMyTab();
        MainActivity main = controller.get();
        assertEquals("我的卡包", text(main, R.id.txt_bank_card));
        main.findViewById(R.id.txt_bank_card).performClick();
        // Logged out, the card row opens the login page instead of its own page.
        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());

        // a seller has 我的商品 and no budget row
        assertFalse(main.findViewById(R.id.txt_my_product).isShown());
        // Before login the product row is hidden; account 13800000002 is a seller, so after login
        // the row shows and the budget row hides.
        AppTestSupport.loginAs("13800000002");
        controller.pause().resume();
        assertTrue(main.findViewById(R.id.txt_my_product).isShown());
        assertFalse(main.findViewById(R.id.stxt_budget_manager).isShown());

        main.findViewById(R.id.ll_service_phone).performClick();
        assertDials(AppTestSupport.nextStarted());

        // no newer version than the running one: the row says so
        int toasts = ShadowToast.shownToastCount();
        main.findViewById(R.id.ll_update_app).performClick();
        AppTestSupport.await(() -> ShadowToast.shownToastCount() == toasts + 1);

        main.findViewById(R.id.txt_about_us).performClick();
        Intent about = AppTestSupport.nextStarted();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // AboutUsActivity is built from the captured intent, and its service line must dial the
        // same number as the tab.
        ActivityController<AboutUsActivity> aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup();
        aboutUs.get().findViewById(R.id.txt_service).performClick();
        assertDials(AppTestSupport.nextStarted());

        aboutUs.pause().stop().destroy();
        controller.pause().stop().destroy();
        AppTestSupport.logout();
    }

    @Test
    public void animatedGifAvatarIsShown() throws Exception {
        // loginAs runs before serverUser looks the account up, and again once the avatar is set to
        // a .gif path, so the tab loads the changed user.
        AppTestSupport.loginAs("13900000081");
        ProfileTest.serverUser(AppTestSupport.server(), "13900000081").addProperty("avatar", "/img/avatar81.gif");
        AppTestSupport.loginAs("13900000081");
        ActivityController<MainActivity> controller = openMyTab();
        ImageView avatar = controller.get().findViewById(R.id.img_avatar);
        // A .gif avatar must end up as Glide's GifDrawable rather than a bitmap.
        AppTestSupport.await(() -> avatar.getDrawable() instanceof GifDrawable);
        controller.pause().stop().destroy();
        AppTestSupport.logout();
    }

    /**
     * Both the tab and AboutUsActivity must start ACTION_DIAL with a tel: URI of the service
     * number held in Config.
     */
    private static void assertDials(Intent intent) {
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:" + Config.getServiceNumber(), intent.getData().toString());
    }

    /** The main screen, once home has its start data (the service number), on the 我的 tab. */
    static ActivityController<MainActivity> openMyTab() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.await(() -> "4001234567".equals(Config.getServiceNumber()));
        // Tab index 2 is the 我的 tab; txt_login is awaited because the tab's views are created only
        // after the click.
        FragmentTabHost tabHost = controller.get().findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        AppTestSupport.await(() -> controller.get().findViewById(R.id.txt_login) != null);
        return controller;
    }

    /**
     * Reads the given view as a TextView and returns its text as a String.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}

/*
 * The first test logs out, renames the server's first home product, and checks that the launcher
 * starts MainActivity and finishes. It then drives the main screen's tabs: while 交易 is chosen the
 * home feed still fills the home tab's list, nothing reaches RxJava's global error handler, and
 * going back home shows that same list view; it also checks the tab titles, the socket login, the
 * renamed product and what the other tabs offer logged out. The second test checks that the
 * launcher hands over only once the main looper runs. findText here matches text contained in a
 * TextView, unlike the exact match in AppTestSupport.
 */
package com.bradatra.seafood;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView;
import com.bradatra.seafood.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher hands over to the main screen, whose home tab shows what the server holds.
 * Run alone (README), it also saves target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void launcherOpensMainScreenWithTabsAndServerProducts() throws Exception {
        AppTestSupport.logout();
        // The stored product is changed in place before the app asks for it, so the renamed title
        // can only appear if the screen shows what the server returns.
        JsonObject product = AppTestSupport.server().data().getAsJsonObject("home")
                .getAsJsonArray("productList").get(0).getAsJsonObject();
        product.addProperty("title", "今日到港帝王蟹");

        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent next = AppTestSupport.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.get().isFinishing());

        // Collecting starts before the main activity is built, so errors from its first loads are
        // caught too.
        List<Throwable> errors = AppTestSupport.rxErrors();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        FragmentTabHost tabHost = main.findViewById(android.R.id.tabhost);
        // 交易 is chosen while the home feed loads: the feed's late answers fill the home tab's kept view
        SuperRecyclerView home = main.findViewById(com.bradatra.home.R.id.superRecyclerView);
        // Switching tab right after setup, while the home requests are still pending.
        tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        AppTestSupport.await(() -> home.getAdapter().getData().size() == 4);
        // An empty list prints as "[]", so any collected error shows in the failure message.
        assertEquals("[]", errors.toString());
        tabHost.getTabWidget().getChildTabViewAt(0).performClick();
        // An identity check: the home tab must show the very view object filled while it was
        // hidden, not a rebuilt one.
        AppTestSupport.await(() -> main.findViewById(com.bradatra.home.R.id.superRecyclerView) == home);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
            titles.add(((TextView) tabHost.getTabWidget().getChildTabViewAt(i).findViewById(com.bradatra.order.R.id.main_tab_id_text)).getText().toString());
        }
        assertEquals("[首页, 交易, 我的]", titles.toString());
        // the main screen keeps a socket to the server, which answers its login
        AppTestSupport.await(() -> AppTestSupport.server().socketMessages().toString().contains("login"));

        // Written to target/screens/main.png.
        AppTestSupport.screenshot(main.getWindow().getDecorView(), "main");
        RecyclerView list = home.getRecyclerView();
        // Row 1 is scrolled into view so it is bound before its text is searched for.
        list.scrollToPosition(1);
        AppTestSupport.await(() -> findText(list, "今日到港帝王蟹"));

        // the other tabs open too: logged out, 交易 offers the login
        tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        AppTestSupport.await(() -> findText(main.getWindow().getDecorView(), "我的交易"));
        tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        AppTestSupport.await(() -> main.findViewById(com.bradatra.my.R.id.txt_login).isShown());
    }

    @Test
    public void launchScreenHandsOverOnTheMainThread() throws Exception {
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        // the three seconds pass while the main thread is busy: the screen waits for it to close
        Thread.sleep(3500);
        // The test thread sleeps without idling the main looper, so the handover cannot have run
        // yet; nextStarted idles the looper, after which the activity must have started and the
        // launcher be finishing.
        assertFalse(launch.get().isFinishing());
        assertEquals(MainActivity.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());
        assertTrue(launch.get().isFinishing());
    }

    private static boolean findText(View view, String text) {
        // Matches a TextView whose text contains text; the search is depth first and stops at the
        // first hit.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

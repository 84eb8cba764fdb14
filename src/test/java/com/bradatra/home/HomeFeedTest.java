/*
 * Robolectric tests of the home feed on MainActivity, fed by the test server's shared, mutable
 * JSON data. Once the feed adapter holds four items, the tests tap products, the "more" links, the
 * menu and the banners. Each screen opened is checked through the next started Intent. App links
 * are followed by starting SchemeFilterActivity by hand with the captured Intent and reading what
 * it starts next. Any test that edits the server's "home" data restores it in finally, because
 * later tests load the same data.
 */
package com.bradatra.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bradatra.bradatra.base.base.SchemeFilterActivity;
import com.bradatra.bradatra.base.base.UniversalWebActivity;
import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView;
import com.bradatra.home.adapter.ListMainAdapter;
import com.bradatra.home.ui.CateDetailActivity;
import com.bradatra.home.ui.ProductCategoryListActivity;
import com.bradatra.home.ui.ProductDetailActivity;
import com.bradatra.home.ui.ProductFindActivity;
import com.bradatra.seafood.AppTestSupport;
import com.bradatra.seafood.main.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;

/** Job 1: the home feed's taps open the product detail, the product list, the in-app web page and the app's own links. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Test
    public void feedTapsOpenTheirScreensAndPullReloads() throws Exception {
        AppTestSupport.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        SuperRecyclerView home = main.findViewById(R.id.superRecyclerView);
        // Four data items mark the feed as loaded; a tap before that finds no rows.
        AppTestSupport.await(() -> home.getAdapter().getData().size() == 4);
        RecyclerView list = home.getRecyclerView();
        // Drops the Intents started during setup, so each nextStarted below sees only its own
        // tap's screen.
        HomeTests.clearStarted();

        // a product (the second, after the header) opens its detail
        list.scrollToPosition(2);
        // Adapter position 2 is the second product, with id 102. Its view holder exists only after
        // the scroll has been laid out, which is why the test waits.
        AppTestSupport.await(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(102, HomeTests.nextStarted(ProductDetailActivity.class).getIntExtra("productId", 0));

        // "更多" in the header and the footer open the whole product list
        list.scrollToPosition(0);
        AppTestSupport.await(() -> main.findViewById(R.id.ll_product_more) != null);
        main.findViewById(R.id.ll_product_more).performClick();
        // -2 is the whole-list value that RouterHome.productAllList passes as firstCateId.
        assertEquals(-2, HomeTests.nextStarted(CateDetailActivity.class).getIntExtra("firstCateId", 0));
        // the header's find-goods image opens the request form
        main.findViewById(R.id.img_find_food).performClick();
        HomeTests.nextStarted(ProductFindActivity.class);
        // Position 5 reaches the footer, whose "更多" must open the same whole list as the header's.
        list.scrollToPosition(5);
        AppTestSupport.await(() -> main.findViewById(R.id.txt_more) != null);
        main.findViewById(R.id.txt_more).performClick();
        assertEquals(-2, HomeTests.nextStarted(CateDetailActivity.class).getIntExtra("firstCateId", 0));

        // a menu with the app's link opens the product list of its category
        list.scrollToPosition(0);
        // The menu counts as ready once four children are laid out. Its first entry carries an app
        // link rather than a screen class.
        AppTestSupport.await(() -> main.findViewById(R.id.rv_menu) != null && ((RecyclerView) main.findViewById(R.id.rv_menu)).getChildCount() == 4);
        ((RecyclerView) main.findViewById(R.id.rv_menu)).getChildAt(0).performClick();
        Intent link = AppTestSupport.nextStarted();
        // Resolving the link through the package manager proves that SchemeFilterActivity is
        // registered for it. Starting that activity by hand then performs the forwarding a real
        // device would do.
        assertEquals(SchemeFilterActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(SchemeFilterActivity.class, link).setup();
        Intent cate = HomeTests.nextStarted(CateDetailActivity.class);
        // A first-level-only link yields id -1 and the title "虾类,", whose part after the comma is
        // empty.
        assertEquals(1, cate.getIntExtra("firstCateId", 0));
        assertEquals(-1, cate.getIntExtra("id", 0));
        assertEquals("虾类,", cate.getStringExtra("subTitle"));

        // the banners: one with a web address, one with the app's link
        ViewPager pager = ((UltraViewPager) main.findViewById(R.id.ultra_viewpager)).getViewPager();
        // Banner children may be laid out in any order, so outcomes are gathered in a set and
        // compared sorted.
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent next = AppTestSupport.nextStarted();
            // An Intent with data is an app link, forwarded here to the category tree screen. One
            // without data is the in-app web page, which carries its address as "url".
            if (next.getData() != null) {
                Robolectric.buildActivity(SchemeFilterActivity.class, next).setup();
                next = HomeTests.nextStarted(ProductCategoryListActivity.class);
                opened.add("category " + next.getIntExtra("categoryId", 0));
            } else {
                assertEquals(UniversalWebActivity.class.getName(), next.getComponent().getClassName());
                opened.add(next.getStringExtra("url"));
            }
        }
        assertEquals("[category 3, https://www.example.com/seafood/activity.html]", new TreeSet<>(opened).toString());

        // pulling down loads the feed again
        JsonObject product = AppTestSupport.server().data().getAsJsonObject("home").getAsJsonArray("productList").get(1).getAsJsonObject();
        String title = product.get("title").getAsString();
        product.addProperty("title", "挪威三文鱼新到");
        try {
            // autoRefresh triggers the pull-down reload. The first wait checks the adapter data;
            // the second checks the shown row, whose text puts other words before the title.
            home.getRefreshView().autoRefresh();
            AppTestSupport.await(() -> "挪威三文鱼新到".equals(((ListMainAdapter) home.getAdapter()).getData().get(1).getTitle()));
            list.scrollToPosition(2);
            AppTestSupport.await(() -> AppTestSupport.findText(list, "冰鲜 进口 挪威三文鱼新到") != null);
        } finally {
            product.addProperty("title", title);
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aProductWithoutPackSpecShowsItsProductSpec() throws Exception {
        // Blanking packNorm on the first product should make its row fall back to the product spec
        // "20-30只/斤". The value is restored in finally.
        JsonObject product = AppTestSupport.server().data().getAsJsonObject("home").getAsJsonArray("productList").get(0).getAsJsonObject();
        String packNorm = product.get("packNorm").getAsString();
        product.addProperty("packNorm", "");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            SuperRecyclerView home = controller.get().findViewById(R.id.superRecyclerView);
            AppTestSupport.await(() -> home.getAdapter().getData().size() == 4);
            home.getRecyclerView().scrollToPosition(1);
            AppTestSupport.await(() -> AppTestSupport.findText(home.getRecyclerView(), "20-30只/斤") != null);
        } finally {
            product.addProperty("packNorm", packNorm);
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void anEmptyMenuListStillShowsTheFeed() throws Exception {
        JsonObject data = AppTestSupport.server().data().getAsJsonObject("home");
        // remove returns the old menu list, so the finally block can add it back after the empty
        // array has been served.
        JsonElement menus = data.remove("cateList");
        data.add("cateList", new JsonArray());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            SuperRecyclerView home = controller.get().findViewById(R.id.superRecyclerView);
            // The feed must still reach its four items when there are no menus.
            AppTestSupport.await(() -> home.getAdapter().getData().size() == 4);
        } finally {
            data.add("cateList", menus);
            controller.pause().stop().destroy();
        }
    }
}

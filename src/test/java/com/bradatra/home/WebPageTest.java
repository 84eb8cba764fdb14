/*
 * Checks the in-app web screen from both ends: opened with an address, and opened from an app
 * link. Link handling is tested by calling the web view client's shouldOverrideUrlLoading
 * directly. Its result says whether the app took the link (true) or left it to the page (false).
 * An app link is followed by building the scheme filter screen from the intent that was started,
 * then reading the screen it starts next.
 */
package com.bradatra.home;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.bradatra.bradatra.base.base.SchemeFilterActivity;
import com.bradatra.bradatra.base.base.UniversalWebActivity;
import com.bradatra.home.ui.ProductDetailActivity;
import com.bradatra.seafood.AppTestSupport;
import com.bradatra.seafood.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the in-app web page loads its address, opens the app's links in the app, and back from it as the task root opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void pageLoadsAppLinksOpenScreensAndBackOpensMain() throws Exception {
        AppTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UniversalWebActivity.class)
                .putExtra("url", "https://www.example.com/seafood/activity.html");
        ActivityController<UniversalWebActivity> controller = Robolectric.buildActivity(UniversalWebActivity.class, intent).setup();
        UniversalWebActivity activity = controller.get();
        WebView web = activity.findViewById(com.bradatra.bradatra.common.R.id.common_web_view);
        // Robolectric's shadow records the address handed to the web view, so the load is checked
        // without fetching anything.
        assertEquals("https://www.example.com/seafood/activity.html", shadowOf(web).getLastLoadedUrl());

        // a link in the page: web addresses stay in the page, the app's links open the screen they name
        HomeTests.clearStarted();
        assertEquals(false, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/seafood/next.html"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "chuantonghstappseafood://com.bradatra.seafood/home/productDetail?productId=104"));
        // The started intent is fed into a new scheme filter screen, which goes on to start the
        // screen the link names.
        Robolectric.buildActivity(SchemeFilterActivity.class, AppTestSupport.nextStarted()).setup();
        // The link's productId value, 104, reaches the detail as an int extra. The fallback is 0,
        // so a missing extra fails.
        assertEquals(104, HomeTests.nextStarted(ProductDetailActivity.class).getIntExtra("productId", 0));

        // back, the page being the task root (opened from outside): the main screen opens
        shadowOf(activity).setIsTaskRoot(true);
        activity.onBackPressed();
        HomeTests.nextStarted(MainActivity.class);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void appLinkWithoutAddressOpensAnEmptyPage() throws Exception {
        AppTestSupport.server();
        HomeTests.clearStarted();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("chuantonghstappseafood://com.bradatra.seafood/base/web"));
        Robolectric.buildActivity(SchemeFilterActivity.class, link).setup();
        // A link to the web route with no address still starts the web screen.
        Intent page = HomeTests.nextStarted(UniversalWebActivity.class);
        ActivityController<UniversalWebActivity> controller = Robolectric.buildActivity(UniversalWebActivity.class, page).setup();
        WebView web = controller.get().findViewById(com.bradatra.bradatra.common.R.id.common_web_view);
        // With no address in the link, the web view is handed an empty address rather than no load
        // at all.
        assertEquals("", shadowOf(web).getLastLoadedUrl());
        controller.pause().stop().destroy();
    }
}

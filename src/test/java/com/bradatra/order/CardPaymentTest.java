/*
 * Walks one user's card payment through two visits to the card service's web page, first to verify
 * and then to pay, and ends with the card wallet. Each web page is built from the intent the app
 * started. followPageLink plays the user's tap: it fetches the loaded page over HTTP, follows its
 * first link by hand, and hands the redirect address to the web view client. Request counts taken
 * before a step show when the checkout reloads.
 */
package com.bradatra.order;

import android.content.Intent;
import android.webkit.WebView;

import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView;
import com.bradatra.home.R;
import com.bradatra.home.ui.OrdersOnlineActivity;
import com.bradatra.order.ui.PaySuccessfulActivity;
import com.bradatra.seafood.AppTestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lib.hupo.ui.HuPoPayWebActivity;
import com.lib.hupo.ui.MyBankCardListActivity;
import com.lib.router.navigation.RouterUser;
import com.lib.router.service.UserModuleService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.ApiServer;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: paying by card first sends an unverified user to the card service's verification page; a verified user gets
 * the order's pay page, whose completion opens the trade detail. The wallet lists the user's cards.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {
    /**
     * One phone is the login, the order's account and the key for the server's user record, so all
     * three checks refer to the same user.
     */
    private static final String PHONE = "13900000504";

    @After
    public void logout() {
        AppTestSupport.logout();
    }

    @Test
    public void cardPaymentVerifiesFirstThenPaysOnTheCardPage() throws Exception {
        ApiServer server = AppTestSupport.server();
        OrderTestSupport.loginAs(PHONE, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersOnlineActivity.class).putExtra("EXTRA_PRODUCT_ID", 9001);
        ActivityController<OrdersOnlineActivity> controller = Robolectric.buildActivity(OrdersOnlineActivity.class, intent).setup();
        OrdersOnlineActivity checkout = controller.get();
        SuperRecyclerView list = checkout.findViewById(R.id.superRecyclerView);
        // The checkout is ready once its one row has loaded and the card pay option is drawn.
        AppTestSupport.await(() -> list.getAdapter().getData().size() == 1 && checkout.findViewById(R.id.tr_bank_card_pay) != null);
        checkout.findViewById(R.id.tr_bank_card_pay).performClick();
        checkout.findViewById(R.id.txt_pay).performClick();

        ActivityController<HuPoPayWebActivity> verify = openCardPage();
        // The verification route was requested on the way to this page.
        assertTrue(server.lastRequest("hupo/setVerifiedV1") != null);
        // Checkout loads are counted before the verification link, so the awaited reload is a
        // later one.
        int loads = countRequests(server, "order/getOnlineBuyInfoV1");
        followPageLink(verify.get());
        // After the link, the server's user record holds hpStatus 1, and the app's user service
        // marks the status as checked.
        assertEquals(1, OrderTestSupport.serverUser(PHONE).get("hpStatus").getAsInt());
        assertTrue(UserModuleService.getInstance().isHpStatusChecked());
        assertTrue(verify.get().isFinishing());
        // the checkout reloads after the verification
        AppTestSupport.await(() -> countRequests(server, "order/getOnlineBuyInfoV1") > loads);
        verify.pause().stop().destroy();

        // the reloaded checkout starts again from WeChat
        checkout.findViewById(R.id.tr_bank_card_pay).performClick();
        checkout.findViewById(R.id.txt_pay).performClick();
        ActivityController<HuPoPayWebActivity> pay = openCardPage();
        // The order just created is the last in the server's list. Its payStatus is checked as 1
        // before the pay link and as 3 after it.
        JsonArray orders = server.data().getAsJsonArray("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals(PHONE, order.get("account").getAsString());
        assertEquals(1, order.get("payStatus").getAsInt());
        followPageLink(pay.get());
        assertEquals(3, order.get("payStatus").getAsInt());
        Intent detail = AppTestSupport.nextStarted();
        assertEquals(PaySuccessfulActivity.class.getName(), detail.getComponent().getClassName());
        // The detail opens for that order's id with status 1.
        assertEquals(order.get("id").getAsLong(), detail.getLongExtra("orderId", 0));
        assertEquals(1, detail.getIntExtra("status", 0));
        assertTrue(checkout.isFinishing());
        pay.pause().stop().destroy();
        controller.pause().stop().destroy();

        // 我的卡包
        RouterUser.goHuPoCardList();
        Intent wallet = AppTestSupport.nextStarted();
        assertEquals(MyBankCardListActivity.class.getName(), wallet.getComponent().getClassName());
        ActivityController<MyBankCardListActivity> cards = Robolectric.buildActivity(MyBankCardListActivity.class, wallet).setup();
        SuperRecyclerView cardList = cards.get().findViewById(com.bradatra.bradatra.base.R.id.superRecyclerView);
        AppTestSupport.await(() -> cardList.getAdapter().getData().size() == 2);
        // The card number is shown masked, with only its last four digits.
        AppTestSupport.await(() -> OrderTestSupport.hasText(cards.get().getWindow().getDecorView(), "**** **** **** 3388"));
        assertTrue(OrderTestSupport.hasText(cards.get().getWindow().getDecorView(), "招商银行"));
        cards.pause().stop().destroy();
    }

    /** The card service page the app opens next, showing the address the server gave. */
    private static ActivityController<HuPoPayWebActivity> openCardPage() throws Exception {
        // Takes whatever was started next, so it must follow the click that starts the card page.
        Intent intent = AppTestSupport.nextStarted();
        assertEquals(HuPoPayWebActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HuPoPayWebActivity> page = Robolectric.buildActivity(HuPoPayWebActivity.class, intent).setup();
        // The page loads exactly the homeUrl extra the app put on its intent.
        assertEquals(intent.getStringExtra("homeUrl"), shadowOf(webView(page.get())).getLastLoadedUrl());
        assertFalse(page.get().isFinishing());
        return page;
    }

    /** What the user's tap on the page's link does in the web view: the card service answers it with the way back into the app. */
    private static void followPageLink(HuPoPayWebActivity page) throws Exception {
        WebView view = webView(page);
        HttpUrl url = HttpUrl.parse(shadowOf(view).getLastLoadedUrl());
        // Redirects are turned off so the link's response keeps its Location header, the address
        // the web view is then asked about.
        OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();
        String html = http.newCall(new Request.Builder().url(url).build()).execute().body().string();
        // Only the first href in the page is followed; a page without one fails here.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(link.find());
        // The href is resolved against the page address, so relative links work; a response
        // without Location yields null.
        String back = http.newCall(new Request.Builder().url(url.resolve(link.group(1))).build()).execute().header("Location");
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, back));
    }

    private static WebView webView(HuPoPayWebActivity page) {
        return page.findViewById(com.bradatra.bradatra.common.R.id.common_web_view);
    }

    /**
     * Counts every recorded call to the path, so callers compare two counts to see new calls.
     */
    private static int countRequests(ApiServer server, String path) {
        int n = 0;
        for (ApiServer.Call call : server.requests()) {
            n += call.path.equals(path) ? 1 : 0;
        }
        return n;
    }
}

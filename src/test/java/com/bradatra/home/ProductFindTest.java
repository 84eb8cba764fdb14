/*
 * Drives the find-goods screen through three submits and checks the server's stored list after
 * each one. A guest's submit starts the login screen. A logged-in submit without a product name
 * shows a toast and stores nothing. A filled-in submit stores one entry and closes the screen. The
 * stored array is fetched once before the submits, and its size and last entry are read after
 * them.
 */
package com.bradatra.home;

import android.widget.EditText;

import com.bradatra.home.ui.ProductFindActivity;
import com.bradatra.seafood.AppTestSupport;
import com.bradatra.user.ui.LoginActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 8: a find-goods request is stored by the server; its name is required and a guest is asked to log in. */
@RunWith(RobolectricTestRunner.class)
public class ProductFindTest {

    private static void fill(ProductFindActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void requestIsStoredAndNeedsANameAndALogin() throws Exception {
        JsonArray stored = AppTestSupport.server().data().getAsJsonArray("findingGoods");
        int before = stored.size();
        // Logging out first makes the first screen a guest's, whatever login state is current.
        AppTestSupport.logout();
        ActivityController<ProductFindActivity> guest = Robolectric.buildActivity(ProductFindActivity.class).setup();
        fill(guest.get(), R.id.edit_product_name, "黄花鱼");
        HomeTests.clearStarted();
        guest.get().findViewById(R.id.txt_submit).performClick();
        HomeTests.nextStarted(LoginActivity.class);
        guest.pause().stop().destroy();

        AppTestSupport.loginAs("13800000001");
        ActivityController<ProductFindActivity> controller = Robolectric.buildActivity(ProductFindActivity.class).setup();
        ProductFindActivity activity = controller.get();
        fill(activity, R.id.edit_product_norm, "1斤以上");
        activity.findViewById(R.id.txt_submit).performClick();
        // The toast is read right after the click, with no await, so the name check runs on the
        // click itself.
        assertEquals("请输入您需要的产品", ShadowToast.getTextOfLatestToast());
        assertEquals(before, stored.size());

        fill(activity, R.id.edit_product_name, "黄花鱼");
        fill(activity, R.id.edit_expect_price, "35");
        fill(activity, R.id.edit_need_num, "200斤");
        fill(activity, R.id.edit_note, "要野生的");
        activity.findViewById(R.id.txt_submit).performClick();
        // The success toast is awaited rather than read at once, because it appears only after the
        // click has returned.
        AppTestSupport.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        // The whole entry is compared as one string, so field order is part of the check. The norm
        // typed before the failed submit is still sent with this one.
        assertEquals("{\"userId\":1,\"content\":\"黄花鱼\",\"productNorm\":\"1斤以上\",\"expectPrice\":\"35\",\"needNumber\":\"200斤\",\"note\":\"要野生的\"}",
                stored.get(stored.size() - 1).toString());
        controller.pause().stop().destroy();
        AppTestSupport.logout();
    }
}

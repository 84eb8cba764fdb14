/*
 * Covers the search screen in two tests. The first searches, closes the screen and opens a fresh
 * one, so a keyword that reappears beside the hot terms was kept across instances. It then clears
 * that history through a confirm dialog and checks that only a later keyword comes back. The
 * second searches for something with no match, which brings up a phone field, then checks the
 * field's validation and the entry the server stores. Rows are found by their visible text and
 * clicked through the text's parent view.
 */
package com.bradatra.home;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView;
import com.bradatra.home.adapter.ProductCateAdapter;
import com.bradatra.home.ui.ProductSearchActivity;
import com.bradatra.seafood.AppTestSupport;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 4: search with the server's hot terms and the history kept on the phone; an unmatched search leaves a phone number. */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchTest {

    @Test
    public void hotTermsHistoryAndResults() throws Exception {
        AppTestSupport.server();
        ActivityController<ProductSearchActivity> first = Robolectric.buildActivity(ProductSearchActivity.class).setup();
        RecyclerView hot = first.get().findViewById(R.id.rv_hot);
        // The hot terms come from the server, so the screen counts as ready once one of them is
        // drawn.
        AppTestSupport.await(() -> AppTestSupport.findText(hot, "帝王蟹") != null);

        ((EditText) first.get().findViewById(R.id.edit_keyword)).setText("白虾");
        first.get().findViewById(R.id.txt_search).performClick();
        ProductCateAdapter results = (ProductCateAdapter) ((SuperRecyclerView) first.get().findViewById(R.id.superRecyclerView)).getAdapter();
        AppTestSupport.await(() -> results.getData().size() == 3);
        // The typed keyword is sent as productName in the same list request the product list uses.
        assertEquals("白虾", AppTestSupport.server().lastRequest("product/getProductListV1").param("productName"));
        first.pause().stop().destroy();

        // the keyword is kept on the phone; a hot term searches too
        ActivityController<ProductSearchActivity> again = Robolectric.buildActivity(ProductSearchActivity.class).setup();
        RecyclerView hot2 = again.get().findViewById(R.id.rv_hot);
        // The wait needs both a hot term and the earlier keyword, which shows that history and hot
        // terms share the one recycler view.
        AppTestSupport.await(() -> AppTestSupport.findText(hot2, "三文鱼") != null && AppTestSupport.findText(hot2, "白虾") != null);
        ((View) AppTestSupport.findText(hot2, "三文鱼").getParent()).performClick();
        ProductCateAdapter results2 = (ProductCateAdapter) ((SuperRecyclerView) again.get().findViewById(R.id.superRecyclerView)).getAdapter();
        AppTestSupport.await(() -> results2.getData().size() == 1 && results2.getData().get(0).getTitle().equals("挪威三文鱼"));

        // clearing the history asks first
        ((EditText) again.get().findViewById(R.id.edit_keyword)).setText("带鱼");
        AppTestSupport.await(() -> AppTestSupport.findText(hot2, "历史搜索") != null);
        ((View) AppTestSupport.findText(hot2, "历史搜索").getParent()).findViewById(R.id.txt_clear).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog's confirm button is found by its text in the dialog window.
        AppTestSupport.findText(confirm.getWindow().getDecorView(), "确定").performClick();
        // a new search on the same screen shows the history again, with only the new keyword
        again.get().findViewById(R.id.txt_search).performClick();
        ((EditText) again.get().findViewById(R.id.edit_keyword)).setText("带");
        AppTestSupport.await(() -> AppTestSupport.findText(hot2, "历史搜索") != null);
        // The heading's grandparent holds the whole history block, so the lookups below search
        // only the history and not the hot terms beside it.
        View history = (View) AppTestSupport.findText(hot2, "历史搜索").getParent().getParent();
        AppTestSupport.await(() -> AppTestSupport.findText(history, "带鱼") != null);
        // 白虾 was kept before the clear, so its absence shows the clear removed it, while 带鱼, saved
        // afterwards, remains.
        assertNull(AppTestSupport.findText(history, "白虾"));
        again.pause().stop().destroy();
    }

    @Test
    public void unmatchedSearchLeavesAPhoneNumberWithTheKeyword() throws Exception {
        // The login matters because the phone field starts with this number.
        AppTestSupport.loginAs("13800000001");
        ActivityController<ProductSearchActivity> controller = Robolectric.buildActivity(ProductSearchActivity.class).setup();
        ProductSearchActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.edit_keyword)).setText("澳洲龙虾");
        activity.findViewById(R.id.txt_search).performClick();
        AppTestSupport.await(() -> activity.findViewById(R.id.edit_phone) != null && activity.findViewById(R.id.edit_phone).isShown());
        EditText phone = activity.findViewById(R.id.edit_phone);
        assertEquals("13800000001", phone.getText().toString());
        // Entries are counted only once the form is shown, so the checks below measure only what
        // the submits add.
        JsonArray stored = AppTestSupport.server().data().getAsJsonArray("searchRequests");
        int before = stored.size();

        phone.setText("");
        activity.findViewById(R.id.txt_submit).performClick();
        // The empty case is read at once, while the malformed number below is awaited, because its
        // toast comes after the click returns.
        assertEquals("您还没输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("12345");
        activity.findViewById(R.id.txt_submit).performClick();
        AppTestSupport.await(() -> "手机号格式错误".equals(ShadowToast.getTextOfLatestToast()));
        // Neither rejected number adds an entry.
        assertEquals(before, stored.size());

        phone.setText("13912345678");
        activity.findViewById(R.id.txt_submit).performClick();
        AppTestSupport.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The entry pairs the entered phone, not the login's, with the keyword that found nothing.
        assertEquals("{\"phone\":\"13912345678\",\"content\":\"澳洲龙虾\"}", stored.get(stored.size() - 1).toString());
        controller.pause().stop().destroy();
        AppTestSupport.logout();
    }
}

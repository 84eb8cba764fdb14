/*
 * Opens the category product list with an intent for all products, then walks it through paging,
 * the category drop-down, a row tap and the search icon. Each step waits on the adapter's data or
 * on the drop-down lists. It then checks either what the server was last asked or which screen was
 * started. The titles helper turns the adapter rows into one string, so a filtered page can be
 * compared with a single equality.
 */
package com.bradatra.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView;
import com.bradatra.home.adapter.ProductCateAdapter;
import com.bradatra.home.entites.ProductCateInfo;
import com.bradatra.home.ui.CateDetailActivity;
import com.bradatra.home.ui.ProductDetailActivity;
import com.bradatra.home.ui.ProductSearchActivity;
import com.bradatra.seafood.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Job 3: the product list pages by lastId, its drop-down filters by category, a row opens the detail, the icon opens search. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    @Test
    public void listPagesFiltersByCategoryAndOpensDetailAndSearch() throws Exception {
        // Called only for its effect; the result is not used here.
        AppTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CateDetailActivity.class)
                .putExtra("subTitle", "全部商品,").putExtra("firstCateId", -2).putExtra("id", -1);
        ActivityController<CateDetailActivity> controller = Robolectric.buildActivity(CateDetailActivity.class, intent).setup();
        CateDetailActivity activity = controller.get();
        SuperRecyclerView products = activity.findViewById(R.id.superRecyclerView);
        ProductCateAdapter adapter = (ProductCateAdapter) products.getAdapter();

        // the first page, then the rest after the last id once the list is scrolled to its end
        AppTestSupport.await(() -> adapter.getData().size() == 10);
        // A scroll far past any list length reaches the end and asks for the next page. Ten rows
        // becoming 12 means that page brought two more.
        products.getRecyclerView().scrollBy(0, 100000);
        AppTestSupport.await(() -> adapter.getData().size() == 12);
        // The next page is asked for after id 110, not by page number.
        assertEquals("110", AppTestSupport.server().lastRequest("product/getProductListV1").param("lastId"));

        // the drop-down: 虾类, then its 白虾
        activity.findViewById(R.id.ctxt_title).performClick();
        RecyclerView left = activity.findViewById(R.id.rv_left);
        AppTestSupport.await(() -> left.getAdapter().getItemCount() == 6);
        // Row 1 is the second category on the left. Picking it fills the right list, and row 0 of
        // that list is then picked.
        HomeTests.clickRow(left, 1);
        RecyclerView right = activity.findViewById(R.id.rv_right);
        AppTestSupport.await(() -> right.getAdapter().getItemCount() == 3);
        HomeTests.clickRow(right, 0);
        AppTestSupport.await(() -> titles(adapter.getData()).equals("[厄瓜多尔白虾, 冷冻白虾仁, 南美白虾大规格]"));
        // The title shows both picks joined by a tab.
        assertEquals("虾类\t白虾", ((TextView) activity.findViewById(R.id.ctxt_title)).getText().toString());

        HomeTests.clearStarted();
        HomeTests.clickRow(products.getRecyclerView(), 1);
        // Row 1 of the filtered list sends its id as the productId extra. The fallback is 0, so a
        // missing extra fails the check.
        assertEquals(111, HomeTests.nextStarted(ProductDetailActivity.class).getIntExtra("productId", 0));
        activity.findViewById(R.id.img_search).performClick();
        HomeTests.nextStarted(ProductSearchActivity.class);
        controller.pause().stop().destroy();
    }

    /**
     * List.toString joins the titles as "[a, b, c]", the form the equality above expects, so both
     * order and count matter.
     */
    private static String titles(List<ProductCateInfo.Item> items) {
        List<String> titles = new ArrayList<>();
        for (ProductCateInfo.Item item : items) {
            titles.add(item.getTitle());
        }
        return titles.toString();
    }
}

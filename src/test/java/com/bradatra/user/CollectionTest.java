/*
 * Checks the collected-products page: logged out it sends the user to login, and logged in it
 * pages through collections read from the test server's JSON data, opens a product's detail and
 * reloads when a ProductCollectionEvent is posted on the bus. The test adds its own products with
 * ids 9001 to 9012 and a collection list for its user. Its finally block removes every product
 * whose id is above 9000, so the added products do not stay in the shared server data for later
 * tests.
 */
package com.bradatra.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.bradatra.bradatra.base.event.ProductCollectionEvent;
import com.bradatra.bradatra.common.event.BusProvider;
import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView;
import com.bradatra.home.ui.ProductDetailActivity;
import com.bradatra.my.R;
import com.bradatra.seafood.AppTestSupport;
import com.bradatra.user.ui.LoginActivity;
import com.bradatra.user.ui.ProductColletionActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Iterator;

import static org.junit.Assert.assertEquals;

/**
 * My collection: the collected products page by page, a product opens its detail, and the list follows a collect
 * change.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    @Test
    public void collectedProductsPageOpenTheirDetailAndFollowChanges() throws Exception {
        ApiServer server = AppTestSupport.server();
        AppTestSupport.logout();
        // Launching while logged out must start the login page instead of the collection page.
        ProductColletionActivity.Companion.launch(RuntimeEnvironment.getApplication());
        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());

        // twelve products of the test's own, collected one after the other
        String uid = String.valueOf(AppTestSupport.loginAs("13900000051").getUserid());
        JsonObject data = server.data();
        // The products array and collections object are created only when the seeded data lacks
        // them, so the test runs either way.
        if (!data.has("products")) {
            data.add("products", new JsonArray());
        }
        if (!data.has("collections")) {
            data.add("collections", new JsonObject());
        }
        JsonArray collected = new JsonArray();
        // Ids are collected in rising order with 9001 first; the page lists the last collected
        // first, so 9012 must top the list.
        for (int id = 9001; id <= 9012; id++) {
            JsonObject product = new JsonObject();
            product.addProperty("id", id);
            product.addProperty("title", "收藏" + id);
            product.addProperty("cover", "/img/p" + id + ".png");
            product.addProperty("price", "10.00");
            product.addProperty("productNorm", "1斤");
            product.addProperty("packNorm", "10斤/箱");
            data.getAsJsonArray("products").add(product);
            collected.add(id);
        }
        data.getAsJsonObject("collections").add(uid, collected);
        try {
            ActivityController<ProductColletionActivity> controller = Robolectric.buildActivity(ProductColletionActivity.class).setup();
            SuperRecyclerView list = controller.get().findViewById(R.id.superRecyclerView);
            // Twelve collections give a first page of 10 and a second of 2 once scrolling past the
            // end asks for more.
            AppTestSupport.await(() -> list.getAdapter().getData().size() == 10);
            RecyclerView recycler = list.getRecyclerView();
            recycler.scrollBy(0, 100000);
            AppTestSupport.await(() -> list.getAdapter().getData().size() == 12);

            // the last collected comes first, and opens its detail
            recycler.scrollToPosition(0);
            AppTestSupport.await(() -> recycler.findViewHolderForAdapterPosition(0) != null);
            RecyclerView.ViewHolder first = recycler.findViewHolderForAdapterPosition(0);
            assertEquals("收藏9012", ((TextView) first.itemView.findViewById(R.id.txt_title)).getText().toString());
            first.itemView.performClick();
            Intent detail = AppTestSupport.nextStarted();
            assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The detail intent carries the product id as the int extra productId; with 0 as the
            // default, a missing extra fails the assert.
            assertEquals(9012, detail.getIntExtra("productId", 0));

            // uncollected on its detail page, it leaves the list
            collected.remove(collected.size() - 1);
            BusProvider.getInstance().post(new ProductCollectionEvent());
            AppTestSupport.await(() -> list.getAdapter().getData().size() == 10
                    && "收藏9011".equals(((com.bradatra.user.entities.ProductInfo.Item) list.getAdapter().getData().get(0)).getTitle()));
            controller.pause().stop().destroy();
        } finally {
            // Removal goes through the iterator because a JsonArray cannot be changed while a
            // for-each loop walks it.
            for (Iterator<JsonElement> it = data.getAsJsonArray("products").iterator(); it.hasNext(); ) {
                if (it.next().getAsJsonObject().get("id").getAsInt() > 9000) {
                    it.remove();
                }
            }
            AppTestSupport.logout();
        }
    }
}

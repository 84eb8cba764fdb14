package com.bradatra.product;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView;
import com.bradatra.seafood.AppTestSupport;
import com.bradatra.seafood.product.R;
import com.bradatra.seafood.product.entities.GoodsListItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


/**
 * What the product tests share: the seed seller, products added to the server, and reading the lists.
 */
final class ProductTestSupport {
    static final String SELLER = "13800000002";

    private ProductTestSupport() {
    }

    /** The server's stored product with this id. */
    static JsonObject product(int id) throws Exception {
        for (JsonElement e : AppTestSupport.server().data().getAsJsonArray("sellerProducts")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Stores a copy of seed product 201 under a new id, with this owner, title and status; returns the id. */
    static int addProduct(int userId, String title, int status) throws Exception {
        JsonObject p = product(201).deepCopy();
        int id = 0;
        for (JsonElement e : AppTestSupport.server().data().getAsJsonArray("sellerProducts")) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        p.addProperty("id", ++id);
        p.addProperty("userId", userId);
        p.addProperty("title", title);
        p.addProperty("status", status);
        AppTestSupport.server().data().getAsJsonArray("sellerProducts").add(p);
        return id;
    }

    /** The list of the given sub-fragment type inside the activity's fragments (the my-products tabs or the picker). */
    static SuperRecyclerView list(FragmentActivity activity, Class<? extends Fragment> type) {
        List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.superRecyclerView);
            }
            fragments.addAll(f.getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The titles of the rows the list holds. */
    static List<String> titles(SuperRecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Object item : list.getAdapter().getData()) {
            titles.add(((GoodsListItem.Item) item).getTitle());
        }
        return titles;
    }

    /** Taps the row showing this text in a list of the view (a sheet's entries, a picker's column). */
    static void clickRow(View root, String text) throws Exception {
        AppTestSupport.await(() -> {
            ListView list = listWith(root, text);
            if (list == null) {
                return false;
            }
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                    return true;
                }
            }
            return false;
        });
    }

    /** Taps the entry of the latest sheet (or the option of the latest picker, then its confirm), once it shows. */
    static void choose(String text) throws Exception {
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && listWith(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickRow(root, text);
        View confirm = AppTestSupport.viewWithText(root, "确定");
        if (confirm != null) {
            confirm.performClick();
        }
    }

    /** Confirms the latest dialog (a time picker), once it shows. */
    static void confirm() throws Exception {
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AppTestSupport.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    /** The newest stored product with this title. */
    static JsonObject productTitled(String title) throws Exception {
        JsonObject found = null;
        for (JsonElement e : AppTestSupport.server().data().getAsJsonArray("sellerProducts")) {
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) {
                found = e.getAsJsonObject();
            }
        }
        return found;
    }


    private static ListView listWith(View view, String text) {
        if (view instanceof ListView && view.getVisibility() == View.VISIBLE) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    return list;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listWith(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}

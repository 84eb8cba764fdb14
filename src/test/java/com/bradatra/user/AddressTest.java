/*
 * Two tests drive the address screens against the shared server, each logging in its own buyer so
 * their stored addresses stay apart, and each ends its activities and logs out. The first presses
 * submit after each field so the form's checks fire one at a time, picks a region in the
 * three-column dialog, then saves and edits, checking both the server's stored JSON and the list's
 * adapter. The second seeds three addresses straight into the server's data, deletes one after
 * confirming, then opens the list through the router as the checkout would and picks a row to make
 * it the default.
 */
package com.bradatra.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.bradatra.bradatra.base.entities.AddressInfo;
import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView;
import com.bradatra.my.R;
import com.bradatra.seafood.AppTestSupport;
import com.bradatra.user.ui.AddressEditActivity;
import com.bradatra.user.ui.AddressListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lib.router.navigation.RouterUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Shipping addresses: the list, adding and editing with the region picker and the form's checks, deleting, and
 * choosing the default from the checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Test
    public void addWithRegionPickerAfterTheChecksThenEdit() throws Exception {
        ApiServer server = AppTestSupport.server();
        // The user id as a string is the key of this user's array under the server's addresses.
        String uid = String.valueOf(AppTestSupport.loginAs("13900000061").getUserid());
        ActivityController<AddressListActivity> list = Robolectric.buildActivity(AddressListActivity.class,
                new Intent().putExtra("from", 2)).setup();
        SuperRecyclerView rows = list.get().findViewById(R.id.superRecyclerView);
        AppTestSupport.await(() -> list.get().findViewById(R.id.txt_new_address).isShown());
        list.get().findViewById(R.id.txt_new_address).performClick();
        // Robolectric only records the intent the list started, so the edit screen is built from
        // it here.
        ActivityController<AddressEditActivity> edit = Robolectric.buildActivity(AddressEditActivity.class,
                AppTestSupport.nextStarted()).setup();
        AddressEditActivity form = edit.get();

        // name, phone, region and detail are asked for in turn; nothing is sent until all are there
        int sent = server.requests().size();
        int toasts = ShadowToast.shownToastCount();
        // Each submit from here on meets one more filled field, so each of the four presses shows
        // one toast and sends nothing.
        form.findViewById(R.id.txt_submit).performClick();
        ((EditText) form.findViewById(R.id.edit_name)).setText("李四");
        form.findViewById(R.id.txt_submit).performClick();
        ((EditText) form.findViewById(R.id.edit_phone)).setText("13912345678");
        form.findViewById(R.id.txt_submit).performClick();
        form.findViewById(R.id.ll_city).performClick();
        // Waits until the region dialog shows three list columns.
        AppTestSupport.await(() -> UserTestSupport.listsInDialog().size() == 3);
        List<ListView> columns = UserTestSupport.listsInDialog();
        // Row 1 is picked in each column in turn; the expected region text below follows from the
        // server's region data.
        UserTestSupport.choose(columns.get(0), 1);
        UserTestSupport.choose(columns.get(1), 1);
        UserTestSupport.choose(columns.get(2), 1);
        UserTestSupport.clickInDialog("确定");
        assertEquals("浙江省宁波市北仑区", ((TextView) form.findViewById(R.id.tv_city)).getText().toString());
        form.findViewById(R.id.txt_submit).performClick();
        assertEquals(toasts + 4, ShadowToast.shownToastCount());
        // The region picker's fetch is the only request the four submits leave.
        assertEquals(1, server.requests().size() - sent); // the region list only

        ((EditText) form.findViewById(R.id.edit_address)).setText("中河路8号");
        form.findViewById(R.id.txt_submit).performClick();
        // The form finishes once the save succeeds.
        AppTestSupport.await(form::isFinishing);
        // The address field stores the region text and the detail joined.
        JsonObject stored = addresses(server, uid).get(0).getAsJsonObject();
        assertEquals("浙江省宁波市北仑区中河路8号", stored.get("address").getAsString());
        assertEquals(330206, stored.get("countyId").getAsInt());
        AppTestSupport.await(() -> rows.getAdapter().getData().size() == 1);

        // edit it: the form comes filled in
        row(rows, 0).findViewById(R.id.txt_edit).performClick();
        ActivityController<AddressEditActivity> change = Robolectric.buildActivity(AddressEditActivity.class,
                AppTestSupport.nextStarted()).setup();
        assertEquals("修改地址", change.get().getTitle().toString());
        assertEquals("浙江省宁波市北仑区", ((TextView) change.get().findViewById(R.id.tv_city)).getText().toString());
        ((EditText) change.get().findViewById(R.id.edit_address)).setText("中河路10号");
        change.get().findViewById(R.id.txt_submit).performClick();
        AppTestSupport.await(change.get()::isFinishing);
        // stored was read before the edit, so this passes only if the server updates the stored
        // object in place.
        assertEquals("中河路10号", stored.get("detail").getAsString());
        // The list also shows the new detail after the edit screen closes.
        AppTestSupport.await(() -> "中河路10号".equals(((AddressInfo) rows.getAdapter().getData().get(0)).getDetail()));

        // Screens are ended newest first.
        change.pause().stop().destroy();
        edit.pause().stop().destroy();
        list.pause().stop().destroy();
        AppTestSupport.logout();
    }

    @Test
    public void deleteAfterConfirmAndChooseTheDefaultFromTheCheckout() throws Exception {
        ApiServer server = AppTestSupport.server();
        String uid = String.valueOf(AppTestSupport.loginAs("13900000062").getUserid());
        // 9101 starts as the default; the other two do not.
        JsonArray own = new JsonParser().parse("["
                + address(9101, 1, "人民路1号") + "," + address(9102, 0, "人民路2号") + "," + address(9103, 0, "人民路3号") + "]")
                .getAsJsonArray();
        // Gson's add replaces any array this user already had.
        server.data().getAsJsonObject("addresses").add(uid, own);

        ActivityController<AddressListActivity> list = Robolectric.buildActivity(AddressListActivity.class,
                new Intent().putExtra("from", 2)).setup();
        SuperRecyclerView rows = list.get().findViewById(R.id.superRecyclerView);
        AppTestSupport.await(() -> rows.getAdapter().getData().size() == 3);
        // Deletes the third row, 9103, which leaves two both in the list and on the server.
        row(rows, 2).findViewById(R.id.txt_delete).performClick();
        UserTestSupport.clickInDialog("确定");
        AppTestSupport.await(() -> rows.getAdapter().getData().size() == 2);
        assertEquals(2, addresses(server, uid).size());
        list.pause().stop().destroy();

        // the checkout asks for an address: choosing one makes it the default and goes back
        RouterUser.goPageAddress(1);
        // goPageAddress starts the activity; it is built here from the intent it recorded.
        ActivityController<AddressListActivity> choose = Robolectric.buildActivity(AddressListActivity.class,
                AppTestSupport.nextStarted()).setup();
        SuperRecyclerView choices = choose.get().findViewById(R.id.superRecyclerView);
        AppTestSupport.await(() -> choices.getAdapter().getData().size() == 2);
        row(choices, 1).performClick();
        UserTestSupport.clickInDialog("确定");
        AppTestSupport.await(choose.get()::isFinishing);
        // Choosing row 1 (9102) moves the default to it from 9101.
        assertEquals(0, addresses(server, uid).get(0).getAsJsonObject().get("isDefault").getAsInt());
        assertEquals(1, addresses(server, uid).get(1).getAsJsonObject().get("isDefault").getAsInt());

        choose.pause().stop().destroy();
        AppTestSupport.logout();
    }

    private static String address(int id, int isDefault, String detail) {
        // detail is inserted as is, so it must not contain a quote or backslash for the JSON to
        // parse.
        return "{\"id\":" + id + ",\"realname\":\"张三\",\"phone\":\"13912340000\",\"province\":\"上海市\",\"city\":\"上海市\","
                + "\"county\":\"黄浦区\",\"provinceId\":310000,\"cityId\":310100,\"countyId\":310101,\"detail\":\"" + detail
                + "\",\"address\":\"上海市上海市黄浦区" + detail + "\",\"isDefault\":" + isDefault + "}";
    }

    private static JsonArray addresses(ApiServer server, String uid) {
        // Null when the server holds no addresses for this user.
        return server.data().getAsJsonObject("addresses").getAsJsonArray(uid);
    }

    private static View row(SuperRecyclerView list, int position) throws Exception {
        RecyclerView recycler = list.getRecyclerView();
        // Scrolling first so the row is laid out and bound; the wait idles the looper until it is.
        recycler.scrollToPosition(position);
        AppTestSupport.await(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }
}

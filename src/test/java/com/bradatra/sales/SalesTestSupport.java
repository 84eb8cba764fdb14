/*
 * Creates orders on the shared server by posting forms as the seed seller, then rereads the
 * server's stored JSON to find each order's newest node; orderAt alternates those two steps,
 * posting whatever action the current state needs until the wanted state is reached. The view
 * helpers open an order's detail screen, find a card by its view type, and drive the time and
 * options pickers and toasts the screens show. Every wait goes through AppTestSupport.await, so
 * the main looper runs before views are read, and order state is always read fresh from the server
 * rather than kept here.
 */
package com.bradatra.sales;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import apiserver.SalesApi;

import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView;
import com.bradatra.bradatra.order.R;
import com.bradatra.bradatra.order.entites.ScheduleDataEntity;
import com.bradatra.bradatra.order.ui.OrderDetailsActivity;
import com.bradatra.seafood.AppTestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;


/**
 * What the salesman's trade tests share: orders the seed seller books and moves on through the server's own
 * endpoints, the order detail's cards, and the pickers and dialogs the screens open.
 */
final class SalesTestSupport {
    /**
     * Phone the seller logs in with, both in the app and for every form posted.
     */
    static final String SELLER = "13800000002";
    /**
     * Customer account named in each new appointment.
     */
    static final String CUSTOMER = "13900000001";

    /**
     * Only static members, so no instance is ever needed.
     */
    private SalesTestSupport() {
    }

    /** The server's stored order with this id. */
    static JsonObject order(int id) throws Exception {
        // Linear search of the stored orders; null when no order has this id, so openNode then
        // fails with a NullPointerException.
        for (JsonElement e : AppTestSupport.server().data().getAsJsonArray("salesOrders")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The order's newest node, the one its next action moves on. */
    static JsonObject openNode(int id) throws Exception {
        JsonArray nodes = order(id).getAsJsonArray("nodes");
        // The last entry in nodes; an order with no nodes makes this throw an
        // IndexOutOfBoundsException.
        return nodes.get(nodes.size() - 1).getAsJsonObject();
    }

    static String state(int id) throws Exception {
        JsonObject n = openNode(id);
        // Name followed by status, e.g. name "fuyan" with status 1 gives "fuyan1", the form
        // orderAt's switch matches on.
        return n.get("name").getAsString() + n.get("nodeStatus").getAsInt();
    }

    /** Posts a form to the server as the seed seller, the way the app's API client does; returns localData. */
    static JsonElement post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // fields alternate name and value; an odd count reads one past the end and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // Logs the seller in on the server again for each post, so every request carries a token
        // the server currently knows.
        String token = AppTestSupport.server().loginAs(SELLER).get("token").getAsString();
        Request request = new Request.Builder().url(AppTestSupport.server().url() + path)
                .header("hst-b2b-token", token).post(form.build()).build();
        // execute() is synchronous, so the response is complete before the server's data is read
        // again.
        String body = new OkHttpClient().newCall(request).execute().body().string();
        JsonObject answer = new JsonParser().parse(body).getAsJsonObject();
        // Any non-zero state.code fails the calling test with the path and the raw answer.
        if (answer.getAsJsonObject("state").get("code").getAsInt() != 0) {
            throw new AssertionError(path + ": " + body);
        }
        // Gson's get returns null when the answer's data has no localData.
        return answer.getAsJsonObject("data").get("localData");
    }

    /** A new appointment of the seed seller for product 201; returns the order id. */
    static int newOrder() throws Exception {
        // reservationTime is the current time in Unix seconds (milliseconds divided by 1000).
        post("flow/initV1", "productId", "201", "account", CUSTOMER, "salesUserid", "",
                "reservationTime", "" + System.currentTimeMillis() / 1000, "reservationAddress", "青岛水产市场", "remark", "");
        // The highest stored id is taken as the order just created.
        int id = 0;
        for (JsonElement e : AppTestSupport.server().data().getAsJsonArray("salesOrders")) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        return id;
    }

    /** A new order moved on, by the actions its cards post (and the customer's payments), until it is at this state. */
    static int orderAt(String state) throws Exception {
        int id = newOrder();
        // Each pass reads the state, posts the one action that state calls for, then reads it
        // again.
        while (!state(id).equals(state)) {
            String nodeId = openNode(id).get("id").getAsString();
            switch (state(id)) {
                case "yanhuo0":
                    post("flow/yanhuoV1", "id", "" + id, "nodeId", nodeId, "remark", "验货合格");
                    break;
                case "yanhuo1":
                    // earnestMoney is 3 percent of 58 × 100 = 5800, that is 174.00.
                    post("flow/baozhengjinV1?action=add", "id", "" + id, "unitPrice", "58", "productNum", "100",
                            "proportion", "3", "earnestMoney", "174.00", "unit", "31");
                    break;
                case "baozhengjin2":
                    post("flow/baozhengjinV1?action=commit", "id", "" + id, "nodeId", nodeId, "remark", "佣金到账");
                    break;
                case "fuyan0":
                    post("flow/fuyanV1?nodeStatus=1", "id", "" + id, "nodeId", nodeId, "time", "1718674200", "address", "烟台冷库");
                    break;
                case "fuyan1":
                    post("flow/fuyanV1?nodeStatus=2", "id", "" + id, "nodeId", nodeId, "remark", "复验合格");
                    break;
                case "fuyan2":
                    // paymentPrice is the full 58 × 100 = 5800.00.
                    post("flow/fuhuokuanV1?action=add", "id", "" + id, "unitPrice", "58", "productNum", "100",
                            "paymentPrice", "5800.00", "unit", "31");
                    break;
                case "fuhuokuan2":
                    post("flow/fuhuokuanV1?action=commit", "id", "" + id, "nodeId", nodeId, "remark", "货款到账");
                    break;
                default:
                    // Any state the switch does not name is treated as waiting on the customer,
                    // who pays with a voucher path made from the order id.
                    SalesApi.customerPays(AppTestSupport.server(), id, "/img/voucher" + id + ".png");
            }
        }
        return id;
    }

    static ActivityController<OrderDetailsActivity> openDetail(int orderId) throws Exception {
        // The seller is logged in before the activity is built, so its first load runs as that
        // user.
        AppTestSupport.loginAs(SELLER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderId", orderId);
        ActivityController<OrderDetailsActivity> controller = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup();
        // Returns once at least one card has loaded, not once all have.
        AppTestSupport.await(() -> cards(controller.get()).getAdapter().getData().size() > 0);
        return controller;
    }

    static SuperRecyclerView cards(OrderDetailsActivity activity) {
        return activity.findViewById(R.id.superRecyclerView);
    }

    /** The view types of the detail's cards, top to bottom. */
    static String cardTypes(OrderDetailsActivity activity) {
        // Comma-separated in adapter order, e.g. "1,3,5".
        StringBuilder types = new StringBuilder();
        for (Object item : cards(activity).getAdapter().getData()) {
            types.append(types.length() == 0 ? "" : ",").append(((ScheduleDataEntity) item).getItemType());
        }
        return types.toString();
    }

    /** The shown card of this view type (the header is row 0), once the list has it. */
    static View card(OrderDetailsActivity activity, int viewType) throws Exception {
        // The pattern matches viewType only as a whole entry: for 3 it matches "1,3,5" but not
        // "1,13".
        AppTestSupport.await(() -> cardTypes(activity).matches("(.*,)?" + viewType + "(,.*)?"));
        List<?> data = cards(activity).getAdapter().getData();
        int row = 0;
        // Row is the data index plus one because the header takes row 0; the loop keeps the last
        // match, so with several cards of one type the lowest is returned.
        for (int i = 0; i < data.size(); i++) {
            if (((ScheduleDataEntity) data.get(i)).getItemType() == viewType) {
                row = i + 1;
            }
        }
        RecyclerView list = cards(activity).getRecyclerView();
        // Copied into a final local so the lambdas below can use it.
        int position = row;
        // A holder is only bound once its row is laid out, so findViewHolderForAdapterPosition
        // stays null until the scroll takes effect.
        list.scrollToPosition(position);
        // The view type is checked too, so the wait lasts until that position is bound to the
        // wanted card.
        AppTestSupport.await(() -> list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).getItemViewType() == viewType);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }


    /** The latest dialog's window, once it shows. */
    static View dialog() throws Exception {
        // Waits until the most recent dialog is showing, then returns its window's root view.
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** Sets the shown time picker to this day and time and confirms it. */
    static void pickTime(int year, int month, int day, int hour, int minute) throws Exception {
        View root = dialog();
        // Values go in order to the visible NumberPickers found depth first, so the dialog's shown
        // columns must run year, month, day, hour, minute; hidden pickers are skipped and pickers
        // past the fifth keep their values.
        int[] values = {year, month, day, hour, minute};
        int i = 0;
        List<NumberPicker> pickers = new ArrayList<>();
        views(root, NumberPicker.class, pickers);
        for (NumberPicker picker : pickers) {
            if (picker.getVisibility() == View.VISIBLE && i < values.length) {
                picker.setValue(values[i++]);
            }
        }
        // viewWithText returns null when the dialog has no such text, which makes this throw.
        AppTestSupport.viewWithText(root, "确定").performClick();
    }

    /**
     * Depth first; a view that matches type is collected but its children are not searched.
     */
    private static <T extends View> void views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Taps the option with this text in the shown options picker, then its confirm. */
    static void choose(String text) throws Exception {
        // The list with the option is waited for as well as the dialog, since the list can fill
        // after the dialog shows.
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && listWith(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        View root = dialog();
        ListView list = listWith(root, text);
        // Every item whose text equals text is clicked, each with a freshly made item view
        // (getView with no view to reuse) and with i as both position and id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        View confirm = AppTestSupport.viewWithText(root, "确定");
        // A picker with no confirm text is left as the item click leaves it.
        if (confirm != null) {
            confirm.performClick();
        }
    }

    private static ListView listWith(View view, String text) {
        // A ListView without the text is still searched below as a ViewGroup, so a list nested
        // inside it can match.
        if (view instanceof ListView) {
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


    /** The text of the latest toast (the app's toasts show it in their own view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown since Robolectric last reset.
        if (toast == null) {
            return null;
        }
        // A plain text toast gives its text here; otherwise the first TextView of the toast's own
        // view is used.
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        List<TextView> texts = new ArrayList<>();
        views(toast.getView(), TextView.class, texts);
        return texts.isEmpty() ? null : texts.get(0).getText().toString();
    }

    static String text(View root, int id) {
        // Fails with a NullPointerException when id is absent and a ClassCastException when it is
        // not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}

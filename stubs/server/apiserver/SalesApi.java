/* Stand-in for the salesman's trade endpoints of the app's HTTP API (order list and detail, the flow of an order), on
 * the data of apiserver/sales.json: an appointment (flow/initV1) creates an order whose nodes (yuyue, yanhuo,
 * baozhengjin, fuyan, fuhuokuan, wancheng, shouhou) are kept with their states, and each flow action moves the open
 * node on; a closed order keeps its nodes and gets a "closed" card. order/getDetailV1 answers the salesman of the order
 * and hands other callers on to the endpoint registered there before (the buyer's). */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class SalesApi {
    static final int PAGE_SIZE = 10;
    /** The steps of the step strip, as the app's EOrderNodeStatus names them. */
    private static final String[] STEPS = {"yuyue", "yanhuo", "baozhengjin", "fuyan", "fuhuokuan", "wancheng"};
    private static final String[] STEP_NAMES = {"预约", "验货", "佣金", "复验货", "付货款", "完成"};

    private final ApiServer server;

    private SalesApi(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        server.addSeed("/apiserver/sales.json");
        SalesApi api = new SalesApi(server);
        ApiServer.Handler earlierDetail = server.handler("order/getDetailV1");
        server.route("order/getListV1", true, api::list);
        server.route("order/getDetailV1", true, c -> {
            JsonObject order = api.find(c.param("id"));
            if (order != null && api.isSalesman(c, order)) {
                return api.detail(order);
            }
            if (earlierDetail != null) {
                return earlierDetail.handle(c);
            }
            throw new ApiServer.ApiError(3, "订单不存在");
        });
        server.route("flow/initV1", true, api::init);
        server.route("flow/setFlowNodeInfoV1", true, api::setTime);
        server.route("flow/yanhuoV1", true, c -> api.inspect(c));
        server.route("flow/baozhengjinV1", true, c -> "commit".equals(c.param("action")) ? api.commitCommission(c) : api.addCommission(c));
        server.route("flow/fuyanV1", true, c -> "2".equals(c.param("nodeStatus")) ? api.passReinspection(c) : api.bookReinspection(c));
        server.route("flow/fuhuokuanV1", true, c -> "commit".equals(c.param("action")) ? api.commitPayment(c) : api.addPayment(c));
        server.route("flow/consultV1", true, c -> "1".equals(c.param("nodeStatus")) ? api.close(c) : api.negotiate(c));
        server.route("flow/getConsultInfoV1", true, api::consultInfo);
        server.route("flow/shouhouV1", true, api::afterSales);
        server.route("product/getProductTotalMoneyV1", true, api::totalMoney);
    }

    private JsonArray orders() {
        return server.data().getAsJsonArray("salesOrders");
    }

    // ---------------------------------------------------------------- list

    /** The caller's orders, newest first, a page after lastId; node "wancheng" or "shouhou" keeps orders at that node. */
    private JsonElement list(ApiServer.Call c) {
        String node = c.param("node") == null ? "" : c.param("node");
        int lastId = intParam(c, "lastId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : orders()) {
            JsonObject o = e.getAsJsonObject();
            boolean atNode = node.isEmpty() || (!closed(o) && node.equals(open(o).get("name").getAsString()));
            if (isSalesman(c, o) && atNode && (lastId <= 0 || o.get("id").getAsInt() < lastId)) {
                found.add(o);
            }
        }
        found.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        JsonArray list = new JsonArray();
        for (int i = 0; i < found.size() && i < PAGE_SIZE; i++) {
            list.add(listRow(found.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("isEnd", found.size() > PAGE_SIZE ? 0 : 1);
        return answer;
    }

    private JsonObject listRow(JsonObject o) {
        JsonObject p = product(o.get("productId").getAsInt());
        JsonObject open = open(o);
        JsonObject row = new JsonObject();
        row.add("id", o.get("id"));
        row.add("account", o.get("account"));
        row.add("createdAt", o.get("createdAt"));
        row.add("image", firstImage(p));
        row.add("title", p.get("title"));
        row.add("price", p.getAsJsonObject("price").get("value"));
        row.addProperty("unitName", priceUnitName(p));
        row.addProperty("scheduleTotal", STEPS.length);
        row.addProperty("schedule", reachedSteps(o));
        JsonObject nodeInfo = new JsonObject();
        nodeInfo.addProperty("nodeStatus", closed(o) ? 9 : open.get("nodeStatus").getAsInt());
        row.add("nodeInfo", nodeInfo);
        row.add("name", open.get("name"));
        row.addProperty("cname", STEP_NAMES[indexOf(open.get("name").getAsString())]);
        return row;
    }

    // ---------------------------------------------------------------- detail

    /** The step strip, one card a node (the open node of a closed order gives way to the closed card), product and order. */
    private JsonObject detail(JsonObject o) {
        JsonArray group = new JsonArray();
        for (int i = 0; i < STEPS.length; i++) {
            JsonObject step = new JsonObject();
            step.addProperty("des", STEP_NAMES[i]);
            step.addProperty("isChecked", node(o, STEPS[i]) != null);
            group.add(step);
        }
        JsonObject schedule = new JsonObject();
        schedule.add("scheduleGroup", group);

        JsonArray cards = new JsonArray();
        JsonArray nodes = o.getAsJsonArray("nodes");
        int shown = closed(o) ? nodes.size() - 1 : nodes.size();
        for (int i = 0; i < shown; i++) {
            cards.add(card(o, nodes.get(i).getAsJsonObject()));
        }
        if (closed(o)) {
            JsonObject closedNode = new JsonObject();
            closedNode.addProperty("id", 0);
            closedNode.addProperty("name", "closed");
            closedNode.addProperty("nodeStatus", 0);
            closedNode.add("time", o.get("closeTime"));
            closedNode.add("remark", o.get("closeRemark"));
            cards.add(card(o, closedNode));
        }

        JsonObject p = product(o.get("productId").getAsInt());
        JsonObject product = new JsonObject();
        product.add("id", p.get("id"));
        product.add("image", firstImage(p));
        product.add("title", p.get("title"));
        product.add("price", p.getAsJsonObject("price").get("value"));
        product.addProperty("unitName", priceUnitName(p));
        product.add("unit", p.getAsJsonObject("price").get("unitId"));

        JsonObject order = new JsonObject();
        order.add("id", o.get("id"));
        order.addProperty("title", closed(o) ? "交易已关闭" : title(open(o)));

        JsonObject d = new JsonObject();
        d.add("schedule", schedule);
        d.add("scheduleData", cards);
        d.add("product", product);
        d.add("order", order);
        return d;
    }

    private JsonObject card(JsonObject o, JsonObject n) {
        JsonObject nodeInfo = new JsonObject();
        nodeInfo.add("id", n.get("id"));
        nodeInfo.add("orderId", o.get("id"));
        nodeInfo.addProperty("userid", customerId(o));
        nodeInfo.addProperty("remark", text(n, "remark"));
        nodeInfo.addProperty("afterSales", n.has("afterSales") && n.get("afterSales").getAsBoolean());

        JsonObject show = new JsonObject();
        for (String field : new String[]{"remark", "earnestMoney", "paymentPrice", "reason", "reservationTime", "time",
                "address", "rate", "url"}) {
            show.addProperty(field, text(n, field));
        }
        show.addProperty("closeTime", text(n, "time"));
        show.addProperty("showPayType", !text(n, "url").isEmpty());
        show.addProperty("userInfo", customer(o));
        show.addProperty("chuYanAddress", text(node(o, "yuyue"), "address"));

        JsonObject sales = new JsonObject();
        sales.add("nodeInfo", nodeInfo);
        sales.add("show", show);
        sales.add("userInfo", new JsonObject());
        JsonObject detail = new JsonObject();
        detail.add("sales", sales);

        JsonObject card = new JsonObject();
        card.add("name", n.get("name"));
        card.add("nodeStatus", n.get("nodeStatus"));
        card.addProperty("title", title(n));
        card.add("time", n.get("time"));
        card.addProperty("showConsult", n.has("consult"));
        card.add("detail", detail);
        return card;
    }

    private static String title(JsonObject n) {
        int s = n.get("nodeStatus").getAsInt();
        switch (n.get("name").getAsString()) {
            case "yuyue":
                return "预约验货";
            case "yanhuo":
                return s == 0 ? "待验货" : s == 1 ? "已验货" : "验货完成";
            case "baozhengjin":
                return s == 0 ? "待支付佣金" : s == 2 ? "佣金已支付" : "佣金已确认";
            case "fuyan":
                return s == 0 ? "待预约复验货" : s == 1 ? "待复验货" : s == 2 ? "已复验货" : "复验货完成";
            case "fuhuokuan":
                return s == 0 ? "待支付货款" : s == 2 ? "货款已支付" : "货款已确认";
            case "wancheng":
                return "交易完成";
            case "shouhou":
                return "退款/售后";
            default:
                return "交易已关闭";
        }
    }

    // ---------------------------------------------------------------- flow

    /** A new order for the caller's customer: booked (yuyue), then due for inspection (yanhuo). */
    private JsonElement init(ApiServer.Call c) {
        JsonObject p = product(intParam(c, "productId"));
        if (p.get("status").getAsInt() != 1) {
            throw new ApiServer.ApiError(3, "商品未在售");
        }
        String account = c.param("account") == null ? "" : c.param("account").trim();
        if (!account.matches("1\\d{10}")) {
            throw new ApiServer.ApiError(3, "手机号格式错误");
        }
        int id = 0;
        for (JsonElement e : orders()) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id + 1);
        o.add("salesUserid", c.user.get("userid"));
        o.addProperty("account", account);
        o.add("productId", p.get("id"));
        o.addProperty("createdAt", now());
        o.addProperty("closed", false);
        o.add("nodes", new JsonArray());
        orders().add(o);
        JsonObject yuyue = addNode(o, "yuyue", 1);
        String time = reservationTime(c, "reservationTime");
        yuyue.addProperty("reservationTime", time);
        yuyue.addProperty("address", text(c, "reservationAddress"));
        yuyue.addProperty("remark", text(c, "remark"));
        addNode(o, "yanhuo", 0).addProperty("reservationTime", time);
        return new JsonObject();
    }

    /** Moves the inspection appointment (node yanhuo, shown on the booking too) or the re-inspection time (fuyan). */
    private JsonElement setTime(ApiServer.Call c) {
        JsonObject o = own(c);
        JsonObject n = nodeById(o, intParam(c, "nodeId"));
        String time = reservationTime(c, "reservationTime");
        n.addProperty("reservationTime", time);
        if ("yanhuo".equals(n.get("name").getAsString())) {
            node(o, "yuyue").addProperty("reservationTime", time);
        }
        return new JsonObject();
    }

    private JsonElement inspect(ApiServer.Call c) {
        JsonObject o = own(c);
        JsonObject n = step(o, intParam(c, "nodeId"), "yanhuo", 0, 1);
        n.addProperty("remark", text(c, "remark"));
        return detail(o);
    }

    /** The commission request: the inspection is done, the commission waits for the customer's payment. */
    private JsonElement addCommission(ApiServer.Call c) {
        JsonObject o = own(c);
        step(o, openId(o), "yanhuo", 1, 2);
        JsonObject n = addNode(o, "baozhengjin", 0);
        n.addProperty("earnestMoney", money(c, "earnestMoney"));
        n.addProperty("rate", new BigDecimal(number(c, "proportion")).stripTrailingZeros().toPlainString() + "%");
        n.addProperty("unitPrice", money(c, "unitPrice"));
        n.addProperty("productNum", number(c, "productNum"));
        n.addProperty("unit", text(c, "unit"));
        return detail(o);
    }

    private JsonElement commitCommission(ApiServer.Call c) {
        JsonObject o = own(c);
        step(o, intParam(c, "nodeId"), "baozhengjin", 2, 3).addProperty("remark", required(c, "remark"));
        addNode(o, "fuyan", 0);
        return detail(o);
    }

    private JsonElement bookReinspection(ApiServer.Call c) {
        JsonObject o = own(c);
        JsonObject n = step(o, intParam(c, "nodeId"), "fuyan", 0, 1);
        n.addProperty("reservationTime", reservationTime(c, "time"));
        n.addProperty("address", required(c, "address"));
        return detail(o);
    }

    private JsonElement passReinspection(ApiServer.Call c) {
        JsonObject o = own(c);
        step(o, intParam(c, "nodeId"), "fuyan", 1, 2).addProperty("remark", required(c, "remark"));
        return detail(o);
    }

    /** The goods payment request: the re-inspection is done, the payment waits for the customer. */
    private JsonElement addPayment(ApiServer.Call c) {
        JsonObject o = own(c);
        step(o, openId(o), "fuyan", 2, 3);
        JsonObject n = addNode(o, "fuhuokuan", 0);
        n.addProperty("paymentPrice", money(c, "paymentPrice"));
        n.addProperty("unitPrice", money(c, "unitPrice"));
        n.addProperty("productNum", number(c, "productNum"));
        n.addProperty("unit", text(c, "unit"));
        return detail(o);
    }

    private JsonElement commitPayment(ApiServer.Call c) {
        JsonObject o = own(c);
        step(o, intParam(c, "nodeId"), "fuhuokuan", 2, 3).addProperty("remark", required(c, "remark"));
        addNode(o, "wancheng", 1);
        return detail(o);
    }

    /** A negotiation proposal, kept on the newest node of that name (replacing an earlier one) as its record. */
    private JsonElement negotiate(ApiServer.Call c) {
        JsonObject o = own(c);
        if (closed(o)) {
            throw new ApiServer.ApiError(4, "交易已关闭");
        }
        JsonObject n = node(o, text(c, "node"));
        if (n == null) {
            throw new ApiServer.ApiError(4, "订单状态已变化");
        }
        JsonObject consult = new JsonObject();
        consult.add("id", n.get("id"));
        consult.addProperty("createdAt", now());
        consult.addProperty("info", required(c, "info"));
        consult.addProperty("earnestMoney", text(c, "earnestMoney"));
        consult.addProperty("paymentPrice", text(c, "paymentPrice"));
        n.add("consult", consult);
        return detail(o);
    }

    private JsonElement consultInfo(ApiServer.Call c) {
        JsonObject n = nodeById(own(c), intParam(c, "nodeId"));
        if (!n.has("consult")) {
            throw new ApiServer.ApiError(3, "暂无协商记录");
        }
        return n.get("consult");
    }

    private JsonElement close(ApiServer.Call c) {
        JsonObject o = own(c);
        String name = open(o).get("name").getAsString();
        if (closed(o) || name.equals("wancheng") || name.equals("shouhou")) {
            throw new ApiServer.ApiError(4, "订单状态已变化");
        }
        o.addProperty("closed", true);
        o.addProperty("closeRemark", required(c, "info"));
        o.addProperty("closeTime", now());
        return detail(o);
    }

    private JsonElement afterSales(ApiServer.Call c) {
        JsonObject o = own(c);
        JsonObject done = step(o, openId(o), "wancheng", 1, 1);
        done.addProperty("afterSales", true);
        JsonObject n = addNode(o, "shouhou", 0);
        n.addProperty("reason", text(c, "reason"));
        n.addProperty("earnestMoney", text(c, "earnestMoney"));
        n.addProperty("paymentPrice", text(c, "paymentPrice"));
        return detail(o);
    }

    /** The goods total (amount × price) and the commission on it (rate %), both to the cent. */
    private JsonElement totalMoney(ApiServer.Call c) {
        product(intParam(c, "productId"));
        BigDecimal total = new BigDecimal(number(c, "amount")).multiply(new BigDecimal(number(c, "price")));
        BigDecimal commission = total.multiply(new BigDecimal(number(c, "rate"))).divide(new BigDecimal(100));
        JsonObject answer = new JsonObject();
        answer.addProperty("productMoney", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        answer.addProperty("earnestMoney", commission.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return answer;
    }

    /** The payment of the open commission or goods payment node arriving from the customer, with its voucher. */
    public static void customerPays(ApiServer server, int orderId, String voucher) {
        synchronized (server) {
            JsonObject o = new SalesApi(server).find("" + orderId);
            JsonObject n = open(o);
            if (n.get("nodeStatus").getAsInt() != 0 || !(n.get("name").getAsString().equals("baozhengjin")
                    || n.get("name").getAsString().equals("fuhuokuan"))) {
                throw new IllegalStateException("order " + orderId + " waits for no payment");
            }
            n.addProperty("nodeStatus", 2);
            n.addProperty("url", voucher);
            n.addProperty("time", now());
        }
        // the real server tells the parties of the order that its state changed
        server.pushToSockets("{\"event\":\"Fs\",\"mate\":{\"id\":\"" + orderId + "\"}}");
    }

    // ---------------------------------------------------------------- orders and nodes

    private JsonObject find(String id) {
        for (JsonElement e : orders()) {
            if (String.valueOf(e.getAsJsonObject().get("id").getAsInt()).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isSalesman(ApiServer.Call c, JsonObject o) {
        return c.user != null && o.get("salesUserid").getAsInt() == c.user.get("userid").getAsInt();
    }

    /** The caller's order named by the id parameter. */
    private JsonObject own(ApiServer.Call c) {
        JsonObject o = find(c.param("id"));
        if (o == null || !isSalesman(c, o)) {
            throw new ApiServer.ApiError(3, "订单不存在");
        }
        return o;
    }

    private static boolean closed(JsonObject o) {
        return o.get("closed").getAsBoolean();
    }

    /** The newest node: the one the next action moves on. */
    private static JsonObject open(JsonObject o) {
        JsonArray nodes = o.getAsJsonArray("nodes");
        return nodes.get(nodes.size() - 1).getAsJsonObject();
    }

    private static int openId(JsonObject o) {
        return open(o).get("id").getAsInt();
    }

    /** The newest node of this name, or null. */
    private static JsonObject node(JsonObject o, String name) {
        JsonObject found = null;
        for (JsonElement e : o.getAsJsonArray("nodes")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                found = e.getAsJsonObject();
            }
        }
        return found;
    }

    private static JsonObject nodeById(JsonObject o, int nodeId) {
        for (JsonElement e : o.getAsJsonArray("nodes")) {
            if (e.getAsJsonObject().get("id").getAsInt() == nodeId) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiError(3, "节点不存在");
    }

    /** Moves the open node, which must be node nodeId of this name in state from, to state to. */
    private static JsonObject step(JsonObject o, int nodeId, String name, int from, int to) {
        JsonObject n = open(o);
        if (closed(o) || n.get("id").getAsInt() != nodeId || !n.get("name").getAsString().equals(name)
                || n.get("nodeStatus").getAsInt() != from) {
            throw new ApiServer.ApiError(4, "订单状态已变化");
        }
        n.addProperty("nodeStatus", to);
        n.addProperty("time", now());
        return n;
    }

    private JsonObject addNode(JsonObject o, String name, int status) {
        int id = 0;
        for (JsonElement e : orders()) {
            for (JsonElement n : e.getAsJsonObject().getAsJsonArray("nodes")) {
                id = Math.max(id, n.getAsJsonObject().get("id").getAsInt());
            }
        }
        JsonObject n = new JsonObject();
        n.addProperty("id", id + 1);
        n.addProperty("name", name);
        n.addProperty("nodeStatus", status);
        n.addProperty("time", now());
        o.getAsJsonArray("nodes").add(n);
        return n;
    }

    private static int reachedSteps(JsonObject o) {
        int reached = 0;
        for (String step : STEPS) {
            if (node(o, step) != null) {
                reached++;
            }
        }
        return reached;
    }

    private static int indexOf(String name) {
        for (int i = 0; i < STEPS.length; i++) {
            if (STEPS[i].equals(name)) {
                return i;
            }
        }
        return STEPS.length - 1;
    }

    // ---------------------------------------------------------------- customer and product

    private JsonObject user(String account) {
        for (JsonElement e : server.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("account").getAsString().equals(account)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private int customerId(JsonObject o) {
        JsonObject u = user(o.get("account").getAsString());
        return u == null ? 0 : u.get("userid").getAsInt();
    }

    /** The customer as one line: name and phone for a known user, else the phone. */
    private String customer(JsonObject o) {
        String account = o.get("account").getAsString();
        JsonObject u = user(account);
        return u == null ? account : u.get("realname").getAsString() + " " + account;
    }

    private JsonObject product(int id) {
        for (JsonElement e : server.data().getAsJsonArray("sellerProducts")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiError(3, "商品不存在");
    }

    private static JsonElement firstImage(JsonObject p) {
        JsonArray images = p.getAsJsonArray("imgList");
        return images.size() == 0 ? new JsonPrimitive("") : images.get(0);
    }

    private String priceUnitName(JsonObject p) {
        String unitId = p.getAsJsonObject("price").get("unitId").getAsString();
        for (JsonElement e : server.data().getAsJsonObject("productUnits").getAsJsonArray("productPrice")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(unitId)) {
                return e.getAsJsonObject().get("unit").getAsString();
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- values

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A time in Unix seconds as the cards show it and the app posts it back ("yyyy-MM-dd HH:mm"), or "" for none. */
    private static String reservationTime(ApiServer.Call c, String name) {
        long seconds;
        try {
            seconds = Long.parseLong(text(c, name));
        } catch (NumberFormatException e) {
            throw new ApiServer.ApiError(3, name + " 格式错误");
        }
        return seconds <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    private static String text(ApiServer.Call c, String name) {
        return c.param(name) == null ? "" : c.param(name).trim();
    }

    private static String text(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? "" : o.get(name).getAsString();
    }

    private static String required(ApiServer.Call c, String name) {
        String v = text(c, name);
        if (v.isEmpty()) {
            throw new ApiServer.ApiError(3, name + " 不能为空");
        }
        return v;
    }

    private static String number(ApiServer.Call c, String name) {
        String v = text(c, name);
        try {
            return new BigDecimal(v).toPlainString();
        } catch (NumberFormatException e) {
            throw new ApiServer.ApiError(3, name + " 格式错误");
        }
    }

    private static String money(ApiServer.Call c, String name) {
        return new BigDecimal(number(c, name)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static int intParam(ApiServer.Call c, String name) {
        String v = c.param(name);
        try {
            return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new ApiServer.ApiError(3, name + " 格式错误");
        }
    }
}

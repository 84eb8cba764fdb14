/* Stand-in for the API server's buyer order endpoints (checkout buy info, placing standard and partner orders for
 * WeChat / Alipay, the buyer's trade list and detail, continued payment) and for the card payment service the
 * com.lib.hupo module calls (verification and payment addresses, the card wallet). The card service's own web pages
 * (verification and payment) are served by a second small MockWebServer on 127.0.0.1, as they live on the card
 * service's host: each page's link completes the step on the server and redirects back into the app. Data: the
 * "orders", "orderProducts", "orderAddresses" and "hupoCards" entries of apiserver/order.json ("orderStockLots" holds
 * stock lots for the order tests, served by them where the product module's stock list is not in the build). */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Serves the buyer order routes over the shared JSON data that server.data() holds, above all its
 * "orders" array. Each placing route works in two steps: placeOrder or placePartnerOrder builds
 * the order through newOrder and appends it with store, then wechat, alipay or cardPayAddress
 * turns the stored order into the payment answer. The trade list, detail and continued payment
 * read those same order objects back, filtered by the caller's account. Card verification and
 * payment run on a second MockWebServer, started lazily by cardPages(); one-time tickets there map
 * a page address to a step, account and order. Opening a page's done link marks the user verified
 * or the order paid, then redirects to the app.
 */
final class OrderApi {
    /** Orders a page of the trade list holds. */
    static final int PAGE_SIZE = 5;
    /** Where the card service's pages lead back into the app (HuPoPayWebActivity intercepts them). */
    static final String RETURN_VERIFIED = "chuantonghstappseafood://com.bradatra.seafood/hupo/verified";
    /**
     * The paid redirect appends "?orderId=<id>" to this address.
     */
    static final String RETURN_PAID = "chuantonghstappseafood://com.bradatra.seafood/hupo/paid";

    /**
     * Holds the routes and the shared data; CardPages locks on this object before it reads or
     * changes that data from the web server's own threads.
     */
    private final ApiServer server;
    /**
     * Null until the first card route needs it, so the extra web server starts only then.
     */
    private CardPages cardPages;

    private OrderApi(ApiServer server) {
        this.server = server;
    }

    /**
     * The card order routes run cardChecked before placing, so an unverified user gets an error
     * and no order is stored.
     */
    static void register(ApiServer server) {
        server.addSeed("/apiserver/order.json");
        OrderApi api = new OrderApi(server);
        server.route("order/getOnlineBuyInfoV1", true, api::buyInfo);
        server.route("order/setOrderOnlineBuyV1", true, c -> api.wechat(api.placeOrder(c, "微信支付")));
        server.route("order/setOnlineBuyAliPayV1", true, c -> api.alipay(api.placeOrder(c, "支付宝支付")));
        server.route("order/setPartnerOrderOnlineBuyV1", true, c -> api.wechat(api.placePartnerOrder(c, "微信支付")));
        server.route("order/setPartnerOnlineBuyAliPayV1", true, c -> api.alipay(api.placePartnerOrder(c, "支付宝支付")));
        server.route("order/getListAppV1", true, api::list);
        server.route("order/getDetailV1", true, api::detail);
        server.route("order/SetContinuePayWechatV1", true, c -> api.wechat(api.continuePay(c, "微信支付")));
        server.route("order/setContinuePayAlipayV1", true, c -> api.alipay(api.continuePay(c, "支付宝支付")));
        server.route("hupo/setVerifiedV1", true, api::cardVerifyAddress);
        server.route("hupo/setOrderOnlineBuyV1", true, c -> api.cardPayAddress(api.placeOrder(api.cardChecked(c), "银行卡支付")));
        server.route("hupo/setPartnerOrderOnlineBuyV1", true, c -> api.cardPayAddress(api.placePartnerOrder(api.cardChecked(c), "银行卡支付")));
        server.route("hupo/getCardListV1", true, api::cards);
    }

    // ---------------------------------------------------------------- checkout

    /** GET: the product's buy terms and the user's default address; POST with buyInfo: also the partner's bought lots priced. */
    private JsonElement buyInfo(ApiServer.Call c) {
        // intParam fails with ApiError 3 on a missing or non-numeric id, and product fails when no
        // data list has the id.
        JsonObject product = product(intParam(c, "productId"));
        JsonObject buyInfo = new JsonObject();
        buyInfo.addProperty("expressName", product.get("expressName").getAsString());
        buyInfo.addProperty("expressPrice", product.get("expressPrice").getAsDouble());
        buyInfo.addProperty("unit", product.get("unit").getAsString());
        buyInfo.addProperty("unitName", product.get("unitName").getAsString());
        buyInfo.addProperty("price", product.get("price").getAsString());
        buyInfo.addProperty("productId", product.get("id").getAsString());
        buyInfo.addProperty("earnestMoneyRate", product.get("earnestMoneyRate").getAsDouble());
        JsonObject info = new JsonObject();
        info.add("buyInfo", buyInfo);
        info.add("productInfo", productInfo(product));
        // The androidAddress key is left out entirely when the user has no address.
        JsonObject address = defaultAddress(c.user);
        if (address != null) {
            info.add("androidAddress", address);
        }
        // buyInfo is a JSON array given as text; boughtList throws when no lot has a positive
        // amount, so that POST fails the whole call.
        if (c.param("buyInfo") != null) {
            info.add("boughtList", boughtList(product, new JsonParser().parse(c.param("buyInfo")).getAsJsonArray()));
        }
        return info;
    }

    /**
     * product() sets every one of these keys, so each is copied as product() normalised it, with
     * price as a two-decimal string.
     */
    private static JsonObject productInfo(JsonObject product) {
        JsonObject p = new JsonObject();
        for (String key : new String[]{"id", "title", "image", "price", "unit", "unitName", "addPriceInfo"}) {
            p.add(key, product.get(key));
        }
        return p;
    }

    /** The lots with an amount, each priced at its own price, plus the product's extra charge a unit as the "other" money. */
    private static JsonObject boughtList(JsonObject product, JsonArray lots) {
        JsonArray list = new JsonArray();
        double productMoney = 0;
        double amountSum = 0;
        for (JsonElement e : lots) {
            JsonObject lot = e.getAsJsonObject();
            double amount = lot.get("amount").getAsDouble();
            // Lots with a zero or negative amount are dropped, so they add neither a line nor
            // money.
            if (amount <= 0) {
                continue;
            }
            JsonObject line = new JsonObject();
            line.addProperty("id", lot.get("id").getAsInt());
            line.addProperty("price", lot.get("price").getAsString());
            line.addProperty("amount", amount);
            list.add(line);
            // Example: lots {id 1, price "12.50", amount 2} and {id 2, price "10", amount 0} with
            // addPrice "1.5" give one line, productMoney 25, amountSum 2, otherMoney "3.00" and
            // actualMoney "28.00".
            productMoney += amount * Double.parseDouble(lot.get("price").getAsString());
            amountSum += amount;
        }
        if (list.size() == 0) {
            throw new ApiServer.ApiError(3, "请选择购买的商品数量");
        }
        // addPrice is stored as text by product(); getAsDouble parses it.
        double otherMoney = amountSum * product.get("addPrice").getAsDouble();
        JsonObject bought = new JsonObject();
        bought.add("list", list);
        bought.addProperty("productMoney", money(productMoney));
        bought.addProperty("otherMoney", money(otherMoney));
        bought.addProperty("actualMoney", money(productMoney + otherMoney));
        return bought;
    }

    /** A standard order: the product at its price times the number, the commission rate on it, and the express fee. */
    private JsonObject placeOrder(ApiServer.Call c, String paymentMethod) {
        JsonObject product = product(intParam(c, "productId"));
        // intParam truncates, so "2.9" orders 2.
        int number = intParam(c, "number");
        if (number <= 0) {
            throw new ApiServer.ApiError(3, "请选择购买数量");
        }
        // Built only after the number check; newOrder still refuses an empty address before an id
        // is taken.
        JsonObject order = newOrder(c, product, paymentMethod);
        double price = product.get("price").getAsDouble();
        double goods = price * number;
        double rate = product.get("earnestMoneyRate").getAsDouble();
        // The rate is a percentage of the goods. Example: price 20.00, number 3, rate 5 and
        // express 8 give goods 60, earnest 3 and total "71.00".
        double earnest = goods * rate / 100;
        // A negative express price counts as 0.
        double express = Math.max(0, product.get("expressPrice").getAsDouble());
        order.addProperty("number", String.valueOf(number));
        order.addProperty("addressId", c.param("addressId"));
        order.addProperty("productTotalPrice", money(goods));
        // A whole rate is written without decimals: 5.0 becomes "5", while 2.5 stays "2.5".
        order.addProperty("earnestMoneyRate", rate == Math.rint(rate) ? String.valueOf((long) rate) : String.valueOf(rate));
        order.addProperty("earnestMoney", money(earnest));
        order.addProperty("expressPrice", money(express));
        order.addProperty("otherPrice", "0.00");
        order.addProperty("totalPrice", money(goods + earnest + express));
        return store(order);
    }

    /** A partner's order: the lots of buyInfo ([{id, price, amount}]) as the checkout priced them. */
    private JsonObject placePartnerOrder(ApiServer.Call c, String paymentMethod) {
        // Only users whose partner flag is 1 may order by lots.
        if (c.user.get("partner").getAsInt() != 1) {
            throw new ApiServer.ApiError(3, "仅合作伙伴可按库存下单");
        }
        JsonObject product = product(intParam(c, "productId"));
        String lots = c.param("buyInfo");
        if (lots == null || lots.isEmpty()) {
            throw new ApiServer.ApiError(3, "请选择购买的商品数量");
        }
        // Priced by the same boughtList as the checkout POST, so the order's totals match what the
        // checkout showed.
        JsonObject bought = boughtList(product, new JsonParser().parse(lots).getAsJsonArray());
        JsonObject order = newOrder(c, product, paymentMethod);
        JsonArray boughtList = new JsonArray();
        double number = 0;
        for (JsonElement e : bought.getAsJsonArray("list")) {
            JsonObject line = new JsonObject();
            line.addProperty("price", e.getAsJsonObject().get("price").getAsString());
            // Amounts were stored as doubles, so an amount of 2 reads back as "2.0"; amounts of 2
            // and 1.5 give the number "3.5".
            line.addProperty("amount", e.getAsJsonObject().get("amount").getAsString());
            boughtList.add(line);
            number += e.getAsJsonObject().get("amount").getAsDouble();
        }
        order.add("boughtList", boughtList);
        order.addProperty("number", String.valueOf(number));
        order.addProperty("productTotalPrice", bought.get("productMoney").getAsString());
        // Partner orders carry no earnest money or express fee; the extra charge per unit becomes
        // otherPrice.
        order.addProperty("earnestMoneyRate", "0");
        order.addProperty("earnestMoney", "0.00");
        order.addProperty("expressPrice", "0.00");
        order.addProperty("otherPrice", bought.get("otherMoney").getAsString());
        order.addProperty("totalPrice", bought.get("actualMoney").getAsString());
        return store(order);
    }

    /** The fields every order has; it waits for the goods payment (node fuhuokuan, pay status 1). */
    private JsonObject newOrder(ApiServer.Call c, JsonObject product, String paymentMethod) {
        // A missing or blank shipping address fails before any id is used.
        String address = c.param("shippingAddress");
        if (address == null || address.trim().isEmpty()) {
            throw new ApiServer.ApiError(3, "请选择收货地址");
        }
        // The derived fuhuokuanId "F"+id and transactionId "T"+id are what continuePay and the
        // payment answers look orders up by.
        long id = nextOrderId();
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("account", c.user.get("account").getAsString());
        order.addProperty("productId", product.get("id").getAsInt());
        order.addProperty("title", product.get("title").getAsString());
        order.addProperty("image", product.get("image").getAsString());
        order.addProperty("price", product.get("price").getAsString());
        order.addProperty("unitName", product.get("unitName").getAsString());
        order.addProperty("addPriceInfo", product.get("addPriceInfo").getAsString());
        // Node fuhuokuan with payStatus 1 is the unpaid state that continuePay requires and the
        // list's "unpay" filter matches.
        order.addProperty("name", "fuhuokuan");
        order.addProperty("cname", "付货款");
        order.addProperty("payStatus", 1);
        order.addProperty("schedule", 5);
        order.addProperty("scheduleTotal", 6);
        order.addProperty("fuhuokuanId", "F" + id);
        order.addProperty("transactionId", "T" + id);
        // Formatted in the JVM's default time zone.
        order.addProperty("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        order.addProperty("paymentMethod", paymentMethod);
        order.addProperty("expressMethod", product.get("expressName").getAsString());
        order.addProperty("shippingRealname", c.param("shippingRealname"));
        order.addProperty("shippingPhone", c.param("shippingPhone"));
        order.addProperty("shippingAddress", address);
        return order;
    }

    private JsonObject store(JsonObject order) {
        // Appends the live object to the shared array, so the list, detail and card pages see it
        // at once.
        server.data().getAsJsonArray("orders").add(order);
        return order;
    }

    private long nextOrderId() {
        // Ids continue after the largest existing one and are at least 30001; with orders 30004
        // and 29000 the next id is 30005.
        long id = 30000;
        for (JsonElement e : server.data().getAsJsonArray("orders")) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
        }
        return id + 1;
    }

    // ---------------------------------------------------------------- payment hand-off

    /** What the app hands to the WeChat app for this order. */
    private JsonElement wechat(JsonObject order) {
        JsonObject pay = new JsonObject();
        // The WeChat fields are fixed text except prepayid, a random 32-hex-digit noncestr and a
        // timestamp in seconds.
        pay.addProperty("appid", "wx-standin");
        pay.addProperty("partnerid", "1900000000");
        pay.addProperty("prepayid", "wx" + order.get("fuhuokuanId").getAsString());
        pay.addProperty("package", "Sign=WXPay");
        pay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // sign is the hex String.hashCode of fuhuokuanId followed by totalPrice.
        pay.addProperty("sign", Integer.toHexString((order.get("fuhuokuanId").getAsString() + order.get("totalPrice").getAsString()).hashCode()));
        JsonObject info = new JsonObject();
        info.addProperty("orderId", order.get("id").getAsLong());
        info.add("payInfo", pay);
        return info;
    }

    /** The order string the app hands to the Alipay app for this order. */
    private JsonElement alipay(JsonObject order) {
        JsonObject info = new JsonObject();
        info.addProperty("orderId", order.get("id").getAsLong());
        // A query string naming the order by its fuhuokuanId and carrying the total unchanged.
        info.addProperty("payInfo", "app_id=alipay-standin&out_trade_no=" + order.get("fuhuokuanId").getAsString()
                + "&total_amount=" + order.get("totalPrice").getAsString());
        return info;
    }

    /** The user's unpaid goods payment fuhuokuanId, paid now by another app. */
    private JsonObject continuePay(ApiServer.Call c, String paymentMethod) {
        String fuhuokuanId = c.param("fuhuokuanId");
        // Looks only among the caller's own orders, so another user's fuhuokuanId counts as not
        // found.
        for (JsonObject order : ordersOf(c.user)) {
            if (order.get("fuhuokuanId").getAsString().equals(fuhuokuanId)) {
                // Orders past the goods-payment node, or already paid (the card pay page sets
                // payStatus 3), are refused.
                if (!order.get("name").getAsString().equals("fuhuokuan") || order.get("payStatus").getAsInt() != 1) {
                    throw new ApiServer.ApiError(3, "该订单无需付款");
                }
                // The new payment method is written onto the stored order before the payment
                // answer is built from it.
                order.addProperty("paymentMethod", paymentMethod);
                return order;
            }
        }
        throw new ApiServer.ApiError(3, "订单不存在");
    }

    // ---------------------------------------------------------------- trades

    /** The user's orders, newest first, after lastId, filtered by node: "" all, "unpay" goods payments not yet paid, else that node. */
    private JsonElement list(ApiServer.Call c) {
        // A lastId of 0 asks for the first page; later pages pass the smallest id of the page
        // before, since only ids below lastId are kept.
        long lastId = c.param("lastId") == null ? 0 : Long.parseLong(c.param("lastId"));
        String node = c.param("node") == null ? "" : c.param("node");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject order : ordersOf(c.user)) {
            String name = order.get("name").getAsString();
            boolean keep = node.isEmpty()
                    || (node.equals("unpay") ? name.equals("fuhuokuan") && order.get("payStatus").getAsInt() == 1 : name.equals(node));
            if (keep && (lastId == 0 || order.get("id").getAsLong() < lastId)) {
                matching.add(order);
            }
        }
        // Newest first by id. Example: seven matches 30001 to 30007 give 30007 to 30003 with isEnd
        // 0; then lastId 30003 gives 30002 and 30001 with isEnd 1.
        matching.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        JsonArray page = new JsonArray();
        for (int i = 0; i < Math.min(PAGE_SIZE, matching.size()); i++) {
            JsonObject order = matching.get(i);
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "image", "title", "price", "unitName", "scheduleTotal", "schedule", "name", "cname", "payStatus", "nodeInfo"}) {
                // Keys absent from an order are skipped; orders made here have no nodeInfo.
                if (order.has(key)) {
                    item.add(key, order.get(key));
                }
            }
            page.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", page);
        // isEnd is 0 only when more than one page matched.
        answer.addProperty("isEnd", matching.size() > PAGE_SIZE ? 0 : 1);
        return answer;
    }

    private JsonElement detail(ApiServer.Call c) {
        // orderOf searches only the caller's orders and throws ApiError 3 when the id is not among
        // them.
        JsonObject order = orderOf(c.user, Long.parseLong(c.param("id")));
        JsonObject product = new JsonObject();
        product.addProperty("id", order.get("productId").getAsInt());
        product.addProperty("image", order.get("image").getAsString());
        product.addProperty("title", order.get("title").getAsString());
        // Price and unit name joined with a slash, for example "20.00/" followed by the unit name.
        product.addProperty("price", order.get("price").getAsString() + "/" + order.get("unitName").getAsString());
        JsonObject buy = new JsonObject();
        // Only partner orders carry a boughtList.
        if (order.has("boughtList")) {
            buy.add("boughtList", order.get("boughtList"));
        }
        buy.add("totalPrice", order.get("totalPrice"));
        buy.add("productTotalPrice", order.get("productTotalPrice"));
        buy.add("otherPrice", order.get("otherPrice"));
        buy.add("addPriceInfo", order.get("addPriceInfo"));
        buy.add("productUnitPrice", order.get("price"));
        buy.add("productUnitName", order.get("unitName"));
        buy.add("productNumber", order.get("number"));
        buy.add("earnestMoneyRate", order.get("earnestMoneyRate"));
        buy.add("earnestMoney", order.get("earnestMoney"));
        buy.add("expressPrice", order.get("expressPrice"));
        buy.add("fuhuokuanId", order.get("fuhuokuanId"));
        JsonObject orderInfo = new JsonObject();
        for (String key : new String[]{"transactionId", "orderTime", "paymentMethod", "expressMethod"}) {
            orderInfo.add(key, order.get(key));
        }
        JsonObject userInfo = new JsonObject();
        userInfo.add("shippingRealname", order.get("shippingRealname"));
        userInfo.add("shippingPhone", order.get("shippingPhone"));
        // The plain address string goes out under the shippingAddressV2 key.
        userInfo.add("shippingAddressV2", order.get("shippingAddress"));
        JsonObject express = new JsonObject();
        express.add("orderInfo", orderInfo);
        express.add("userInfo", userInfo);
        JsonObject detail = new JsonObject();
        detail.add("product", product);
        detail.add("onlineBuyInfo", buy);
        detail.add("expressInfo", express);
        return detail;
    }

    /**
     * Returns the live objects from the shared array, so changes made to them, as continuePay
     * makes, are stored.
     */
    private List<JsonObject> ordersOf(JsonObject user) {
        List<JsonObject> orders = new ArrayList<>();
        String account = user.get("account").getAsString();
        for (JsonElement e : server.data().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("account").getAsString().equals(account)) {
                orders.add(e.getAsJsonObject());
            }
        }
        return orders;
    }

    private JsonObject orderOf(JsonObject user, long id) {
        for (JsonObject order : ordersOf(user)) {
            if (order.get("id").getAsLong() == id) {
                return order;
            }
        }
        throw new ApiServer.ApiError(3, "订单不存在");
    }

    // ---------------------------------------------------------------- card service

    private JsonElement cardVerifyAddress(ApiServer.Call c) {
        JsonObject answer = new JsonObject();
        // Verify tickets carry order 0, which the verify pages never read.
        answer.addProperty("redirectUrl", cardPages().open("verify", c.user.get("account").getAsString(), 0));
        return answer;
    }

    /** Card payment needs a verified user. */
    private ApiServer.Call cardChecked(ApiServer.Call c) {
        // hpStatus becomes 1 only when the /verify/done link is opened.
        if (c.user.get("hpStatus").getAsInt() != 1) {
            throw new ApiServer.ApiError(3, "请先完成银行卡验证");
        }
        return c;
    }

    private JsonElement cardPayAddress(JsonObject order) {
        JsonObject answer = new JsonObject();
        answer.addProperty("orderId", order.get("id").getAsLong());
        // The ticket takes the account from the order itself.
        answer.addProperty("payUrl", cardPages().open("pay", order.get("account").getAsString(), order.get("id").getAsLong()));
        return answer;
    }

    private JsonElement cards(ApiServer.Call c) {
        // Cards are kept by account; a user with none gets an empty list.
        JsonElement cards = server.data().getAsJsonObject("hupoCards").get(c.user.get("account").getAsString());
        JsonObject answer = new JsonObject();
        answer.add("list", cards != null ? cards : new JsonArray());
        return answer;
    }

    /**
     * Synchronized so two first calls that arrive together cannot start two web servers.
     */
    private synchronized CardPages cardPages() {
        if (cardPages == null) {
            cardPages = new CardPages();
        }
        return cardPages;
    }

    /**
     * The card service's web host: /verify and /pay pages for a ticket, each with one link that completes the step
     * (/verify/done marks the user verified, /pay/done pays the order) and redirects to the app's return address.
     */
    private final class CardPages extends Dispatcher {
        private final MockWebServer web = new MockWebServer();
        /**
         * Ticket to {step, account, order id as text}; every access locks on this CardPages.
         */
        private final Map<String, String[]> tickets = new HashMap<>();

        CardPages() {
            web.setDispatcher(this);
            try {
                // Port 0 lets the system pick a free port, which open() reads back to build
                // addresses.
                web.start(InetAddress.getByName("127.0.0.1"), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /** A page address for {@code step} ("verify" or "pay") of this user (and order). */
        synchronized String open(String step, String account, long orderId) {
            // Each call makes a new ticket; older ones stay valid until their done link is used.
            String ticket = UUID.randomUUID().toString().replace("-", "");
            tickets.put(ticket, new String[]{step, account, String.valueOf(orderId)});
            return "http://127.0.0.1:" + web.getPort() + "/" + step + "?ticket=" + ticket;
        }

        @Override
        public MockResponse dispatch(RecordedRequest request) {
            HttpUrl url = request.getRequestUrl();
            String path = url.encodedPath();
            String ticket = url.queryParameter("ticket");
            String[] t;
            synchronized (this) {
                t = ticket == null ? null : tickets.get(ticket);
            }
            // The path must start with the ticket's own step, so a verify ticket cannot open a
            // /pay page; unknown tickets get the expired page.
            if (t == null || !path.startsWith("/" + t[0])) {
                return page(404, "页面已失效", "<p>链接已失效，请返回重试。</p>");
            }
            if (path.equals("/verify")) {
                return page(200, "银行卡验证", "<p>请确认使用本人银行卡完成验证。</p><a href=\"/verify/done?ticket=" + ticket + "\">完成验证</a>");
            }
            if (path.equals("/pay")) {
                JsonObject order;
                // The order is read under the server lock like every other data access from this
                // thread.
                synchronized (server) {
                    order = findOrder(Long.parseLong(t[2]));
                }
                return page(200, "银行卡支付", "<p>" + order.get("title").getAsString() + "</p><p>应付 ¥" + order.get("totalPrice").getAsString()
                        + "</p><a href=\"/pay/done?ticket=" + ticket + "\">确认支付</a>");
            }
            // Only the ticket step's own "/done" path completes it; any other path under the step
            // gets a 404.
            if (!path.equals("/" + t[0] + "/done")) {
                return page(404, "页面不存在", "<p>页面不存在。</p>");
            }
            synchronized (this) {
                // Removed before the step is applied, so opening the done link a second time finds
                // no ticket and gets the expired page.
                tickets.remove(ticket);
            }
            synchronized (server) {
                if (t[0].equals("verify")) {
                    // Every user entry with this account is marked verified.
                    for (JsonElement u : server.data().getAsJsonArray("users")) {
                        if (u.getAsJsonObject().get("account").getAsString().equals(t[1])) {
                            u.getAsJsonObject().addProperty("hpStatus", 1);
                        }
                    }
                    return new MockResponse().setResponseCode(302).setHeader("Location", RETURN_VERIFIED);
                }
                JsonObject order = findOrder(Long.parseLong(t[2]));
                // payStatus 3 marks the order paid, so the "unpay" filter drops it and continuePay
                // refuses it.
                order.addProperty("payStatus", 3);
                order.addProperty("paymentMethod", "银行卡支付");
                return new MockResponse().setResponseCode(302).setHeader("Location", RETURN_PAID + "?orderId=" + t[2]);
            }
        }

        /**
         * Searches all orders regardless of account; callers hold the server lock.
         */
        private JsonObject findOrder(long id) {
            for (JsonElement e : server.data().getAsJsonArray("orders")) {
                if (e.getAsJsonObject().get("id").getAsLong() == id) {
                    return e.getAsJsonObject();
                }
            }
            throw new IllegalStateException("no order " + id);
        }

        private MockResponse page(int code, String title, String body) {
            // Each page is a complete UTF-8 HTML document, so its text and link show as a normal
            // web page.
            return new MockResponse().setResponseCode(code).setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>");
        }
    }

    // ---------------------------------------------------------------- products and addresses

    /**
     * The product with this id, with the terms the checkout needs. Looked up in this module's orderProducts, then in
     * the product data other modules keep ("products", the home feed's productList), with plain defaults.
     */
    private JsonObject product(int id) {
        // Looks in this module's orderProducts, then "products", then the home feed's productList,
        // and takes the first match.
        JsonObject found = findById(server.data().get("orderProducts"), id);
        if (found == null) {
            found = findById(server.data().get("products"), id);
        }
        if (found == null && server.data().has("home")) {
            found = findById(server.data().getAsJsonObject("home").get("productList"), id);
        }
        if (found == null) {
            throw new ApiServer.ApiError(3, "商品不存在");
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("title", text(found, "title", ""));
        // The image comes from image, else cover, else imgUrl, else an empty string.
        p.addProperty("image", found.has("image") ? text(found, "image", "") : found.has("cover") ? text(found, "cover", "") : text(found, "imgUrl", ""));
        // An empty price counts as 0; the price is rewritten with two decimals, so "12.5" becomes
        // "12.50".
        p.addProperty("price", money(Double.parseDouble(text(found, "price", "0").isEmpty() ? "0" : text(found, "price", "0"))));
        p.addProperty("unit", found.has("unit") ? found.get("unit").getAsInt() : 1);
        p.addProperty("unitName", text(found, "unitName", "斤"));
        p.addProperty("earnestMoneyRate", found.has("earnestMoneyRate") ? found.get("earnestMoneyRate").getAsDouble() : 0);
        p.addProperty("expressName", text(found, "expressName", "物流配送"));
        p.addProperty("expressPrice", found.has("expressPrice") ? found.get("expressPrice").getAsDouble() : 0);
        // addPrice stays text, "0" by default; boughtList parses it when it prices lots.
        p.addProperty("addPrice", text(found, "addPrice", "0"));
        p.addProperty("addPriceInfo", text(found, "addPriceInfo", ""));
        return p;
    }

    private static JsonObject findById(JsonElement list, int id) {
        if (list == null || !list.isJsonArray()) {
            return null;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            // Ids are compared as text, so both a number 7 and a string "7" match id 7.
            if (e.isJsonObject() && e.getAsJsonObject().has("id") && e.getAsJsonObject().get("id").getAsString().equals(String.valueOf(id))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The user's default address (or the first one): from the address book the user module keeps ("addresses", a list
     * with userid or lists by userid), else from this module's orderAddresses (lists by account).
     */
    private JsonObject defaultAddress(JsonObject user) {
        List<JsonObject> addresses = new ArrayList<>();
        JsonElement book = server.data().get("addresses");
        String userid = user.get("userid").getAsString();
        // The address book is either one list whose entries carry userid, or an object of lists
        // keyed by userid.
        if (book != null && book.isJsonArray()) {
            for (JsonElement e : book.getAsJsonArray()) {
                if (e.getAsJsonObject().has("userid") && e.getAsJsonObject().get("userid").getAsString().equals(userid)) {
                    addresses.add(e.getAsJsonObject());
                }
            }
        } else if (book != null && book.isJsonObject() && book.getAsJsonObject().has(userid)) {
            for (JsonElement e : book.getAsJsonObject().getAsJsonArray(userid)) {
                addresses.add(e.getAsJsonObject());
            }
        }
        JsonElement own = server.data().getAsJsonObject("orderAddresses").get(user.get("account").getAsString());
        // This module's orderAddresses are used only when the address book gave the user nothing.
        if (addresses.isEmpty() && own != null) {
            for (JsonElement e : own.getAsJsonArray()) {
                addresses.add(e.getAsJsonObject());
            }
        }
        for (JsonObject a : addresses) {
            // The first address with isDefault 1 wins; otherwise the first address, or null when
            // there is none.
            if (a.has("isDefault") && a.get("isDefault").getAsInt() == 1) {
                return a;
            }
        }
        return addresses.isEmpty() ? null : addresses.get(0);
    }

    // ---------------------------------------------------------------- helpers

    private static int intParam(ApiServer.Call c, String name) {
        try {
            // Parsed as a double and truncated, so "3.7" gives 3; a missing or non-numeric value
            // becomes ApiError 3 naming the parameter.
            return (int) Double.parseDouble(c.param(name));
        } catch (RuntimeException e) {
            throw new ApiServer.ApiError(3, "参数错误: " + name);
        }
    }

    private static String text(JsonObject o, String key, String fallback) {
        // A JSON null counts as missing and gives the fallback.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    private static String money(double value) {
        // Locale.ROOT keeps the decimal point a "." whatever the device locale; 3 becomes "3.00".
        return String.format(Locale.ROOT, "%.2f", value);
    }
}

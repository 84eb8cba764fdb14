/* Stand-in for the home module's part of the app's HTTP API (com.bradatra.home.api.ApiService): products, the
 * category tree, hot search terms, search requests, find-goods requests and the users' collections, kept in the
 * server's in-memory data (seeded from apiserver/home.json). */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Registers the home routes on a given ApiServer after merging home.json into its data. Every
 * handler reads server.data() at call time, so changes to the tree show in later answers. List
 * answers page rows by ascending id after lastId, ten at a time, and categories form a tree
 * through parentId. setCollectionV1 toggles a product id in the caller's collection list.
 */
final class HomeApi {
    /** Products a page of product/getProductListV1 holds. */
    static final int PAGE_SIZE = 10;

    private HomeApi() {
    }

    static void register(final ApiServer server) {
        server.addSeed("/apiserver/home.json");
        server.route("product/getProductListV1", false, c -> productList(server.data(), c));
        server.route("product/getProductHotListV1", false, c -> {
            JsonObject hot = new JsonObject();
            hot.add("list", server.data().get("hotSearch"));
            return hot;
        });
        server.route("product/getProductDetailV2", false, c -> productDetail(server.data(), c));
        server.route("product/getProductStockListV1", false, c -> {
            JsonArray lots = product(server.data(), c.param("productId")).getAsJsonArray("stockLots").deepCopy();
            for (JsonElement lot : lots) {
                // the lot picker takes the remaining stock as a number, remainStockNum
                if (!lot.getAsJsonObject().has("remainStockNum")) {
                    lot.getAsJsonObject().addProperty("remainStockNum", lot.getAsJsonObject().get("remainStock").getAsDouble());
                }
            }
            return page(lots, intParam(c, "lastId"));
        });
        server.route("product/setProductSearchResultV1", false, c -> {
            String phone = c.param("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new ApiServer.ApiError(3, "手机号格式错误");
            }
            JsonObject request = new JsonObject();
            request.addProperty("phone", phone);
            request.addProperty("content", c.param("content"));
            server.data().getAsJsonArray("searchRequests").add(request);
            return new JsonObject();
        });
        server.route("product/getFirstCateListV1", false, c -> children(server.data(), 0));
        server.route("product/getCateListByFirstCateIDV1", false, c -> {
            JsonArray seconds = children(server.data(), intParam(c, "cateId"));
            for (JsonElement second : seconds) {
                JsonArray thirds = children(server.data(), second.getAsJsonObject().get("id").getAsInt());
                for (JsonElement third : thirds) {
                    third.getAsJsonObject().addProperty("type", 3);
                }
                second.getAsJsonObject().add("children", thirds);
            }
            return seconds;
        });
        server.route("product/getThirdCateListByFirstCateIDV1", false, c -> {
            JsonArray thirds = new JsonArray();
            for (JsonElement second : children(server.data(), intParam(c, "cateId"))) {
                thirds.addAll(children(server.data(), second.getAsJsonObject().get("id").getAsInt()));
            }
            return thirds;
        });
        server.route("foundation/setFindingGoodsV2", true, c -> {
            String content = c.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new ApiServer.ApiError(3, "请输入您需要的产品");
            }
            JsonObject request = new JsonObject();
            request.add("userId", c.user.get("userid"));
            for (String field : new String[]{"content", "productNorm", "expectPrice", "needNumber", "note"}) {
                request.addProperty(field, c.param(field));
            }
            server.data().getAsJsonArray("findingGoods").add(request);
            return new JsonObject();
        });
        server.route("product/setCollectionV1", true, c -> {
            JsonElement id = product(server.data(), c.param("productId")).get("id");
            JsonArray collection = collection(server.data(), c.user);
            if (!collection.remove(id)) {
                collection.add(id);
            }
            return new JsonObject();
        });
    }

    /** The products by id, filtered by name (part of the title) and by category (the product's or an ancestor's id). */
    private static JsonObject productList(JsonObject data, ApiServer.Call c) {
        String name = c.param("productName");
        String cate = c.param("cateID");
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (name != null && !name.isEmpty() && !p.get("title").getAsString().contains(name)) {
                continue;
            }
            if (cate != null && !cate.isEmpty() && !inCategory(data, p.get("cateId").getAsInt(), Integer.parseInt(cate))) {
                continue;
            }
            JsonObject item = p.deepCopy();
            item.remove("stockLots");
            item.remove("images");
            item.remove("detailImages");
            found.add(item);
        }
        return page(found, intParam(c, "lastId"));
    }

    private static boolean inCategory(JsonObject data, int cateId, int wanted) {
        while (cateId != 0) {
            if (cateId == wanted) {
                return true;
            }
            JsonObject cate = category(data, cateId);
            cateId = cate == null ? 0 : cate.get("parentId").getAsInt();
        }
        return false;
    }

    private static JsonObject productDetail(JsonObject data, ApiServer.Call c) {
        JsonObject p = product(data, c.param("id")).deepCopy();
        JsonArray lots = p.getAsJsonArray("stockLots");
        p.remove("stockLots");
        JsonArray cover = new JsonArray();
        cover.add(p.get("cover"));
        p.add("cover", cover);
        JsonObject cate = category(data, p.get("cateId").getAsInt());
        p.addProperty("cateInfo", cate == null ? "" : cate.get("name").getAsString());
        p.addProperty("isCollection", c.user != null && collection(data, c.user).contains(p.get("id")));
        p.addProperty("owner", c.user != null && p.get("userId").getAsString().equals(c.user.get("userid").getAsString()) ? "2" : "1");
        if (lots.size() > 0) {
            double all = 0;
            for (JsonElement lot : lots) {
                all += Double.parseDouble(lot.getAsJsonObject().get("remainStock").getAsString());
            }
            JsonObject stock = new JsonObject();
            stock.addProperty("hasMore", 0);
            stock.addProperty("allStock", String.valueOf((long) all));
            stock.add("list", lots);
            p.add("productStock", stock);
        }
        return p;
    }

    /** Rows with an id above lastId, at most PAGE_SIZE, as {"list", "isEnd"}. */
    private static JsonObject page(JsonArray rows, int lastId) {
        JsonArray list = new JsonArray();
        boolean end = true;
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get("id").getAsInt() <= lastId) {
                continue;
            }
            if (list.size() == PAGE_SIZE) {
                end = false;
                break;
            }
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("isEnd", end ? 1 : 0);
        return answer;
    }

    private static JsonObject product(JsonObject data, String id) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiError(3, "商品不存在");
    }

    private static JsonObject category(JsonObject data, int id) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Copies of the categories under parentId (0: the first level). */
    private static JsonArray children(JsonObject data, int parentId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("parentId").getAsInt() == parentId) {
                list.add(e.deepCopy());
            }
        }
        return list;
    }

    /** The user's collected product ids, data "collections": {"<userid>": [ids]}. */
    static JsonArray collection(JsonObject data, JsonObject user) {
        if (!data.has("collections")) {
            data.add("collections", new JsonObject());
        }
        JsonObject all = data.getAsJsonObject("collections");
        String uid = user.get("userid").getAsString();
        if (!all.has(uid)) {
            all.add(uid, new JsonArray());
        }
        return all.getAsJsonArray(uid);
    }

    private static int intParam(ApiServer.Call c, String name) {
        String value = c.param(name);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }
}

/* Stand-in for the user module's part of the app's HTTP API (com.bradatra.user.api.ApiService): profile updates and
 * the avatar upload, the user's collection, shipping addresses with the region tree, and the partner's budget spending,
 * kept in the server's in-memory data (seeded from apiserver/user.json). */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class UserApi {
    /** Rows a page of a paged list holds. */
    static final int PAGE_SIZE = 10;

    private UserApi() {
    }

    static void register(final ApiServer server) {
        server.addSeed("/apiserver/user.json");
        server.route("user/setInfoV1", true, c -> {
            String nickname = c.param("nickname");
            String sex = c.param("sex");
            if (nickname != null) {
                if (nickname.trim().isEmpty()) {
                    throw new ApiServer.ApiError(3, "请输入昵称");
                }
                c.user.addProperty("realname", nickname.trim());
            }
            if (sex != null) {
                if (!sex.equals("0") && !sex.equals("1")) {
                    throw new ApiServer.ApiError(3, "性别错误");
                }
                c.user.addProperty("sex", sex);
            }
            return new JsonObject();
        });
        server.route("user/setUserAvatarV1", true, c -> {
            ApiServer.Upload file = c.files.get("Filedata");
            if (file == null || file.bytes.length == 0) {
                throw new ApiServer.ApiError(3, "请选择图片");
            }
            String path = server.storeFile(file);
            c.user.addProperty("avatar", path);
            JsonObject answer = new JsonObject();
            answer.addProperty("path", path);
            return answer;
        });
        server.route("product/getMyProductCollectionListV1", true, c -> collectionList(server.data(), c));
        server.route("foundation/getAddressListV1", false, c -> {
            JsonObject answer = new JsonObject();
            answer.add("list", server.data().get("regions"));
            return answer;
        });
        server.route("user/getAddressListV1", true, c -> {
            JsonObject answer = new JsonObject();
            answer.add("data", addresses(server.data(), c.user));
            return answer;
        });
        server.route("user/setAddressV2", true, c -> saveAddress(server.data(), c));
        server.route("user/setAddressWithDefaultV1", true, c -> {
            JsonObject chosen = address(server.data(), c);
            for (JsonElement e : addresses(server.data(), c.user)) {
                e.getAsJsonObject().addProperty("isDefault", e == chosen ? 1 : 0);
            }
            return new JsonObject();
        });
        server.route("user/setRemoveAddressV1", true, c -> {
            addresses(server.data(), c.user).remove(address(server.data(), c));
            return new JsonObject();
        });
        server.route("user/partner/getBudgetListV1", true, c -> budgetList(server.data(), c));
    }

    // ---------------------------------------------------------------- collection

    /** The collected products, last collected first, paged after the product whose id is lastId. */
    private static JsonObject collectionList(JsonObject data, ApiServer.Call c) {
        JsonArray rows = new JsonArray();
        JsonElement ids = data.has("collections") ? data.getAsJsonObject("collections").get(uid(c.user)) : null;
        if (ids != null && data.has("products")) {
            JsonArray collected = ids.getAsJsonArray();
            for (int i = collected.size() - 1; i >= 0; i--) {
                for (JsonElement p : data.getAsJsonArray("products")) {
                    if (p.getAsJsonObject().get("id").getAsInt() == collected.get(i).getAsInt()) {
                        JsonObject item = p.getAsJsonObject().deepCopy();
                        item.remove("stockLots");
                        item.remove("images");
                        item.remove("detailImages");
                        rows.add(item);
                    }
                }
            }
        }
        return pageAfter(rows, intParam(c, "lastId"));
    }

    // ---------------------------------------------------------------- addresses

    /** The user's addresses, data "addresses": {"<userid>": [address]}. */
    private static JsonArray addresses(JsonObject data, JsonObject user) {
        if (!data.has("addresses")) {
            data.add("addresses", new JsonObject());
        }
        JsonObject all = data.getAsJsonObject("addresses");
        if (!all.has(uid(user))) {
            all.add(uid(user), new JsonArray());
        }
        return all.getAsJsonArray(uid(user));
    }

    private static JsonObject address(JsonObject data, ApiServer.Call c) {
        for (JsonElement e : addresses(data, c.user)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(c.param("id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiError(3, "地址不存在");
    }

    /** Adds an address (the user's first becomes the default), or updates the one with the posted id. */
    private static JsonObject saveAddress(JsonObject data, ApiServer.Call c) {
        String name = c.param("realname");
        String phone = c.param("phone");
        String detail = c.param("detail");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiServer.ApiError(3, "请输入收货人姓名");
        }
        if (phone == null || phone.trim().isEmpty()) {
            throw new ApiServer.ApiError(3, "请输入手机号码");
        }
        if (detail == null || detail.trim().isEmpty()) {
            throw new ApiServer.ApiError(3, "请输入详细收货地址");
        }
        JsonObject province = region(data.getAsJsonArray("regions"), c.param("provinceId"));
        JsonObject city = province == null ? null : region(province.getAsJsonArray("children"), c.param("cityId"));
        JsonObject county = city == null ? null : region(city.getAsJsonArray("children"), c.param("countyId"));
        if (county == null) {
            throw new ApiServer.ApiError(3, "请选择收货地址");
        }
        JsonArray list = addresses(data, c.user);
        JsonObject a;
        if (c.param("id") != null) {
            a = address(data, c);
        } else {
            a = new JsonObject();
            a.addProperty("id", nextAddressId(data));
            a.addProperty("isDefault", list.size() == 0 ? 1 : 0);
            list.add(a);
        }
        a.addProperty("realname", name.trim());
        a.addProperty("phone", phone.trim());
        a.addProperty("province", province.get("label").getAsString());
        a.addProperty("city", city.get("label").getAsString());
        a.addProperty("county", county.get("label").getAsString());
        a.add("provinceId", province.get("value"));
        a.add("cityId", city.get("value"));
        a.add("countyId", county.get("value"));
        a.addProperty("detail", detail.trim());
        a.addProperty("address", province.get("label").getAsString() + city.get("label").getAsString()
                + county.get("label").getAsString() + detail.trim());
        return a;
    }

    private static JsonObject region(JsonArray regions, String value) {
        if (regions == null || value == null) {
            return null;
        }
        for (JsonElement e : regions) {
            if (e.getAsJsonObject().get("value").getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int nextAddressId(JsonObject data) {
        int id = 0;
        for (java.util.Map.Entry<String, JsonElement> user : data.getAsJsonObject("addresses").entrySet()) {
            for (JsonElement e : user.getValue().getAsJsonArray()) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            }
        }
        return id + 1;
    }

    // ---------------------------------------------------------------- budget

    /** The contract's budget and remainder, with the spending against it (data "budgets": {"<userid>": [item]}) paged by lastId. */
    private static JsonObject budgetList(JsonObject data, ApiServer.Call c) {
        JsonElement contract = data.getAsJsonObject("contracts").get(uid(c.user));
        if (contract == null) {
            throw new ApiServer.ApiError(3, "暂无预算合同");
        }
        JsonElement items = data.has("budgets") ? data.getAsJsonObject("budgets").get(uid(c.user)) : null;
        JsonObject answer = new JsonObject();
        answer.add("budget", contract.getAsJsonObject().get("budget"));
        answer.add("remainBudget", contract.getAsJsonObject().get("remainBudget"));
        answer.add("consumption", pageAfter(items == null ? new JsonArray() : items.getAsJsonArray(), intParam(c, "lastId")));
        return answer;
    }

    // ---------------------------------------------------------------- helpers

    /** The rows after the one whose id is lastId (from the first when lastId is 0), at most PAGE_SIZE, as {"list", "isEnd"}. */
    private static JsonObject pageAfter(JsonArray rows, int lastId) {
        int from = 0;
        if (lastId != 0) {
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).getAsJsonObject().get("id").getAsInt() == lastId) {
                    from = i + 1;
                }
            }
        }
        JsonArray list = new JsonArray();
        for (int i = from; i < rows.size() && list.size() < PAGE_SIZE; i++) {
            list.add(rows.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("isEnd", from + list.size() >= rows.size() ? 1 : 0);
        return answer;
    }

    private static String uid(JsonObject user) {
        return user.get("userid").getAsString();
    }

    private static int intParam(ApiServer.Call c, String name) {
        String value = c.param(name);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }
}

/* Stand-in for the product endpoints of the app's HTTP API (seller products, their categories, units and places, and
 * picture and video uploads), on the data of apiserver/product.json: a published product is kept as its form fields
 * with its owner and status, and each answer (list row, detail, edit form) is built from what is kept. */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class ProductApi {
    static final int PAGE_SIZE = 10;
    static final int ON_LINE = 1;
    static final int CHECKING = 2;
    static final int OFF_LINE = 3;

    /** The form fields of product/doCreateV1 that hold JSON (objects or arrays); the others are kept as text. */
    private static final String[] JSON_FIELDS = {"productNorm", "packNorm", "price", "stocks", "helfTime", "minDeliver",
            "packPrice", "imgList", "detailImages", "titleLabelId"};
    private static final String[] TEXT_FIELDS = {"cate", "title", "placeOrigin", "storageWay", "fishingDate", "validityTerm",
            "tradeWay", "videos", "content", "fishingWay", "entryPortDate", "packPriceValidity", "commissionRate"};

    private final ApiServer server;

    private ProductApi(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        server.addSeed("/apiserver/product.json");
        ProductApi api = new ProductApi(server);
        server.route("product/getMyProductListV1", true, api::myList);
        server.route("product/getSearchProductListV1", true, api::search);
        server.route("product/getProductDetailV1", true, c -> api.detail(api.product(c.param("id"))));
        server.route("product/getProductEditDetailV1", true, c -> api.editDetail(api.ownProduct(c)));
        server.route("product/SetProductOnV1", true, c -> api.setStatus(c, OFF_LINE, ON_LINE, "商品不是待上架状态"));
        server.route("product/setProductOffV1", true, c -> api.setStatus(c, ON_LINE, OFF_LINE, "商品不是在售状态"));
        server.route("product/getProductCateListV1", true, c -> api.data().get("productCates"));
        server.route("product/getProductAttrUnitListV1", true, c -> api.data().get("productUnits"));
        server.route("product/doCreateV1", true, api::save);
        server.route("foundation/getCountryList", false, c -> places(api.data().getAsJsonArray("places")));
        server.route("foundation/getProvinceByCountryID", false, c -> places(api.children(c.param("countryId"))));
        server.route("foundation/getCityByProvinceID", false, c -> places(api.children(c.param("provinceId"))));
        server.route("upload/uploadProductV1", true, c -> api.upload(c, "Filedata"));
        server.route("upload/uploadVideoV1", true, c -> api.upload(c, "video"));
    }

    private JsonObject data() {
        return server.data();
    }

    private JsonArray products() {
        return data().getAsJsonArray("sellerProducts");
    }

    // ---------------------------------------------------------------- lists

    /** The user's products of one status, newest first, a page after lastId. */
    private JsonElement myList(ApiServer.Call c) {
        int status = intParam(c, "status");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : own(c)) {
            if (p.get("status").getAsInt() == status) {
                found.add(p);
            }
        }
        return page(found, intParam(c, "lastId"));
    }

    /** The user's products whose title holds the keyword, in every status. */
    private JsonElement search(ApiServer.Call c) {
        String keyword = c.param("search") == null ? "" : c.param("search").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : own(c)) {
            if (p.get("title").getAsString().contains(keyword)) {
                found.add(p);
            }
        }
        return page(found, intParam(c, "lastId"));
    }

    private List<JsonObject> own(ApiServer.Call c) {
        int userId = c.user.get("userid").getAsInt();
        List<JsonObject> own = new ArrayList<>();
        for (JsonElement e : products()) {
            if (e.getAsJsonObject().get("userId").getAsInt() == userId) {
                own.add(e.getAsJsonObject());
            }
        }
        own.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        return own;
    }

    private JsonObject page(List<JsonObject> newestFirst, int lastId) {
        JsonArray list = new JsonArray();
        int left = 0;
        for (JsonObject p : newestFirst) {
            if (lastId > 0 && p.get("id").getAsInt() >= lastId) {
                continue;
            }
            if (list.size() < PAGE_SIZE) {
                list.add(listRow(p));
            } else {
                left++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("isEnd", left == 0 ? 1 : 0);
        return answer;
    }

    private JsonObject listRow(JsonObject p) {
        JsonObject row = new JsonObject();
        row.add("id", p.get("id"));
        row.add("user_id", p.get("userId"));
        row.addProperty("cate_id", Integer.parseInt(p.get("cate").getAsString()));
        row.add("status", p.get("status"));
        row.add("title", p.get("title"));
        row.add("content", p.get("content"));
        row.addProperty("cover", first(p.getAsJsonArray("imgList")));
        row.addProperty("price", value(p, "price"));
        row.addProperty("priceInfo", priceInfo(p.get("price")));
        row.addProperty("productNorm", valueWithUnit(p.get("productNorm")));
        row.addProperty("packNorm", valueWithUnit(p.get("packNorm")));
        row.addProperty("minDeliver", valueWithUnit(p.get("minDeliver")));
        row.addProperty("stocks", valueWithUnit(p.get("stocks")));
        row.addProperty("helfTime", "上架时间：" + onlineTime(p));
        row.add("browse_num", p.get("browseNum"));
        row.add("titleLabelName", labelNames(p));
        return row;
    }

    // ---------------------------------------------------------------- one product

    private JsonObject product(String id) {
        for (JsonElement e : products()) {
            if (String.valueOf(e.getAsJsonObject().get("id").getAsInt()).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiError(3, "商品不存在");
    }

    private JsonObject ownProduct(ApiServer.Call c) {
        JsonObject p = product(c.param("id"));
        if (p.get("userId").getAsInt() != c.user.get("userid").getAsInt()) {
            throw new ApiServer.ApiError(3, "不是您的商品");
        }
        return p;
    }

    /** The seller's detail page: texts ready to show; auditStatus 1 while the product is under review. */
    private JsonObject detail(JsonObject p) {
        JsonObject d = new JsonObject();
        d.add("id", p.get("id"));
        d.add("userId", p.get("userId"));
        d.addProperty("cateId", Integer.parseInt(p.get("cate").getAsString()));
        d.add("status", p.get("status"));
        d.addProperty("auditStatus", p.get("status").getAsInt() == CHECKING ? 1 : 0);
        d.add("title", p.get("title"));
        d.add("content", p.get("content"));
        d.addProperty("price", value(p, "price"));
        d.addProperty("priceInfo", priceInfo(p.get("price")));
        d.addProperty("productNorm", valueWithUnit(p.get("productNorm")));
        d.addProperty("packNorm", valueWithUnit(p.get("packNorm")));
        d.addProperty("placeOfOrigin", placeNames(p.get("placeOrigin").getAsString()));
        d.addProperty("sendPlace", placeNames(p.get("tradeWay").getAsString()));
        d.add("videos", p.get("videos"));
        d.addProperty("storageWay", unitName(p.get("storageWay").getAsString()));
        d.addProperty("fishingWay", unitName(p.get("fishingWay").getAsString()));
        d.addProperty("helfTime", onlineTime(p));
        d.addProperty("minDeliver", valueWithUnit(p.get("minDeliver")));
        d.addProperty("browseNum", p.get("browseNum").getAsString());
        d.add("images", p.get("imgList"));
        d.add("detailImages", p.get("detailImages"));
        d.add("titleLabelName", labelNames(p));
        d.addProperty("ultralowContent", p.get("isUltralow").getAsInt() == 1 ? "超低温冻品，全程-60℃以下冷链" : "");
        d.add("entryPortDate", p.get("entryPortDate"));
        d.addProperty("packPrice", priceInfo(p.get("packPrice")));
        d.add("packPriceValidity", p.get("packPriceValidity"));
        d.addProperty("cateInfo", cateNames(p.get("cate").getAsString()));
        d.add("createdAt", p.get("createdAt"));
        return d;
    }

    /** The edit form's values: numbers with their unit names and ids, places and categories level by level. */
    private JsonObject editDetail(JsonObject p) {
        JsonObject d = new JsonObject();
        d.add("title", p.get("title"));
        d.addProperty("owner", p.get("owner").getAsInt() == 2);
        d.add("commissionRate", p.get("commissionRate"));
        d.add("packPriceValidity", p.get("packPriceValidity"));
        d.addProperty("ultralow", p.get("isUltralow").getAsInt() == 1);
        d.add("entryPortDate", p.get("entryPortDate"));
        d.add("content", p.get("content"));
        d.addProperty("price", value(p, "price"));
        d.add("priceUnit", unit(p.get("price").getAsJsonObject().get("unitId").getAsString()));
        d.add("validityTerm", p.get("validityTerm"));
        d.add("fishingDate", p.get("fishingDate"));
        d.add("images", p.get("imgList"));
        d.add("detailImages", p.get("detailImages"));
        d.add("fishingWay", unit(p.get("fishingWay").getAsString()));
        d.add("storageWay", unit(p.get("storageWay").getAsString()));
        JsonArray labels = new JsonArray();
        for (JsonElement id : p.getAsJsonArray("titleLabelId")) {
            labels.add(unit(id.getAsString()));
        }
        d.add("titleLabel", labels);
        for (String field : new String[]{"productNorm", "packNorm", "minDeliver", "stocks", "packPrice"}) {
            d.add(field, valueUnit(p.get(field)));
        }
        d.add("helfTime", p.get("helfTime"));
        d.add("tradeWay", placePath(p.get("tradeWay").getAsString()));
        d.add("placeOfOrigin", placePath(p.get("placeOrigin").getAsString()));
        JsonArray cates = new JsonArray();
        for (JsonObject cate : catePath(p.get("cate").getAsString())) {
            JsonObject level = new JsonObject();
            level.add("id", cate.get("id"));
            level.add("name", cate.get("name"));
            cates.add(level);
        }
        d.add("cateInfo", cates);
        return d;
    }

    private JsonElement setStatus(ApiServer.Call c, int from, int to, String wrongStatus) {
        JsonObject p = ownProduct(c);
        if (p.get("status").getAsInt() != from) {
            throw new ApiServer.ApiError(3, wrongStatus);
        }
        p.addProperty("status", to);
        return new JsonObject();
    }

    /** Creates a product (no id) or replaces the fields of the user's product; either way it goes to review. */
    private JsonElement save(ApiServer.Call c) {
        JsonObject p;
        String id = c.param("id");
        if (id == null) {
            p = new JsonObject();
            int max = 0;
            for (JsonElement e : products()) {
                max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
            }
            p.addProperty("id", max + 1);
            p.add("userId", c.user.get("userid"));
            p.addProperty("browseNum", 0);
            p.addProperty("createdAt", System.currentTimeMillis() / 1000);
        } else {
            p = ownProduct(c);
        }
        JsonObject fields = new JsonObject();
        for (String field : TEXT_FIELDS) {
            fields.addProperty(field, c.param(field) == null ? "" : c.param(field));
        }
        for (String field : JSON_FIELDS) {
            String json = c.param(field);
            fields.add(field, json == null || json.isEmpty() ? JsonNull.INSTANCE : new JsonParser().parse(json));
        }
        for (String list : new String[]{"imgList", "detailImages", "titleLabelId"}) {
            if (fields.get(list).isJsonNull()) {
                fields.add(list, new JsonArray());
            }
        }
        fields.addProperty("isUltralow", intParam(c, "isUltralow"));
        fields.addProperty("owner", intParam(c, "owner"));
        check(fields);
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            p.add(field.getKey(), field.getValue());
        }
        p.addProperty("status", CHECKING);
        if (id == null) {
            products().add(p);
        }
        return new JsonObject();
    }

    private void check(JsonObject f) {
        if (catePath(f.get("cate").getAsString()).isEmpty()) {
            throw new ApiServer.ApiError(3, "请选择商品类别");
        }
        if (f.get("title").getAsString().isEmpty()) {
            throw new ApiServer.ApiError(3, "请填写商品标题");
        }
        if (f.get("productNorm").isJsonNull() || f.get("price").isJsonNull()) {
            throw new ApiServer.ApiError(3, "请填写产品规格和价格");
        }
        if (f.getAsJsonArray("imgList").size() == 0) {
            throw new ApiServer.ApiError(3, "请至少上传一张图片");
        }
        if (f.get("owner").getAsInt() != 2 && f.get("commissionRate").getAsString().isEmpty()) {
            throw new ApiServer.ApiError(3, "请输入佣金比例");
        }
    }

    // ---------------------------------------------------------------- uploads

    private JsonElement upload(ApiServer.Call c, String part) {
        ApiServer.Upload file = c.files.get(part);
        if (file == null || file.bytes.length == 0) {
            throw new ApiServer.ApiError(3, "请选择文件");
        }
        if (part.equals("video") ? !file.filename.endsWith(".mp4") : !file.contentType.startsWith("image/")) {
            throw new ApiServer.ApiError(3, "文件格式不支持");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("path", server.storeFile(file));
        return answer;
    }

    // ---------------------------------------------------------------- units, places, categories

    private JsonObject unitItem(String id) {
        for (Map.Entry<String, JsonElement> list : data().getAsJsonObject("productUnits").entrySet()) {
            for (JsonElement u : list.getValue().getAsJsonArray()) {
                if (u.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return u.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private String unitName(String id) {
        JsonObject u = unitItem(id);
        return u == null ? "" : u.get("unit").getAsString();
    }

    private JsonElement unit(String id) {
        if (unitItem(id) == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject u = new JsonObject();
        u.addProperty("unitName", unitName(id));
        u.addProperty("unitId", id);
        return u;
    }

    private JsonElement valueUnit(JsonElement field) {
        if (field == null || field.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        JsonObject o = field.getAsJsonObject();
        JsonObject v = new JsonObject();
        v.add("value", o.get("value"));
        v.addProperty("unitName", unitName(o.get("unitId").getAsString()));
        v.add("unitId", o.get("unitId"));
        return v;
    }

    private String valueWithUnit(JsonElement field) {
        if (field == null || field.isJsonNull()) {
            return "";
        }
        JsonObject o = field.getAsJsonObject();
        return o.get("value").getAsString() + unitName(o.get("unitId").getAsString());
    }

    private String priceInfo(JsonElement field) {
        if (field == null || field.isJsonNull()) {
            return "";
        }
        JsonObject o = field.getAsJsonObject();
        return o.get("value").getAsString() + "/" + unitName(o.get("unitId").getAsString());
    }

    private static String value(JsonObject p, String field) {
        return p.get(field).isJsonNull() ? "" : p.getAsJsonObject(field).get("value").getAsString();
    }

    private JsonArray labelNames(JsonObject p) {
        JsonArray names = new JsonArray();
        for (JsonElement id : p.getAsJsonArray("titleLabelId")) {
            String name = unitName(id.getAsString());
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return names;
    }

    private static String onlineTime(JsonObject p) {
        JsonObject helfTime = p.get("helfTime").isJsonNull() ? null : p.getAsJsonObject("helfTime");
        if (helfTime != null && helfTime.get("flag").getAsInt() == 2) {
            return helfTime.get("time").getAsString();
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(p.get("createdAt").getAsLong() * 1000));
    }

    private static String first(JsonArray list) {
        return list.size() == 0 ? "" : list.get(0).getAsString();
    }

    /** The places one level below the place with this code. */
    private JsonArray children(String code) {
        JsonArray children = new JsonArray();
        JsonObject place = findPlace(data().getAsJsonArray("places"), code);
        if (place != null && place.has("children")) {
            children = place.getAsJsonArray("children");
        }
        return children;
    }

    private static JsonObject findPlace(JsonArray level, String code) {
        for (JsonElement e : level) {
            JsonObject place = e.getAsJsonObject();
            if (place.get("code").getAsString().equals(code)) {
                return place;
            }
            if (place.has("children")) {
                JsonObject found = findPlace(place.getAsJsonArray("children"), code);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JsonObject places(JsonArray level) {
        JsonArray list = new JsonArray();
        for (JsonElement e : level) {
            JsonObject place = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("code", place.get("code"));
            item.add("alias", place.get("alias"));
            item.add("hasChildren", place.get("hasChildren"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** "country-province-city" codes (missing levels empty) as their places, country first. */
    private JsonArray placePath(String codes) {
        JsonArray path = new JsonArray();
        for (String code : codes.split("-")) {
            JsonObject place = code.isEmpty() ? null : findPlace(data().getAsJsonArray("places"), code);
            if (place == null) {
                break;
            }
            JsonObject level = new JsonObject();
            level.addProperty("id", code);
            level.add("name", place.get("alias"));
            level.add("hasChildren", place.get("hasChildren"));
            path.add(level);
        }
        return path;
    }

    private String placeNames(String codes) {
        StringBuilder names = new StringBuilder();
        for (JsonElement level : placePath(codes)) {
            names.append(names.length() == 0 ? "" : " ").append(level.getAsJsonObject().get("name").getAsString());
        }
        return names.toString();
    }

    /** The categories from the top level down to the one with this id; empty for an unknown id. */
    private List<JsonObject> catePath(String id) {
        List<JsonObject> path = new ArrayList<>();
        findCate(data().getAsJsonArray("productCates"), id, path);
        return path;
    }

    private static boolean findCate(JsonArray level, String id, List<JsonObject> path) {
        for (JsonElement e : level) {
            JsonObject cate = e.getAsJsonObject();
            path.add(cate);
            if (cate.get("id").getAsString().equals(id)
                    || (cate.has("children") && findCate(cate.getAsJsonArray("children"), id, path))) {
                return true;
            }
            path.remove(path.size() - 1);
        }
        return false;
    }

    private String cateNames(String id) {
        StringBuilder names = new StringBuilder();
        for (JsonObject cate : catePath(id)) {
            names.append(names.length() == 0 ? "" : "-").append(cate.get("name").getAsString());
        }
        return names.toString();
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

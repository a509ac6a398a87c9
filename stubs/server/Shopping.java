/*
 * Stand-in server, the shopping: products, categories, search, activities, collections, adding to the cart and the cart badge.
 * Its calls are registered by StandInServer.start().
 */
package server;

import cn.cyletra.card.constant.Constant;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.StandInServer.*;

final class Shopping {

    static void register() {
        // 在线选购的热门商品: the products marked hot
        on(Constant.Url.hotProductList_URL, r -> ok(rows(where("products", "hot", "true"))));
        // 商品列表: a category's products (all without one), newest, most sold or most collected first, by page
        on(Constant.Url.productList_URL, r -> {
            List<JsonObject> products = new ArrayList<>();
            for (JsonElement p : list("products")) {
                if (!r.has("category") || text(p.getAsJsonObject(), "category").equals(r.get("category"))) {
                    products.add(p.getAsJsonObject());
                }
            }
            String by = r.get("descBy");
            if (by.equals("createDate")) {
                products.sort(Comparator.comparing((JsonObject p) -> text(p, by)).reversed());
            } else if (by.equals("buyCount")) {
                products.sort(Comparator.comparingInt(p -> -p.get(by).getAsInt()));
            } else if (by.equals("collectCount")) {
                products.sort(Comparator.comparingInt(p -> -where("collections", "productId", text(p, "productId")).size()));
            }
            JsonArray all = new JsonArray();
            products.forEach(all::add);
            return page(all, r);
        });
        // 商品详情
        on(Constant.Url.productInfo_URL, r -> {
            JsonObject product = find("products", "productId", r.get("productId"));
            return product == null ? fail("商品不存在") : ok(product);
        });
        // 收藏商品: one row {userId, productId, createTime} per product
        on(Constant.Url.collectProduct_URL, r -> {
            JsonObject user = user(r);
            if (user == null) {
                return fail("请先登录");
            }
            if (find("products", "productId", r.get("productId")) == null) {
                return fail("商品不存在");
            }
            for (JsonElement row : where("collections", "userId", text(user, "userId"))) {
                if (text(row.getAsJsonObject(), "productId").equals(r.get("productId"))) {
                    return fail("您已收藏过该商品");
                }
            }
            JsonObject row = new JsonObject();
            row.add("userId", user.get("userId"));
            row.addProperty("productId", Long.parseLong(r.get("productId")));
            row.addProperty("createTime", now());
            list("collections").add(row);
            return ok("收藏成功");
        });
        // 热门搜索词 (rows beside code, not under data)
        on(Constant.Url.hotKeywords_URL, r -> {
            JsonObject answer = ok("操作成功");
            answer.add("rows", list("hotKeywords"));
            return answer;
        });
        // 搜索: products (type 1), templates (type 2), the user's orders (type 3)
        on(Constant.Url.hotSearch_URL, r -> "3".equals(r.get("type")) ? Orders.search(r) : search(r));
        // 活动专场: the activities {activityId, title, image, startDate, endDate, productIds}
        on(Constant.Url.lastActivityList_URL, r -> ok(rows(list("activities"))));
        // 活动商品: the activity's products, by page
        on(Constant.Url.activityItemList_URL, r -> {
            JsonObject activity = find("activities", "activityId", r.get("activityId"));
            if (activity == null) {
                return fail("活动不存在");
            }
            JsonArray products = new JsonArray();
            for (JsonElement id : activity.getAsJsonArray("productIds")) {
                products.add(find("products", "productId", id.getAsString()));
            }
            return page(products, r);
        });
    }

    /**
     * The products (type 1) whose name, type or industry holds the keywords, or the templates
     * (type 2) whose name holds them, each in the TdOrderItem shape (its image as mainImg and zImg).
     */
    static JsonObject search(Request r) {
        String keywords = r.get("keywords").trim();
        JsonArray rows = new JsonArray();
        if (!keywords.isEmpty() && "1".equals(r.get("type"))) {
            for (JsonElement p : list("products")) {
                JsonObject product = p.getAsJsonObject();
                if ((text(product, "name") + text(product, "typeName") + text(product, "industry")).contains(keywords)) {
                    rows.add(product);
                }
            }
        } else if (!keywords.isEmpty()) {
            for (JsonElement t : list("templates")) {
                if (text(t.getAsJsonObject(), "name").contains(keywords)) {
                    JsonObject item = t.getAsJsonObject().deepCopy();
                    item.add("mainImg", t.getAsJsonObject().get("image"));
                    item.add("zImg", t.getAsJsonObject().get("image"));
                    rows.add(item);
                }
            }
        }
        if (rows.size() == 0) {
            return fail("没有找到相关内容");
        }
        JsonObject answer = ok("操作成功");
        answer.add("rows", rows);
        return answer;
    }
}

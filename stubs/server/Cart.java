/*
 * Stand-in server, the cart and checkout: the cart's counts and deletions, settling, vouchers at checkout, payment and the contract.
 * Its calls are registered by StandInServer.start().
 */
package server;

import cn.cyletra.card.constant.Constant;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StandInServer.*;

final class Cart {

    static void register() {
        // 购物车: the user's rows {userId, productId, num, activity}, shown with their products
        on(Constant.Url.SHOP_CART_SHOW, r -> {
            JsonObject user = user(r);
            if (user == null) {
                return fail("请先登录");
            }
            JsonArray goods = new JsonArray();
            for (JsonElement row : where("carts", "userId", text(user, "userId"))) {
                JsonObject product = find("products", "productId", text(row.getAsJsonObject(), "productId"));
                JsonObject item = new JsonObject();
                for (String key : new String[]{"productId", "mainImg", "name", "typeName", "price"}) {
                    item.add(key, product.get(key));
                }
                item.add("num", row.getAsJsonObject().get("num"));
                goods.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("goodsList", goods);
            return ok(data);
        });
        // 加入购物车: a product already in the cart gets the count added
        on(Constant.Url.ADD_GOODS_TO_SHOP_CART, r -> {
            JsonObject user = user(r);
            if (user == null) {
                return fail("请先登录");
            }
            if (find("products", "productId", r.get("productId")) == null) {
                return fail("商品不存在");
            }
            int num = Math.max(1, r.getInt("num", 1));
            for (JsonElement row : where("carts", "userId", text(user, "userId"))) {
                if (text(row.getAsJsonObject(), "productId").equals(r.get("productId"))) {
                    JsonObject item = row.getAsJsonObject();
                    item.addProperty("num", item.get("num").getAsInt() + num);
                    return ok("已加入购物车");
                }
            }
            JsonObject item = new JsonObject();
            item.add("userId", user.get("userId"));
            item.addProperty("productId", Long.parseLong(r.get("productId")));
            item.addProperty("num", num);
            item.addProperty("activity", r.get("activity"));
            list("carts").add(item);
            return ok("已加入购物车");
        });
    }
}

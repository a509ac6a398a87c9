/*
 * Stand-in server, the addresses: list, add, modify, delete (the app keeps the default address itself).
 * Its calls are registered by StandInServer.start().
 */
package server;

import cn.cyletra.card.constant.Constant;

import com.google.gson.JsonObject;

import static server.StandInServer.*;

final class Addresses {

    static void register() {
        // 收货地址: the user's addresses (code 1 with [] when there are none)
        on(Constant.Url.SEE_ADDRESS, r -> {
            JsonObject user = user(r);
            return user == null ? fail("请先登录") : ok(where("addresses", "userId", text(user, "userId")));
        });
        // 新增或修改地址: no addressId (or "0") adds one, the user's first becoming the default
        on(Constant.Url.ADD_UPDATE_ADDRESS, r -> {
            // the mobile field is the receiver's, so the user is found by userId alone
            JsonObject user = find("users", "userId", r.get("userId"));
            if (user == null) {
                return fail("请先登录");
            }
            if (!r.get("mobile").matches("1\\d{10}")) {
                return fail("手机号格式不正确");
            }
            String userId = text(user, "userId");
            JsonObject row = find("addresses", "addressId", r.get("addressId"));
            boolean add = !r.has("addressId") || r.get("addressId").equals("0");
            if (add) {
                row = new JsonObject();
                row.addProperty("addressId", nextId("addresses", "addressId"));
                row.add("userId", user.get("userId"));
                row.addProperty("isDefault", where("addresses", "userId", userId).size() == 0 ? 1 : 0);
                list("addresses").add(row);
            } else if (row == null || !text(row, "userId").equals(userId)) {
                return fail("地址不存在");
            }
            for (String key : new String[]{"realname", "mobile", "province", "city", "town", "street"}) {
                row.addProperty(key, r.get(key));
            }
            return ok(add ? "添加成功" : "修改成功");
        });
        // 删除地址
        on(Constant.Url.DELETE_ADDRESS, r -> {
            JsonObject row = find("addresses", "addressId", r.get("addressId"));
            if (row == null) {
                return fail("地址不存在");
            }
            list("addresses").remove(row);
            return ok("删除成功");
        });
    }
}

/*
 * Stand-in server, the orders: the order lists, cancel, delete, receive and the order search.
 * Its calls are registered by StandInServer.start().
 */
package server;

import cn.cyletra.card.constant.Constant;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StandInServer.*;

final class Orders {

    static void register() {
        // 我的订单: the user's orders of a tab, a page of them
        on(Constant.Url.ACCOUNT_GOODS, r -> {
            JsonObject user = user(r);
            if (user == null) {
                return fail("请先登录");
            }
            JsonArray rows = new JsonArray();
            for (JsonElement order : mine(user)) {
                if (inTab(order.getAsJsonObject(), r.get("status"))) {
                    rows.add(order);
                }
            }
            return page(rows, r);
        });
        // 取消订单: an order not yet paid (unsettled, or settled and unpaid)
        on(Constant.Url.CANCEL_ORDER, r -> {
            JsonObject order = order(r);
            if (order == null) {
                return fail("订单不存在");
            }
            if (!text(order, "orderState").equals("2")) {
                return fail("该订单不能取消");
            }
            order.addProperty("orderState", 0);
            return ok("订单已取消");
        });
        // 删除订单: a cancelled order
        on(Constant.Url.DELETE_ORDER, r -> {
            JsonObject order = order(r);
            if (order == null) {
                return fail("订单不存在");
            }
            if (!text(order, "orderState").equals("0")) {
                return fail("只能删除已取消的订单");
            }
            list("orders").remove(order);
            return ok("订单已删除");
        });
        // 确认收货: a shipped order becomes received
        on(Constant.Url.SURE_GET_GOODS, r -> {
            JsonObject order = order(r);
            if (order == null) {
                return fail("订单不存在");
            }
            if (!text(order, "orderState").equals("4")) {
                return fail("该订单尚未发货");
            }
            order.addProperty("orderState", 5);
            return ok("已确认收货");
        });
    }

    /** The user's orders whose items match the keywords (hotSearch type 3). */
    static JsonObject search(Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return fail("请先登录");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement order : mine(user)) {
            for (JsonElement item : order.getAsJsonObject().getAsJsonArray("itemList")) {
                if (text(item.getAsJsonObject(), "name").contains(r.get("keywords"))
                        || text(item.getAsJsonObject(), "typeName").contains(r.get("keywords"))) {
                    rows.add(order);
                    break;
                }
            }
        }
        if (rows.size() == 0) {
            return fail("没有找到相关订单");
        }
        JsonObject answer = ok("查询成功");
        answer.add("rows", rows);
        return answer;
    }

    /** The user's orders, the newest first. */
    private static JsonArray mine(JsonObject user) {
        JsonArray all = where("orders", "userId", text(user, "userId"));
        JsonArray rows = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            rows.add(all.get(i));
        }
        return rows;
    }

    /**
     * Whether the order belongs to the tab of this status: "1" not made yet (cancelled, under
     * review, to settle, to pay, paid), "2" in production, "3" shipped, else ("100") all.
     */
    private static boolean inTab(JsonObject order, String status) {
        String state = text(order, "orderState");
        switch (status) {
            case "1":
                return state.matches("[012]") || state.equals("3") && text(order, "itemState").equals("1");
            case "2":
                return state.equals("3") && text(order, "itemState").equals("2");
            case "3":
                return state.equals("4");
            default:
                return true;
        }
    }

    /** The order that the call names, when it is the calling user's; else null. */
    static JsonObject order(Request r) {
        JsonObject user = user(r);
        JsonObject order = find("orders", "orderId", r.get("orderId"));
        return user == null || order == null || !text(order, "userId").equals(text(user, "userId")) ? null : order;
    }
}

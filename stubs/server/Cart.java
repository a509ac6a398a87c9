/*
 * Stand-in server, the cart and checkout: the cart's counts and deletions, settling, vouchers at checkout, payment and the contract.
 * Its calls are registered by StandInServer.start().
 */
package server;

import cn.cyletra.card.constant.Constant;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
            JsonObject row = cartRow(user, r.get("productId"));
            if (row != null) {
                row.addProperty("num", row.get("num").getAsInt() + num);
                return ok("已加入购物车");
            }
            JsonObject item = new JsonObject();
            item.add("userId", user.get("userId"));
            item.addProperty("productId", Long.parseLong(r.get("productId")));
            item.addProperty("num", num);
            item.addProperty("activity", r.get("activity"));
            list("carts").add(item);
            return ok("已加入购物车");
        });
        // 修改数量: the row's new count
        on(Constant.Url.UPDATE_SHOP_CART, r -> {
            JsonObject row = cartRow(user(r), r.get("productId"));
            if (row == null) {
                return fail("购物车中没有该商品");
            }
            if (r.getInt("num", 0) < 1) {
                return fail("数量不能小于1");
            }
            row.addProperty("num", r.getInt("num", 0));
            return ok("修改成功");
        });
        // 删除: "5" or "5,9,"
        on(Constant.Url.SHOP_CART_DELETE, r -> {
            int before = list("carts").size();
            for (String id : r.get("productId").split(",")) {
                list("carts").remove(cartRow(user(r), id));
            }
            return list("carts").size() < before ? ok("删除成功") : fail("请选择要删除的商品");
        });
        // 结算购物车: "productId_num,..." leave the cart as one order, unsettled and unpaid
        on(Constant.Url.SETTLED_CART_ORDER, r -> {
            JsonObject user = user(r);
            JsonArray items = new JsonArray();
            JsonArray rows = new JsonArray();
            double amount = 0;
            for (String pair : r.get("productInfo").split(",")) {
                String[] idNum = pair.split("_");
                JsonObject row = cartRow(user, idNum[0]);
                if (row == null || idNum.length < 2) {
                    return fail("购物车中没有该商品");
                }
                JsonObject product = find("products", "productId", idNum[0]);
                JsonObject item = new JsonObject();
                for (String key : new String[]{"productId", "name", "typeName", "mainImg", "price", "industry", "specialTechnology"}) {
                    item.add(key, product.get(key));
                }
                item.addProperty("num", Integer.parseInt(idNum[1]));
                item.addProperty("orderType", 3);
                item.addProperty("approveStatus", 2);
                amount += product.get("price").getAsDouble() * Integer.parseInt(idNum[1]);
                items.add(item);
                rows.add(row);
            }
            for (JsonElement row : rows) {
                list("carts").remove(row);
            }
            return ok(newOrder(user, items, amount, new JsonPrimitive(0)));
        });
        // 结算: the address and the voucher (usable, within the amount) settle the order; an approved custom
        // design (我的定制's 生成订单) comes by its own orderId and becomes an order first (Custom.order)
        on(Constant.Url.ZI_ZHU_SEH_JI_JIE_SUAN, r -> {
            JsonObject custom = Custom.order(r);
            JsonObject order = custom != null ? custom : Orders.order(r);
            if (order == null || order.get("settledState").getAsInt() != 0) {
                return fail("订单不存在或已结算");
            }
            JsonObject address = find("addresses", "addressId", r.get("addressId"));
            if (address == null || !text(address, "userId").equals(text(order, "userId"))) {
                return fail("收货地址不能为空");
            }
            double goods = order.get("goodsAmount").getAsDouble();
            if (r.has("voucherId")) {
                JsonObject voucher = find("vouchers", "voucherId", r.get("voucherId"));
                if (voucher == null || !text(voucher, "userId").equals(text(order, "userId"))
                        || !text(voucher, "status").equals("1") || voucher.get("limitAmount").getAsDouble() > goods) {
                    return fail("代金券不可用");
                }
                voucher.addProperty("status", "2");
                order.add("voucherPrice", voucher.get("price"));
                order.addProperty("voucherDesc", text(voucher, "limitAmount"));
                order.addProperty("orderAmount", Math.round((goods - voucher.get("price").getAsDouble()) * 100) / 100.0);
            }
            order.add("address", address.deepCopy());
            order.add("addressId", address.get("addressId"));
            order.addProperty("settledState", 1);
            return ok(order);
        });
        // 去支付: a settled, unpaid order gets its pay number
        on(Constant.Url.PAY_ORDER, r -> {
            JsonObject order = Orders.order(r);
            if (order == null || order.get("settledState").getAsInt() != 1 || order.get("orderState").getAsInt() != 2) {
                return fail("订单不是待支付状态");
            }
            if (text(order, "paySn").isEmpty()) {
                order.addProperty("paySn", "P" + text(order, "orderSn"));
            }
            return ok(order);
        });
        // 支付参数: what the WeChat or UnionPay client needs for the order's pay number
        on(Constant.Url.GET_PAY_PRAM, r -> {
            JsonObject order = payRow("orderSn", r.get("orderSn"));
            if (order == null || text(order, "paySn").isEmpty() || !text(order, "orderState").equals("2")) {
                return fail("订单不是待支付状态");
            }
            String paySn = text(order, "paySn");
            JsonObject data = new JsonObject();
            if (r.get("payCode").equals("wxpay")) {
                data.addProperty("appid", Constant.AppKey.WEIXIN_APPID);
                // In this stub partnerid carries the user's id, whereas WeChat Pay's app payment
                // expects the merchant number of the merchant account here.
                data.addProperty("partnerid", text(order, "userId"));
                // the prepay id is the trade number that WeChat reports back as paid
                data.addProperty("prepayid", paySn);
                data.addProperty("package", "Sign=WXPay");
                data.addProperty("noncestr", Long.toHexString(System.nanoTime()));
                data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign is the hexadecimal String.hashCode of the JSON built so far. WeChat Pay
                // instead signs the sorted key=value parameters together with the merchant's API
                // key, so a real WeChat client would not accept this value.
                data.addProperty("sign", Integer.toHexString(data.toString().hashCode()));
            } else if (r.get("payCode").equals("unionpay")) {
                // the tn too is the trade number that UnionPay reports back as paid
                data.addProperty("tn", paySn);
            } else {
                return fail("不支持的支付方式");
            }
            JsonObject transport = new JsonObject();
            transport.addProperty("tradeNo", paySn);
            JsonObject answer = ok(data);
            answer.add("transport", transport);
            return answer;
        });
        // 支付通知: the payment of this pay number went through
        Handler paid = r -> {
            JsonObject order = r.has("tradeNo") ? payRow("paySn", r.get("tradeNo")) : null;
            if (order == null) {
                return fail("没有这笔交易");
            }
            order.addProperty("orderState", 3);
            order.addProperty("payTradeNo", r.get("tradeNo"));
            order.add("payAmount", order.get("orderAmount"));
            return ok("支付成功");
        };
        on(Constant.Url.WEI_XIN_NOTIFY, paid);
        on(Constant.Url.UNION_PAY_NOTIFY, paid);
        // 下载合同: the paid order's contract, a Word document
        on(Constant.Url.DOWNlOAD_CONTRACT, r -> {
            JsonObject order = Orders.order(r);
            if (order == null || order.get("orderState").getAsInt() < 3) {
                return refused("订单未支付");
            }
            JsonObject address = order.getAsJsonObject("address");
            List<String> lines = new ArrayList<>(Arrays.asList("卡片印制合同", "订单编号：" + text(order, "orderSn"),
                    "下单时间：" + text(order, "createTime"), "收货人：" + text(address, "realname") + " " + text(address, "mobile")));
            for (JsonElement item : order.getAsJsonArray("itemList")) {
                JsonObject i = item.getAsJsonObject();
                lines.add(text(i, "name") + " " + text(i, "typeName") + " ￥" + text(i, "price") + " x" + text(i, "num"));
            }
            lines.add("优惠：￥" + text(order, "voucherPrice"));
            lines.add("合计：￥" + text(order, "orderAmount"));
            return document(lines.toArray(new String[0]));
        });
    }

    /**
     * A new order of the user's, unsettled and unpaid, of these items (each gets the order's orderId
     * and orderSn) and this amount; it joins the orders.
     */
    static JsonObject newOrder(JsonObject user, JsonArray items, double amount, JsonElement designType) {
        long orderId = nextOrderId();
        String orderSn = now().replaceAll("\\D", "").substring(0, 8) + String.format("%04d", orderId);
        for (JsonElement item : items) {
            item.getAsJsonObject().addProperty("orderId", orderId);
            item.getAsJsonObject().addProperty("orderSn", orderSn);
        }
        amount = Math.round(amount * 100) / 100.0;
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.add("userId", user.get("userId"));
        order.addProperty("orderSn", orderSn);
        order.addProperty("createTime", now());
        order.addProperty("goodsAmount", amount);
        order.addProperty("orderAmount", amount);
        order.addProperty("voucherPrice", 0);
        order.addProperty("voucherDesc", "");
        order.add("designType", designType);
        order.addProperty("orderState", 2);
        order.addProperty("settledState", 0);
        order.addProperty("itemState", 1);
        order.add("itemList", items);
        list("orders").add(order);
        return order;
    }

    /** The user's cart row of this product, or null. */
    private static JsonObject cartRow(JsonObject user, String productId) {
        for (JsonElement row : user == null ? new JsonArray() : where("carts", "userId", text(user, "userId"))) {
            if (text(row.getAsJsonObject(), "productId").equals(productId)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The row to pay whose field has this value: an order, or a paid export of the solutions area
     * (solutionDownloads). Payable while its orderState is 2; paid, it turns 3.
     */
    private static JsonObject payRow(String field, String value) {
        JsonObject row = find("orders", field, value);
        return row != null ? row : find("solutionDownloads", field, value);
    }
}

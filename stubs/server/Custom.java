/*
 * Stand-in server, the custom orders: uploaded designs, platform design requests, the custom order lists.
 * Its calls are registered by StandInServer.start().
 * A custom order's orderId is what the checkout (ZI_ZHU_SEH_JI_JIE_SUAN) receives for it, in the field that
 * names the cart's orders too: the two share one sequence of ids (nextOrderId).
 */
package server;

import cn.cyletra.card.constant.Constant;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.StandInServer.*;

final class Custom {

    static void register() {
        // 我的定制: the user's custom orders in this approval state (0 failed, 1 in review, 2 approved), the latest first, a page of them
        on(Constant.Url.CUSTOM_DEGSIIN, r -> {
            JsonObject user = user(r);
            if (user == null) {
                return fail("请先登录");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement o : where("customOrders", "userId", text(user, "userId"))) {
                if (text(o.getAsJsonObject(), "approveStatus").equals(r.get("approveStatus"))) {
                    rows.add(o.getAsJsonObject());
                }
            }
            rows.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            JsonArray all = new JsonArray();
            rows.forEach(all::add);
            return page(all, r);
        });
        // 上传设计稿: a new uploaded design of the user, in review, with its design file and front and back photos
        on(Constant.Url.uploadCardInfo_URL, r -> {
            JsonObject order = new JsonObject();
            order.addProperty("orderId", nextOrderId());
            order.addProperty("orderType", 2);
            order.addProperty("designType", 1);
            order.addProperty("settledState", 0);
            String refused = upload(order, r);
            if (refused != null) {
                return fail(refused);
            }
            list("customOrders").add(order);
            return ok("已提交,等待平台审核");
        });
        // 修改设计稿: the user's uploaded design that failed review, changed and back in review
        on(Constant.Url.modifyUploadCardInfo_URL, r -> {
            JsonObject order = find("customOrders", "orderId", r.get("orderId"));
            if (order == null || user(r) == null || !text(order, "userId").equals(text(user(r), "userId"))
                    || !text(order, "orderType").equals("2")) {
                return fail("定制订单不存在");
            }
            if (!text(order, "approveStatus").equals("0")) {
                return fail("只有审核失败的设计可以修改");
            }
            String refused = upload(order, r);
            return refused != null ? fail(refused) : ok("修改信息已提交,等待平台审核");
        });
        // 量身定制: the user asks the platform to design a card; in review until the platform's first draft
        on(Constant.Url.applyCard_URL, r -> {
            JsonObject user = user(r);
            JsonObject type = Design.type(list("productTypes"), r.get("typeId"));
            JsonObject industry = Design.type(list("productTypes"), r.get("templateType2Id"));
            JsonObject back = find("templates", "templateId", r.get("fmTemplateTypeId"));
            if (user == null) {
                return fail("请先登录");
            }
            if (type == null) {
                return fail("卡种不存在");
            }
            if (industry == null) {
                return fail("请选择行业");
            }
            if (back == null) {
                return fail("背面模板不存在");
            }
            if (r.getInt("num", 0) < 1) {
                return fail("购买数量不能小于1");
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderId", nextOrderId());
            order.add("userId", user.get("userId"));
            order.addProperty("orderType", 1);
            order.addProperty("designType", 2);
            order.addProperty("approveStatus", 1);
            order.addProperty("settledState", 0);
            order.addProperty("createTime", System.currentTimeMillis());
            for (String field : new String[]{"name", "companyName", "cardSize", "specialTechnology", "codeDesc", "itemDesc", "remark",
                    "templateType1Id", "templateType2Id", "templateType3Id"}) {
                order.addProperty(field, r.get(field));
            }
            order.add("typeId", type.get("typeId"));
            order.add("typeName", type.get("name"));
            order.add("industry", industry.get("name"));
            order.add("fmTemplateId", back.get("templateId"));
            order.add("fImg", back.get("image"));
            order.addProperty("num", r.getInt("num", 0));
            String logo = r.keep("tempLogo", "custom");
            String qrCode = r.keep("tempQrCode", "custom");
            if (logo != null) {
                order.addProperty("logo", logo);
            }
            if (qrCode != null) {
                order.addProperty("qrCode", qrCode);
            }
            list("customOrders").add(order);
            return ok("需求已提交,请等待初稿");
        });
    }

    /** Fills the uploaded design from the call's fields and files and puts it in review; gives why it is refused, or null. */
    private static String upload(JsonObject order, Request r) {
        JsonObject user = user(r);
        JsonObject type = Design.type(list("productTypes"), r.get("typeId"));
        if (user == null) {
            return "请先登录";
        }
        if (type == null) {
            return "卡种不存在";
        }
        if (r.getInt("num", 0) < 1) {
            return "购买数量不能小于1";
        }
        String front = r.keep("tempZm", "custom");
        String back = r.keep("tempFm", "custom");
        String design = r.keep("tempSrc", "custom");
        if (front == null || back == null || design == null) {
            return "请上传设计稿和正反面照片";
        }
        order.add("userId", user.get("userId"));
        for (String field : new String[]{"name", "cardSize", "specialTechnology", "codeDesc"}) {
            order.addProperty(field, r.get(field));
        }
        order.add("typeId", type.get("typeId"));
        order.add("typeName", type.get("name"));
        order.addProperty("num", r.getInt("num", 0));
        order.addProperty("mainImg", front);
        order.addProperty("zImg", front);
        order.addProperty("fImg", back);
        order.addProperty("srcFile", design);
        order.addProperty("approveStatus", 1);
        order.addProperty("createTime", System.currentTimeMillis());
        return null;
    }

    /**
     * The order that settles the call's orderId when it names the user's approved, priced custom order
     * (我的定制's 生成订单 → the checkout): made from it at the first call, an order of that one item, and the
     * custom order is settled; null when the orderId names no such custom order.
     */
    static JsonObject order(Request r) {
        JsonObject user = user(r);
        JsonObject design = find("customOrders", "orderId", r.get("orderId"));
        if (user == null || design == null || !text(design, "userId").equals(text(user, "userId"))
                || !text(design, "approveStatus").equals("2") || text(design, "price").isEmpty()) {
            return null;
        }
        if (!design.has("order")) {
            if (design.get("settledState").getAsInt() == 1) {
                return null;
            }
            JsonArray items = new JsonArray();
            items.add(design.deepCopy());
            JsonObject order = Cart.newOrder(user, items,
                    design.get("price").getAsDouble() * design.get("num").getAsInt(), design.get("designType"));
            design.add("order", order.get("orderId"));
            design.addProperty("settledState", 1);
        }
        return find("orders", "orderId", text(design, "order"));
    }
}

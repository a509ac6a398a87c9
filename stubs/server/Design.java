/*
 * Stand-in server, the self-design: template types and templates, card sizes, special technologies, confirmed designs.
 * Its calls are registered by StandInServer.start().
 */
package server;

import cn.cyletra.card.constant.Constant;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StandInServer.*;

final class Design {

    static void register() {
        // 热门模板: the templates marked hot
        on(Constant.Url.hotTemplateList_URL, r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement t : list("templates")) {
                if (t.getAsJsonObject().has("hot")) {
                    rows.add(t);
                }
            }
            return ok(rows(rows));
        });
        // 模板: by typeIds (each of them), keywords (in the name) or tid (the back type), a page of them
        on(Constant.Url.templateList_URL, r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement t : list("templates")) {
                boolean fits = text(t.getAsJsonObject(), "name").contains(r.get("keywords"));
                for (String id : (r.get("typeIds") + "," + r.get("tid")).split(",")) {
                    fits &= id.isEmpty() || has(t.getAsJsonObject().getAsJsonArray("typeIds"), id);
                }
                if (fits) {
                    rows.add(t);
                }
            }
            return page(rows, r);
        });
        // 提交所选模板: one to five templates of the catalogue
        on(Constant.Url.selectedTemplateList_URL, r -> {
            if (user(r) == null) {
                return fail("请先登录");
            }
            String[] ids = r.get("templateId").split(",");
            if (ids.length > 5) {
                return fail("最多选择5个模板");
            }
            for (String id : ids) {
                if (find("templates", "templateId", id) == null) {
                    return fail("模板不存在");
                }
            }
            return ok("模板提交成功");
        });
        on(Constant.Url.cardSizeList_URL, r -> ok(list("cardSizes")));
        // 特殊工艺: the lists caizhi, mian, gongyi and bianma beside code and msg
        on(Constant.Url.getTechnologyPriceList_URL, r -> {
            JsonObject answer = ok("操作成功");
            db.getAsJsonObject("technologies").entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
            return answer;
        });
        // 确认订单: a new custom order of the user, in review
        on(Constant.Url.confirmGoods_URL, r -> {
            JsonObject order = new JsonObject();
            order.addProperty("orderId", nextOrderId());
            order.addProperty("orderType", 1);
            order.addProperty("designType", 1);
            order.addProperty("settledState", 0);
            String refused = fill(order, r);
            if (refused != null) {
                return fail(refused);
            }
            list("customOrders").add(order);
            return created(order);
        });
        // 修改订单: the user's design that failed review, changed and back in review
        on(Constant.Url.modifyConfirmGoods_URL, r -> {
            JsonObject order = find("customOrders", "orderId", r.get("orderId"));
            if (order == null || user(r) == null || !text(order, "userId").equals(text(user(r), "userId"))) {
                return fail("定制订单不存在");
            }
            if (!text(order, "approveStatus").equals("0")) {
                return fail("只有审核失败的设计可以修改");
            }
            String refused = fill(order, r);
            return refused != null ? fail(refused) : created(order);
        });
        // 版面确认: the order as it will be printed
        on(Constant.Url.BASE_URL + "/product/confirmView.shtml", r -> {
            JsonObject o = find("customOrders", "orderId", r.get("orderId"));
            if (o == null) {
                return new Body("<html><body>订单不存在</body></html>", "text/html;charset=UTF-8");
            }
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>版面确认</title></head><body>");
            page.append("<h3>").append(text(o, "name")).append("</h3>");
            page.append("<img src=\"").append(Constant.Url.BaseImg_URL).append(text(o, "zImg")).append("\"/>");
            page.append("<img src=\"").append(Constant.Url.BaseImg_URL).append(text(o, "fImg")).append("\"/>");
            String[][] rows = {{"店名", "companyName"}, {"卡种", "typeName"}, {"尺寸", "cardSize"}, {"工艺", "specialTechnology"},
                    {"背面信息", "itemDesc"}, {"编号", "codeDesc"}, {"数量", "num"}, {"审核意见", "approveHistory"}};
            for (String[] row : rows) {
                page.append("<p>").append(row[0]).append(": ").append(text(o, row[1])).append("</p>");
            }
            JsonObject a = find("addresses", "addressId", text(o, "addressId"));
            if (a != null) {
                page.append("<p>收货地址: ").append(text(a, "realname")).append(" ").append(text(a, "province")).append(text(a, "city"))
                        .append(text(a, "town")).append(text(a, "street")).append("</p>");
            }
            for (String image : new String[]{"logo", "qrCode"}) {
                if (o.has(image)) {
                    page.append("<img src=\"").append(Constant.Url.BaseImg_URL).append(text(o, image)).append("\"/>");
                }
            }
            String[] states = {"审核失败", "审核中", "审核通过"};
            page.append("<p>状态: ").append(states[o.get("approveStatus").getAsInt()]).append("</p></body></html>");
            return new Body(page.toString(), "text/html;charset=UTF-8");
        });
        // 工艺展示: the special technologies with their prices
        on(Constant.Url.BASE_URL + "/solution/lookDescribeView.shtml", r -> {
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>工艺展示</title></head><body>");
            String[][] classes = {{"材质", "caizhi"}, {"表面", "mian"}, {"后续工艺", "gongyi"}, {"编码", "bianma"}};
            for (String[] c : classes) {
                page.append("<h3>").append(c[0]).append("</h3>");
                for (JsonElement g : db.getAsJsonObject("technologies").getAsJsonArray(c[1])) {
                    page.append("<p>").append(text(g.getAsJsonObject(), "technology_name")).append(" ")
                            .append(text(g.getAsJsonObject(), "technology_price")).append("元/张</p>");
                }
            }
            return new Body(page.append("</body></html>").toString(), "text/html;charset=UTF-8");
        });
    }

    /** Fills the order from the call's fields and puts it in review; gives why it is refused, or null (nothing changed). */
    private static String fill(JsonObject order, Request r) {
        JsonObject user = user(r);
        JsonObject template = find("templates", "templateId", r.get("templateId"));
        JsonObject back = find("templates", "templateId", r.get("fmTemplateId"));
        JsonObject type = type(list("productTypes"), r.get("typeId"));
        JsonObject address = find("addresses", "addressId", r.get("addressId"));
        if (user == null) {
            return "请先登录";
        }
        if (template == null || back == null) {
            return "模板不存在";
        }
        if (type == null) {
            return "卡种不存在";
        }
        if (address == null || !text(address, "userId").equals(text(user, "userId"))) {
            return "地址不存在";
        }
        if (r.getInt("num", 0) < 1) {
            return "购买数量不能小于1";
        }
        order.add("userId", user.get("userId"));
        for (String field : new String[]{"name", "companyName", "cardSize", "specialTechnology", "itemDesc", "codeDesc"}) {
            order.addProperty(field, r.get(field));
        }
        order.add("typeId", type.get("typeId"));
        order.add("typeName", type.get("name"));
        order.add("templateId", template.get("templateId"));
        order.add("fmTemplateId", back.get("templateId"));
        order.add("mainImg", template.get("image"));
        order.add("zImg", template.get("image"));
        order.add("fImg", back.get("image"));
        for (JsonElement kind : list("productTypes")) {
            for (JsonElement industry : kind.getAsJsonObject().getAsJsonArray("children")) {
                if (text(kind.getAsJsonObject(), "name").contains("行业")
                        && has(template.getAsJsonArray("typeIds"), text(industry.getAsJsonObject(), "typeId"))) {
                    order.add("industry", industry.getAsJsonObject().get("name"));
                }
            }
        }
        order.add("addressId", address.get("addressId"));
        order.addProperty("num", r.getInt("num", 0));
        String logo = r.keep("tempLogo", "design");
        String qrCode = r.keep("tempQrCode", "design");
        if (logo != null) {
            order.addProperty("logo", logo);
        }
        if (qrCode != null) {
            order.addProperty("qrCode", qrCode);
        }
        order.addProperty("approveStatus", 1);
        order.addProperty("createTime", System.currentTimeMillis());
        return null;
    }

    private static JsonObject created(JsonObject order) {
        JsonObject data = new JsonObject();
        data.add("orderId", order.get("orderId"));
        return ok(data);
    }

    /** The type of this id anywhere in the tree of template types, or null. */
    static JsonObject type(JsonArray types, String id) {
        for (JsonElement e : types) {
            JsonObject type = e.getAsJsonObject();
            JsonObject found = text(type, "typeId").equals(id) ? type
                    : type.has("children") ? type(type.getAsJsonArray("children"), id) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean has(JsonArray ids, String id) {
        for (JsonElement e : ids) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** The back template types for a card type (typeId form of templateTypeList). */
    static JsonObject backTypes(Request r) {
        JsonArray types = new JsonArray();
        for (JsonElement type : list("productTypes")) {
            if (text(type.getAsJsonObject(), "name").contains("背面")) {
                for (JsonElement back : type.getAsJsonObject().getAsJsonArray("children")) {
                    if (has(back.getAsJsonObject().getAsJsonArray("cardTypeIds"), r.get("typeId"))) {
                        types.add(back);
                    }
                }
            }
        }
        return types.size() == 0 ? fail("该卡种暂无背面模板") : ok(types);
    }
}

/*
 * Stand-in server, the solutions library: types, solutions, reading, export with points or by payment, uploads.
 * A solution is {solutionId, typeId, userId (its uploader, 0 the library's own), title, content, readNum,
 * downloadScore, downloadCash}; an upload takes the prices of its type. A row of solutionDownloads is one
 * export {downloadId, userId, solutionId, createTime}: with points it adds integral; by payment it is the
 * pay order {orderSn, paySn, orderAmount, orderState 2 unpaid | 3 paid}, which GET_PAY_PRAM finds by
 * orderSn and the payment notices (WEI_XIN_NOTIFY, UNION_PAY_NOTIFY) turn paid by paySn.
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

final class Solutions {

    static void register() {
        // 方案分类
        on(Constant.Url.typeList_URL, r -> ok(list("solutionTypes")));
        // 最新热门, and the search's solution results: those whose title or content holds the keywords, the most read first
        on(Constant.Url.hotSolutionList_URL, r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement row : list("solutions")) {
                JsonObject solution = row.getAsJsonObject();
                if (text(solution, "title").contains(r.get("keywords")) || text(solution, "content").contains(r.get("keywords"))) {
                    found.add(solution);
                }
            }
            found.sort(Comparator.comparingInt((JsonObject solution) -> solution.get("readNum").getAsInt()).reversed());
            JsonArray rows = new JsonArray();
            found.forEach(rows::add);
            return ok(rows(rows));
        });
        // 一个分类的方案, paged
        on(Constant.Url.solutionList_URL, r -> page(where("solutions", "typeId", r.get("typeId")), r));
        // 方案详情: one more reader
        on(Constant.Url.solutionInfo_URL, r -> {
            JsonObject solution = find("solutions", "solutionId", r.get("solutionId"));
            if (solution == null) {
                return fail("方案不存在");
            }
            solution.addProperty("readNum", solution.get("readNum").getAsInt() + 1);
            return ok(solution);
        });
        // 积分兑换: the points are spent (a spent record) and the document is answered
        on(Constant.Url.integralExportSolution_URL, r -> {
            JsonObject user = user(r);
            JsonObject solution = find("solutions", "solutionId", r.get("solutionId"));
            if (user == null || solution == null) {
                return refused(user == null ? "请先登录" : "方案不存在");
            }
            int score = solution.get("downloadScore").getAsInt();
            int integral = user.get("integral").getAsInt();
            if (integral < score) {
                return refused("积分不足: 兑换该方案需要" + score + "积分, 您有" + integral + "积分");
            }
            user.addProperty("integral", integral - score);
            JsonObject record = new JsonObject();
            record.addProperty("recordId", nextId("integralRecords", "recordId"));
            record.add("userId", user.get("userId"));
            record.addProperty("title", "兑换解决方案: " + text(solution, "title"));
            record.addProperty("integral", score);
            record.addProperty("createDate", now());
            record.addProperty("flow", 2);
            list("integralRecords").add(record);
            export(user, solution).addProperty("integral", score);
            return document(text(solution, "title"), text(solution, "content"));
        });
        // 支付下载: the pay order of the solution's price, unpaid
        on(Constant.Url.createPayOrder_URL, r -> {
            JsonObject user = user(r);
            JsonObject solution = find("solutions", "solutionId", r.get("solutionId"));
            if (user == null || solution == null) {
                return fail(user == null ? "请先登录" : "方案不存在");
            }
            JsonObject order = export(user, solution);
            String orderSn = "FA" + now().replaceAll("\\D", "") + text(order, "downloadId");
            order.addProperty("orderSn", orderSn);
            order.addProperty("paySn", "P" + orderSn);
            order.add("orderAmount", solution.get("downloadCash"));
            order.addProperty("orderState", 2);
            JsonObject answer = ok(order);
            answer.addProperty("msg", "下载订单已生成, 请支付");
            return answer;
        });
        // 支付后下载: the document, once the order of this tradeNo is paid
        on(Constant.Url.payExportSolution_URL, r -> {
            JsonObject user = user(r);
            JsonObject order = r.has("tradeNo") ? find("solutionDownloads", "paySn", r.get("tradeNo")) : null;
            if (user == null || order == null || !text(order, "userId").equals(text(user, "userId"))
                    || !text(order, "solutionId").equals(r.get("solutionId"))) {
                return refused("下载订单不存在");
            }
            if (!text(order, "orderState").equals("3")) {
                return refused("下载订单未支付");
            }
            JsonObject solution = find("solutions", "solutionId", r.get("solutionId"));
            return document(text(solution, "title"), text(solution, "content"));
        });
        // 上传方案 (multipart): the document is kept, the solution joins its type at the type's prices
        on(Constant.Url.addOrUpdate_URL, r -> {
            JsonObject user = user(r);
            JsonObject type = find("solutionTypes", "typeId", r.get("typeId"));
            if (user == null || type == null || !r.has("title") || !r.has("content")) {
                return fail(user == null ? "请先登录" : type == null ? "请选择方案类别" : !r.has("title") ? "请输入方案名称" : "请输入方案简介");
            }
            String attr = r.keep("tempAttr", "solution");
            if (attr == null) {
                return fail("请选择上传文档");
            }
            JsonObject solution = new JsonObject();
            solution.addProperty("solutionId", nextId("solutions", "solutionId"));
            solution.add("typeId", type.get("typeId"));
            solution.add("userId", user.get("userId"));
            solution.addProperty("title", r.get("title"));
            solution.addProperty("content", r.get("content"));
            solution.addProperty("readNum", 0);
            solution.add("downloadScore", type.get("downloadScore"));
            solution.add("downloadCash", type.get("downloadCash"));
            solution.addProperty("attr", attr);
            solution.addProperty("createTime", now());
            list("solutions").add(solution);
            return ok("上传成功");
        });
        // 我的上传, the newest first, paged
        on(Constant.Url.MINE_SOLUTION_UP, r -> {
            JsonArray mine = where("solutions", "userId", r.get("userId"));
            JsonArray rows = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                rows.add(mine.get(i));
            }
            return page(rows, r);
        });
        // 我的下载: the solutions exported with points or paid, each once, the newest first, paged
        on(Constant.Url.MINE_SOLUTION_DOWN, r -> {
            JsonArray mine = where("solutionDownloads", "userId", r.get("downloaderId"));
            JsonArray rows = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject solution = find("solutions", "solutionId", text(mine.get(i).getAsJsonObject(), "solutionId"));
                if (!text(mine.get(i).getAsJsonObject(), "orderState").equals("2") && solution != null && !rows.contains(solution)) {
                    rows.add(solution);
                }
            }
            return page(rows, r);
        });
    }

    /** A new row of solutionDownloads: the user's export of the solution. */
    private static JsonObject export(JsonObject user, JsonObject solution) {
        JsonObject row = new JsonObject();
        row.addProperty("downloadId", nextId("solutionDownloads", "downloadId"));
        row.add("userId", user.get("userId"));
        row.add("solutionId", solution.get("solutionId"));
        row.addProperty("createTime", now());
        list("solutionDownloads").add(row);
        return row;
    }
}

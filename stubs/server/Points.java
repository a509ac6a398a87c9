/*
 * Stand-in server, the points and vouchers: the point records and the vouchers in each state.
 * A point record is {userId, title, integral, createDate, flow: 1 earned | 2 spent}; a voucher is
 * TdVoucher's fields with userId and status. Its calls are registered by StandInServer.start().
 */
package server;

import cn.cyletra.card.constant.Constant;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StandInServer.*;

final class Points {

    static void register() {
        // 积分记录: the user's records of one flow (1 earned, 2 spent), the newest first
        on(Constant.Url.JI_FEN, r -> {
            JsonObject user = user(r);
            if (user == null) {
                return fail("请先登录");
            }
            JsonArray records = where("integralRecords", "userId", text(user, "userId"));
            JsonArray rows = new JsonArray();
            for (int i = records.size() - 1; i >= 0; i--) {
                if (text(records.get(i).getAsJsonObject(), "flow").equals(r.get("flow"))) {
                    rows.add(records.get(i));
                }
            }
            return ok(rows(rows));
        });
        // 代金券: the user's vouchers in a state (0 expired, 1 received, 2 used)
        on(Constant.Url.FAVORABLE_CARD, r -> {
            JsonObject user = user(r);
            if (user == null) {
                return fail("请先登录");
            }
            JsonArray vouchers = new JsonArray();
            for (JsonElement voucher : where("vouchers", "userId", text(user, "userId"))) {
                if (text(voucher.getAsJsonObject(), "status").equals(r.get("status"))) {
                    vouchers.add(voucher);
                }
            }
            return ok(vouchers);
        });
    }
}

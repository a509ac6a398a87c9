/*
 * Stand-in server, the points and vouchers: the point records and the vouchers in each state.
 * Its calls are registered by StandInServer.start().
 */
package server;

import cn.cyletra.card.constant.Constant;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StandInServer.*;

final class Points {

    static void register() {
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

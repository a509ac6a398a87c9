/*
 * Stand-in server, the addresses: list, add, modify, delete, default.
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
    }
}

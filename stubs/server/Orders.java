/*
 * Stand-in server, the orders: the order lists, cancel, delete, receive and the order search.
 * Its calls are registered by StandInServer.start().
 */
package server;

import cn.cyletra.card.constant.Constant;

import com.google.gson.JsonObject;

import static server.StandInServer.*;

final class Orders {

    static void register() {
    }

    /** The user's orders whose items match the keywords (hotSearch type 3). */
    static JsonObject search(Request r) {
        return fail("没有找到相关订单");
    }
}

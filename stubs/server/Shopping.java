/*
 * Stand-in server, the shopping: products, categories, search, activities, collections, adding to the cart and the cart badge.
 * Its calls are registered by StandInServer.start().
 */
package server;

import cn.cyletra.card.constant.Constant;

import com.google.gson.JsonObject;

import static server.StandInServer.*;

final class Shopping {

    static void register() {
        // 搜索: products (type 1), templates (type 2), the user's orders (type 3)
        on(Constant.Url.hotSearch_URL, r -> "3".equals(r.get("type")) ? Orders.search(r) : search(r));
    }

    /** The products (type 1) or templates (type 2) that match the keywords. */
    static JsonObject search(Request r) {
        return fail("没有找到相关内容");
    }
}

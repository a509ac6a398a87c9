/*
 * Stand-in server, the shopping: products, categories, search, activities, collections, adding to the cart and the cart badge.
 * Its calls are registered by StandInServer.start().
 */
package server;

import cn.cyletra.card.constant.Constant;

import static server.StandInServer.*;

final class Shopping {

    static void register() {
    }
}

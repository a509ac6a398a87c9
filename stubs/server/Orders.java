/*
 * Stand-in server, the orders: the order lists, cancel, delete, receive and the order search.
 * Its calls are registered by StandInServer.start().
 */
package server;

import cn.cyletra.card.constant.Constant;

import static server.StandInServer.*;

final class Orders {

    static void register() {
    }
}

/*
 * Stand-in server, the custom orders: uploaded designs, platform design requests, the custom order lists.
 * Its calls are registered by StandInServer.start().
 */
package server;

import cn.cyletra.card.constant.Constant;

import static server.StandInServer.*;

final class Custom {

    static void register() {
    }
}

/*
 * Stand-in server, the addresses: list, add, modify, delete, default.
 * Its calls are registered by StandInServer.start().
 */
package server;

import cn.cyletra.card.constant.Constant;

import static server.StandInServer.*;

final class Addresses {

    static void register() {
    }
}

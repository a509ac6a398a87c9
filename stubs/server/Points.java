/*
 * Stand-in server, the points and vouchers: the point records and the vouchers in each state.
 * Its calls are registered by StandInServer.start().
 */
package server;

import cn.cyletra.card.constant.Constant;

import static server.StandInServer.*;

final class Points {

    static void register() {
    }
}

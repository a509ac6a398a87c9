/*
 * Stand-in server, the solutions library: types, solutions, reading, export with points or by payment, uploads.
 * Its calls are registered by StandInServer.start().
 */
package server;

import cn.cyletra.card.constant.Constant;

import static server.StandInServer.*;

final class Solutions {

    static void register() {
    }
}

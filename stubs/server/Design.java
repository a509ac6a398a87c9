/*
 * Stand-in server, the self-design: template types and templates, card sizes, special technologies, confirmed designs.
 * Its calls are registered by StandInServer.start().
 */
package server;

import cn.cyletra.card.constant.Constant;

import static server.StandInServer.*;

final class Design {

    static void register() {
    }
}

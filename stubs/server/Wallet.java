/*
 * Stand-in server, the wallet: rebate balance, withdrawals, cash password, bank cards.
 * Its calls are registered by StandInServer.start().
 */
package server;

import cn.cyletra.card.constant.Constant;

import static server.StandInServer.*;

final class Wallet {

    static void register() {
    }
}

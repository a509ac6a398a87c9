/*
 * Stand-in server, the cart and checkout: the cart's counts and deletions, settling, vouchers at checkout, payment and the contract.
 * Its calls are registered by StandInServer.start().
 */
package server;

import cn.cyletra.card.constant.Constant;

import static server.StandInServer.*;

final class Cart {

    static void register() {
    }
}

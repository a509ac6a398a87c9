/*
 * Stand-in server, the wallet: rebate balance, withdrawals, cash password, bank cards.
 * Its calls are registered by StandInServer.start().
 */
package server;

import cn.cyletra.card.constant.Constant;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import static server.StandInServer.*;

final class Wallet {

    static void register() {
        // 提现: checks the card, the cash password and the balance, lowers the balance, records the withdrawal
        on(Constant.Url.TAKE_CASH, r -> {
            JsonObject user = user(r);
            if (user == null) {
                return fail("请先登录");
            }
            if (!text(user, "bindState").equals("1")) {
                return fail("请先绑定银行卡");
            }
            if (text(user, "payPasswd").isEmpty()) {
                return fail("请先设置提现密码");
            }
            if (!text(user, "payPasswd").equals(r.get("payPasswd"))) {
                return fail("提现密码错误");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.get("drawings"));
            } catch (NumberFormatException e) {
                return fail("请填写正确的提现金额");
            }
            BigDecimal rebate = new BigDecimal(text(user, "rebate"));
            if (amount.signum() <= 0) {
                return fail("请填写正确的提现金额");
            }
            if (amount.compareTo(rebate) > 0) {
                return fail("余额不足");
            }
            user.addProperty("rebate", rebate.subtract(amount));
            JsonObject draw = new JsonObject();
            draw.addProperty("drawId", nextId("withdrawals", "drawId"));
            draw.add("userId", user.get("userId"));
            draw.addProperty("bankName", text(user, "bankName"));
            draw.addProperty("bankNo", text(user, "bankNo"));
            draw.addProperty("cashNum", amount);
            draw.addProperty("createDate", now());
            list("withdrawals").add(draw);
            return ok("提现成功");
        });
        // 提现记录: the user's withdrawals, the latest first; this call answers code 0, as its caller reads it
        on(Constant.Url.MODIFTY_TAKE_CASH_LIST, r -> {
            JsonObject user = user(r);
            if (user == null) {
                return fail("请先登录");
            }
            JsonArray mine = where("withdrawals", "userId", text(user, "userId"));
            JsonArray rows = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                rows.add(mine.get(i));
            }
            JsonObject answer = ok(rows);
            answer.addProperty("code", 0);
            return answer;
        });
        // 设置提现密码 (also after an SMS check, from the forgotten-password screen)
        on(Constant.Url.MODIFTY_TAKE_CASH_PWD, r -> {
            JsonObject user = user(r);
            if (user == null) {
                return fail("该手机号未注册");
            }
            if (!r.get("payPasswd").matches("\\d{6}")) {
                return fail("提现密码须为6位数字");
            }
            user.addProperty("payPasswd", r.get("payPasswd"));
            return ok("提现密码设置成功");
        });
        // 银行列表
        on(Constant.Url.BANK_LIST, r -> ok(list("banks")));
        // 绑定银行卡: the card of a listed bank; answers the user with its card
        on(Constant.Url.MINE_BLIND_BANK, r -> {
            JsonObject user = user(r);
            if (user == null) {
                return fail("该手机号未注册");
            }
            JsonObject bank = find("banks", "bankId", r.get("bankId"));
            if (bank == null) {
                return fail("请选择银行");
            }
            if (!r.get("bankNo").matches("\\d{19}")) {
                return fail("请输入19位卡号的储蓄卡");
            }
            user.addProperty("bindState", 1);
            user.add("bankId", bank.get("bankId"));
            user.add("bankName", bank.get("bankName"));
            user.add("bankImg", bank.get("bankImg"));
            user.addProperty("bankNo", r.get("bankNo"));
            user.addProperty("idcard", r.get("idcard"));
            JsonObject answer = ok(Account.shown(user));
            answer.addProperty("msg", "绑定成功");
            return answer;
        });
        // 解绑银行卡
        on(Constant.Url.MINE_UNBLIND_BANK, r -> {
            JsonObject user = user(r);
            if (user == null) {
                return fail("请先登录");
            }
            if (!text(user, "bindState").equals("1")) {
                return fail("未绑定银行卡");
            }
            user.addProperty("bindState", 0);
            user.addProperty("bankId", 0);
            user.addProperty("bankName", "");
            user.addProperty("bankImg", "");
            user.addProperty("bankNo", "");
            user.addProperty("idcard", "");
            return ok("解绑成功");
        });
    }
}

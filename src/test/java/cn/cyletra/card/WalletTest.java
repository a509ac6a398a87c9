/*
 * Tests the wallet screens from login onward, against StandInServer. Each test logs in from a
 * fresh launch through account(), then moves from screen to screen with StartApp's tap, click and
 * type. It checks the toasts and texts shown, and it also checks the server's copy of the user
 * through serverUser(), so that a change is seen to reach the server and not only the screen. The
 * private helpers chain fixed paths. setCashPassword must run before any withdrawal, and unbind
 * must run before a new card can be added.
 */
package cn.cyletra.card;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.cyletra.card.activity.HomeActivity;
import cn.cyletra.card.activity.MineAccountActivity;
import cn.cyletra.card.activity.MineBank2Activity;
import cn.cyletra.card.activity.MineBankActivity;
import cn.cyletra.card.activity.MineBackRuleDetailActivity;
import cn.cyletra.card.activity.MineTakeOutCashDetailActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import server.StandInServer;

import static cn.cyletra.card.StartApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet's jobs, from the start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletTest {

    @Before
    public void server() throws Exception {
        // Started before each test; every test begins with a login that needs server answers.
        StandInServer.start();
    }

    @Test
    public void theAccountShowsTheBalanceAndThatNoCashPasswordIsSet() throws Exception {
        // Logs in from the launcher and opens 账户, as account() does for every test.
        Activity account = account();
        List<String> texts = show(account);
        assertTrue(texts.contains("￥500.0"));
        assertTrue(texts.contains("未设置提现密码"));
        // Before any cash password is set, the withdrawal tap is refused with a toast and opens no
        // screen.
        click(account, R.id.ti_xian_ll);
        assertEquals("您还未设置支付密码", toast());
    }

    @Test
    public void theCashPasswordIsSetInTwoEqualEntries() throws Exception {
        // The inner tap opens 账户安全; the outer one opens the first password entry.
        Activity first = tap(tap(account(), R.id.zhang_hu_an_qun_ll), R.id.modify_account_pwd_tv);
        enter(first.findViewById(R.id.gridpasswordview0_gpw), "1357");
        click(first, R.id.get_cash_pwd_save0_tv);
        // Four digits are refused; the entry needs six.
        assertEquals("请填写6位数字密码", toast());
        enter(first.findViewById(R.id.gridpasswordview0_gpw), "135790");
        // tap() fails if no screen started, so this also checks that six digits were accepted.
        Activity second = tap(first, R.id.get_cash_pwd_save0_tv);
        // Differs from the first entry only in its last digit.
        enter(second.findViewById(R.id.gridpasswordview_gpw), "135791");
        click(second, R.id.get_cash_pwd_save_tv);
        assertEquals("密码不一致", toast());
        enter(second.findViewById(R.id.gridpasswordview_gpw), "135790");
        // Two equal entries save the password and open the safety screen.
        Activity safety = tap(second, R.id.get_cash_pwd_save_tv);
        assertEquals("提现密码设置成功", toast());
        assertTrue(show(safety).contains("密码已设置"));
        assertTrue(show(tap(safety, R.id.account_safety_back_tv)).contains("提现密码已设置"));
    }

    @Test
    public void aWithdrawalChecksThePasswordAndTheBalanceLowersItAndIsRecorded() throws Exception {
        // setCashPassword returns to the account screen, so this tap now reaches the withdrawal
        // screen.
        Activity takeOut = tap(setCashPassword(account(), "135790"), R.id.ti_xian_ll);
        assertTrue(show(takeOut).contains("中国工商银行(6222021001122334455)"));
        assertEquals("500.0元;", text(takeOut, R.id.current_balance_tv));
        // No amount is typed yet: after the password, the app asks for an amount.
        withdraw(takeOut, "135790");
        assertEquals("请填写提现金额", toast());
        // a wrong password, then more than the balance: the server refuses, the balance stays
        type(takeOut, R.id.take_out_cash_amount_tv, "100");
        withdraw(takeOut, "135791");
        type(takeOut, R.id.take_out_cash_amount_tv, "500.5");
        withdraw(takeOut, "135790");
        assertEquals("500.0元;", text(takeOut, R.id.current_balance_tv));
        // Neither refused attempt changed the server's balance.
        assertEquals(500.0, serverUser().get("rebate").getAsDouble(), 0);

        type(takeOut, R.id.take_out_cash_amount_tv, "100");
        withdraw(takeOut, "135790");
        // 500.0 − 100 = 400.0, on screen and on the server.
        assertEquals("400.0元;", text(takeOut, R.id.current_balance_tv));
        assertEquals(400.0, serverUser().get("rebate").getAsDouble(), 0);
        click(takeOut, R.id.take_out_all_cashs_tv);
        // "Take all" fills the amount with the current balance.
        assertEquals("400.0", text(takeOut, R.id.take_out_cash_amount_tv));

        Activity detail = tap(takeOut, R.id.take_out_cash0_tv);
        assertEquals(MineTakeOutCashDetailActivity.class, detail.getClass());
        // The detail screen leads back to the account screen through two taps.
        Activity account = tap(tap(detail, R.id.cash_take_out_tv), R.id.account_take_out_tv);
        assertTrue(show(account).contains("￥400.0"));
        List<String> records = show(tap(account, R.id.wo_de_fan_li_ll));
        // the latest first: bank, date, amount
        assertEquals("中国工商银行", records.get(2));
        // The newest record is the withdrawal just made, so its date is today's.
        assertTrue(records.get(3).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertEquals("100.0", records.get(4));
    }

    @Test
    public void aForgottenCashPasswordIsResetBySms() throws Exception {
        Activity takeOut = tap(setCashPassword(account(), "135790"), R.id.ti_xian_ll);
        // 下一步 opens the password popup even without an amount; its forget link starts the reset
        // screen.
        click(takeOut, R.id.next_step_tv);
        popup().findViewById(R.id.forget_pass_word_tv).performClick();
        Activity forget = next(takeOut);
        type(forget, R.id.phone_tx, MOBILE);
        click(forget, R.id.login_get_code_tx);
        type(forget, R.id.pawd_tx, "246802");
        type(forget, R.id.re_pawd_tx, "246802");
        // StandInServer.code gives the code issued for MOBILE under type "2"; a leading 0 makes it
        // wrong.
        type(forget, R.id.checkNum_tx, "0" + StandInServer.code(MOBILE, "2"));
        click(forget, R.id.login_tx);
        assertEquals("验证码错误", toast());
        type(forget, R.id.checkNum_tx, StandInServer.code(MOBILE, "2"));
        click(forget, R.id.login_tx);
        assertEquals("提现密码设置成功", toast());
        // After the reset, the app goes home and not back to the withdrawal screen.
        Activity home = next(forget);
        assertEquals(HomeActivity.class, home.getClass());

        // the new password withdraws: 我的 → 账户 → 提现
        takeOut = tap(tap(tap(home, R.id.radio_button4), R.id.back_rate_tv), R.id.ti_xian_ll);
        type(takeOut, R.id.take_out_cash_amount_tv, "50");
        withdraw(takeOut, "246802");
        // 500.0 − 50 = 450.0: only the reset password was needed.
        assertEquals("450.0元;", text(takeOut, R.id.current_balance_tv));
        assertEquals(450.0, serverUser().get("rebate").getAsDouble(), 0);
    }

    @Test
    public void unbindingTheCardLeavesTheAccountWithoutOne() throws Exception {
        Activity account = account();
        Activity bank = tap(account, R.id.bank_card_ll);
        List<String> texts = show(bank);
        assertTrue(texts.contains("中国工商银行"));
        assertTrue(texts.contains("6222021001122334455"));
        account = unbind(bank);
        // The server's record no longer holds a card.
        assertEquals(0, serverUser().get("bindState").getAsInt());
        assertEquals("", serverUser().get("bankNo").getAsString());
        click(account, R.id.ti_xian_ll);
        assertEquals("您还未绑定银行卡，请先绑定银行卡", toast());
        // Without a card, the card entry opens MineBankActivity. With a card, MineBank2Activity
        // shows the card, as the binding test checks.
        assertEquals(MineBankActivity.class, tap(account, R.id.bank_card_ll).getClass());
    }

    @Test
    public void aCardIsBoundInFourStepsWithAnSmsCode() throws Exception {
        // Card screen, unbind, back to the account screen, the card entry again (now without a
        // card), and then add.
        Activity add = tap(tap(unbind(tap(account(), R.id.bank_card_ll)), R.id.bank_card_ll), R.id.add_my_bank_card_tv);
        type(add, R.id.mine_card_number_tv, "6217001234567890123");
        click(add, R.id.next_step1_tv);
        // A card number alone is refused until a bank is chosen.
        assertEquals("请选择银行", toast());
        Activity banks = tap(add, R.id.select_bank_tv);
        List<String> texts = show(banks);
        assertEquals(Arrays.asList("中国工商银行", "中国建设银行"), texts.subList(texts.size() - 2, texts.size()));
        ((ViewGroup) banks.findViewById(R.id.bank_list_rv)).getChildAt(1).performClick();
        add = next(banks);
        type(add, R.id.mine_card_number_tv, "621700123456789012");
        click(add, R.id.next_step1_tv);
        // 18 digits are refused; the next line types 19.
        assertEquals("请输入19位卡号的储蓄卡", toast());
        type(add, R.id.mine_card_number_tv, "6217001234567890123");
        Activity holder = tap(add, R.id.next_step1_tv);
        type(holder, R.id.bank_hold_tv, "王小红");
        type(holder, R.id.mine_idcard_tv, "110105199003071230");
        type(holder, R.id.mine_card_phone_tv, MOBILE);
        click(holder, R.id.next_step2_tv);
        // The app's check refuses this ID number and accepts the one typed next.
        assertEquals("请输有效身份证", toast());
        type(holder, R.id.mine_idcard_tv, "310115198805124326");
        Activity review = tap(holder, R.id.next_step2_tv);
        assertTrue(show(review).containsAll(Arrays.asList("中国建设银行", "王小红", "310115198805124326", MOBILE)));
        Activity sms = tap(review, R.id.next_step3_tv);
        type(sms, R.id.bank_card_phone, MOBILE);
        click(sms, R.id.get_card1_get_code);
        // Code type "5" here; a leading 0 again makes the code wrong.
        type(sms, R.id.checkNum, "0" + StandInServer.code(MOBILE, "5"));
        click(sms, R.id.compelete_tv);
        assertEquals("验证码错误", toast());
        type(sms, R.id.checkNum, StandInServer.code(MOBILE, "5"));
        click(sms, R.id.compelete_tv);
        // Completing with the right code opens MineBank2Activity with the new card.
        Activity bank = next(sms);
        assertEquals(MineBank2Activity.class, bank.getClass());
        assertTrue(show(bank).containsAll(Arrays.asList("中国建设银行", "6217001234567890123")));
        JsonObject user = serverUser();
        // The server's record now holds the new bank and number.
        assertEquals(1, user.get("bindState").getAsInt());
        assertEquals("中国建设银行", user.get("bankName").getAsString());
        assertEquals("6217001234567890123", user.get("bankNo").getAsString());
    }

    @Test
    public void theRebateRecordsListTheWithdrawalsAndLeadToTheRules() throws Exception {
        Activity records = tap(account(), R.id.wo_de_fan_li_ll);
        List<String> texts = show(records);
        // No withdrawal is made in this test, so the list shows the server's two seeded records,
        // newest first.
        assertEquals(Arrays.asList("中国工商银行", "2024-05-16 15:42:00", "80.5", "中国工商银行", "2024-03-08 10:20:00", "120.0"),
                texts.subList(2, 8));
        Activity rules = tap(records, R.id.fan_li_gui_ze_tv);
        assertEquals(MineBackRuleDetailActivity.class, rules.getClass());
        assertTrue(show(rules).contains("返点规则以平台公布为准。"));
    }

    /** 我的 → 账户, as the server's user. */
    private static Activity account() throws Exception {
        // login() leaves the user on 我的; this tap opens 账户.
        return tap(login(), R.id.back_rate_tv);
    }

    /** 账户安全 → 提现密码, the password twice; gives the account screen again. */
    private static Activity setCashPassword(Activity account, String password) throws Exception {
        // Same path as the two-entry test, without its refused entries.
        Activity first = tap(tap(account, R.id.zhang_hu_an_qun_ll), R.id.modify_account_pwd_tv);
        enter(first.findViewById(R.id.gridpasswordview0_gpw), password);
        Activity second = tap(first, R.id.get_cash_pwd_save0_tv);
        enter(second.findViewById(R.id.gridpasswordview_gpw), password);
        // Saving opens the safety screen; its back button gives the account screen.
        return tap(tap(second, R.id.get_cash_pwd_save_tv), R.id.account_safety_back_tv);
    }

    /** 下一步 on the withdrawal screen, then the password in its popup. */
    private static void withdraw(Activity takeOut, String password) throws Exception {
        click(takeOut, R.id.next_step_tv);
        // Filling the grid is all the popup needs; no button is clicked.
        enter(popup().findViewById(R.id.get_pass_wprd_gpw), password);
        // enter() does not wait as click() does, so the answer is waited for here.
        settle();
    }

    /** 解除绑定 on the card screen, confirmed; gives the account screen. */
    private static Activity unbind(Activity bank) throws Exception {
        click(bank, R.id.jie_chu_bang_ding_tv);
        // The confirm button is clicked on the latest dialog directly, so settle() must follow by
        // hand.
        ShadowDialog.getLatestDialog().findViewById(R.id.confrim__connect_tv11).performClick();
        settle();
        // A confirmed unbind starts the account screen.
        Activity account = next(bank);
        assertEquals(MineAccountActivity.class, account.getClass());
        return account;
    }

    private static View popup() {
        // The content of the most recent popup window the application showed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Types the digits into the GridPasswordView. */
    private static void enter(View grid, String digits) {
        ((EditText) ((ViewGroup) grid).getChildAt(0)).setText(digits);
    }

    /** The server's user as the calls have changed it: its balance and card. */
    private static JsonObject serverUser() {
        // The tests read the first entry of "users" as MOBILE's user.
        return StandInServer.list("users").get(0).getAsJsonObject();
    }
}

/*
 * Runs the cart, edit, checkout, voucher, payment and contract screens in Robolectric against
 * StandInServer, checking both the screen texts and the server rows they change. The screens are
 * driven through StartApp's helpers plus local ones: tap clicks a row's or dialog's view and
 * settles, row finds a list child, ticks reads the edit checkboxes, cartNum reads a cart count,
 * and settled logs in, sets a default address and settles chosen rows.
 * WXAPIFactory.setPayErrCodeForTest and UPPayAssistEx.setPayResultForTest decide each payment's
 * outcome. These are static, so unpaid() resets them after every test to -2 and "cancel".
 */
package cn.cyletra.card;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyletra.card.Bean.OrdersBean;
import cn.cyletra.card.activity.DownContractActivity;
import cn.cyletra.card.activity.MyAppli;
import cn.cyletra.card.activity.PayOrderActivity;
import cn.cyletra.card.activity.ShopCart2Activity;
import cn.cyletra.card.activity.ShopCartActivity;
import cn.cyletra.card.activity.SureCoustomJieSuanOrderActivity;
import cn.cyletra.card.activity.SureCoustomOrderInfoActivity;
import cn.cyletra.card.wxapi.WXPayEntryActivity;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import server.StandInServer;

import static cn.cyletra.card.StartApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart, checkout, payment and contract jobs, from the start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CartTest {

    /**
     * Each test changes the server's carts, orders and vouchers, so the server is started again
     * before each one.
     */
    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void theCartShowsTheServersRowsTicksTotalsAndStoresCounts() throws Exception {
        // Before login, the cart tab shows its default layout and hides the logged-in list.
        Activity home = StartApp.launch();
        Activity cart = StartApp.tap(StartApp.leaveGuide(home), R.id.radio_button3);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.default_cartshop_layout).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.shop_cart_logined_ll).getVisibility());

        cart = StartApp.tap(StartApp.login(), R.id.radio_button3);
        assertEquals(ShopCartActivity.class, cart.getClass());
        List<String> texts = StartApp.show(cart);
        assertTrue(texts.containsAll(Arrays.asList("金卡会员卡", "蓝色贵宾卡", "红色储值卡", "￥80.00", "￥30.00", "￥100.00")));
        // The badge counts the cart's three rows.
        assertEquals("3", text(cart, R.id.main_friend_new));
        StartApp.click(cart, R.id.buy_tv);
        // Buying with nothing ticked is refused on the screen.
        assertEquals("请选择购买商品", StartApp.toast());

        tap(row(cart, R.id.shop_cart_rv, 0).findViewById(R.id.cart_select_cb));
        tap(row(cart, R.id.shop_cart_rv, 1).findViewById(R.id.cart_select_cb));
        // Rows 0 and 1 ticked give ￥110.00.
        assertEquals("￥110.00", text(cart, R.id.all_money_tv));
        tap(row(cart, R.id.shop_cart_rv, 0).findViewById(R.id.plus_tv));
        tap(row(cart, R.id.shop_cart_rv, 1).findViewById(R.id.decreae_tv));
        assertEquals("101", ((TextView) row(cart, R.id.shop_cart_rv, 0).findViewById(R.id.shop_count)).getText().toString());
        // One more of product 1 and one fewer of product 2 move the total by 0.20, and each change
        // reaches the server at once (101 and 49).
        assertEquals("￥110.20", text(cart, R.id.all_money_tv));
        assertEquals(101, cartNum(1));
        assertEquals(49, cartNum(2));

        // Tapping a row's count opens a dialog for typing a number.
        tap(row(cart, R.id.shop_cart_rv, 2).findViewById(R.id.shop_count));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.write_num_et)).setText("0");
        tap(dialog.findViewById(R.id.confrim_connect22_tv));
        // A count of 0 is refused with a message.
        assertEquals("数量不能小于1", StartApp.toast());
        ((EditText) dialog.findViewById(R.id.write_num_et)).setText("150");
        tap(dialog.findViewById(R.id.confrim_connect22_tv));
        // A count of 150 is accepted and stored for product 3.
        assertEquals(150, cartNum(3));
        StartApp.click(cart, R.id.cart_select_all);
        // Ticking all adds row 2's line total of ￥75.00 to ￥110.20, giving ￥185.20.
        assertEquals("￥185.20", text(cart, R.id.all_money_tv));
        assertEquals("￥75.00", ((TextView) row(cart, R.id.shop_cart_rv, 2).findViewById(R.id.one_total_price_tv)).getText().toString());
    }

    @Test
    public void editDeletesTheTickedRowsOnTheServerAndTheBadgeFollows() throws Exception {
        Activity cart = StartApp.tap(StartApp.login(), R.id.radio_button3);
        tap(row(cart, R.id.shop_cart_rv, 0).findViewById(R.id.cart_select_cb));
        tap(row(cart, R.id.shop_cart_rv, 2).findViewById(R.id.cart_select_cb));
        Activity edit = StartApp.tap(cart, R.id.cart_editor_tv);
        assertEquals(ShopCart2Activity.class, edit.getClass());
        // The edit screen opens with the cart's ticks on rows 0 and 2.
        assertEquals(Arrays.asList(true, false, true), ticks(edit));
        // The delete icon of an unticked row refuses.
        tap(row(edit, R.id.shop_cart2_rv, 1).findViewById(R.id.cartshop_delete_iv));
        assertEquals("请选择要删除的商品", StartApp.toast());

        // The delete icon of a ticked row removes that row (product 1) from the server.
        tap(row(edit, R.id.shop_cart2_rv, 0).findViewById(R.id.cartshop_delete_iv));
        assertEquals("删除成功", StartApp.toast());
        assertEquals(0, cartNum(1));
        // The badge and the rows follow only after the main looper runs 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("2", text(edit, R.id.main_friend_new));
        // The former row 2 is now row 1 and keeps its tick.
        assertEquals(Arrays.asList(false, true), ticks(edit));
        // buy2_tv on the edit screen deletes every ticked row, here product 3.
        StartApp.click(edit, R.id.buy2_tv);
        assertEquals(0, cartNum(3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("1", text(edit, R.id.main_friend_new));
        assertEquals(Arrays.asList(false), ticks(edit));
        StartApp.click(edit, R.id.buy2_tv);
        assertEquals("请选择要删除的商品", StartApp.toast());

        // Leaving edit, the cart lists only the row that is left, and its badge is 1.
        cart = StartApp.tap(edit, R.id.cart_editor2_tv);
        List<String> texts = StartApp.show(cart);
        assertTrue(texts.contains("蓝色贵宾卡") && !texts.contains("红色储值卡"));
        assertEquals("1", text(cart, R.id.main_friend_new));
        edit = StartApp.tap(cart, R.id.cart_editor_tv);
        StartApp.click(edit, R.id.cart_select2_all);
        StartApp.click(edit, R.id.buy2_tv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, cartNum(2));
        // Once every row is deleted, the edit screen goes back to a cart that shows the logged-in
        // empty layout and a badge of 0.
        cart = StartApp.next(edit);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.login_cartshop_layout).getVisibility());
        assertEquals("0", text(cart, R.id.main_friend_new));
    }

    @Test
    public void settlingMakesAnOrderThatTakesAVoucherAndAnAddress() throws Exception {
        Activity cart = StartApp.tap(StartApp.login(), R.id.radio_button3);
        tap(row(cart, R.id.shop_cart_rv, 0).findViewById(R.id.cart_select_cb));
        tap(row(cart, R.id.shop_cart_rv, 1).findViewById(R.id.cart_select_cb));
        Activity checkout = StartApp.tap(cart, R.id.buy_tv);
        assertEquals(SureCoustomJieSuanOrderActivity.class, checkout.getClass());
        // Settling removes products 1 and 2 from the cart and leaves product 3 at 200.
        assertEquals(Arrays.asList(0, 0, 200), Arrays.asList(cartNum(1), cartNum(2), cartNum(3)));
        // The new order is kept on MyAppli, and its id finds the server row.
        long orderId = MyAppli.getInstance().getmOrder().getOrderId();
        // The order's goods amount equals the ticked total, 110.0.
        assertEquals(110.0, StandInServer.find("orders", "orderId", String.valueOf(orderId)).get("goodsAmount").getAsDouble(), 0);
        List<String> texts = StartApp.show(checkout);
        assertTrue(texts.containsAll(Arrays.asList("金卡会员卡", "蓝色贵宾卡", "共150件", "商品总额:￥110.00", "合计:￥110.00")));
        StartApp.click(checkout, R.id.jie_suan_tv);
        // Settling without an address is refused.
        assertEquals("收货地址不能为空", StartApp.toast());

        // the usable vouchers within ￥110: 满100减20, not 满500减50
        Activity vouchers = StartApp.tap(checkout, R.id.si_ren_ding_zhi_select_vocher_tv);
        // Only one voucher is usable at this total.
        assertEquals(1, ((ViewGroup) vouchers.findViewById(R.id.use_vouncher_rv)).getChildCount());
        tap(row(vouchers, R.id.use_vouncher_rv, 0));
        checkout = StartApp.next(vouchers);
        // The ￥20 off turns ￥110.00 into a total of ￥90.00.
        assertTrue(StartApp.show(checkout).containsAll(Arrays.asList("满100.0减20.0", "-￥20.0", "合计:￥90.00")));
        Activity addresses = StartApp.tap(checkout, R.id.order_address11_tv);
        tap(row(addresses, R.id.address_rv, 1));
        checkout = StartApp.next(addresses);
        // The chosen address shows on the checkout only after 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("李明", text(checkout, R.id.order_name));

        Activity settled = StartApp.tap(checkout, R.id.jie_suan_tv);
        assertEquals(SureCoustomOrderInfoActivity.class, settled.getClass());
        texts = StartApp.show(settled);
        assertTrue(texts.containsAll(Arrays.asList("李明", "收货地址：上海市上海市浦东新区世纪大道100号", "满100.0减20.0", "合计:￥90.00")));
        JsonObject order = StandInServer.find("orders", "orderId", String.valueOf(orderId));
        // Settling marks the order with settledState 1, addressId 2 and an orderAmount of 90.0.
        assertEquals(Arrays.asList("1", "2", "90.0"), Arrays.asList(order.get("settledState").getAsString(),
                order.get("addressId").getAsString(), order.get("orderAmount").getAsString()));
        // The voucher used is stored with status 2.
        assertEquals("2", StandInServer.find("vouchers", "voucherId", "1").get("status").getAsString());
    }

    @Test
    public void weChatPayLeavesTheOrderUnpaidUntilTheStandInPays() throws Exception {
        // Settling row 0 alone gives ￥80.0 to pay.
        Activity pay = StartApp.tap(settled(0), R.id.sr_jie_suan_tv);
        assertEquals(PayOrderActivity.class, pay.getClass());
        assertEquals("￥80.0", text(pay, R.id.tv_zhi_fu_toatal_count));
        long orderId = MyAppli.getInstance().getPayOrder().getOrderId();
        // With the pay result left at -2, the pay screen finishes at once and goes to the cart,
        // and the order stays in state 2.
        Activity weChat = StartApp.tap(pay, R.id.wei_xin_pay_tv);
        assertEquals(WXPayEntryActivity.class, weChat.getClass());
        assertTrue(weChat.isFinishing());
        assertEquals(ShopCartActivity.class, StartApp.next(weChat).getClass());
        assertEquals(2, StandInServer.find("orders", "orderId", String.valueOf(orderId)).get("orderState").getAsInt());

        // Result code 0 closes the pay screen, opens the contract screen and moves the order to
        // state 3.
        WXAPIFactory.setPayErrCodeForTest(0);
        weChat = StartApp.tap(pay, R.id.wei_xin_pay_tv);
        assertTrue(pay.isFinishing());
        assertEquals(DownContractActivity.class, StartApp.next(weChat).getClass());
        assertEquals(3, StandInServer.find("orders", "orderId", String.valueOf(orderId)).get("orderState").getAsInt());
    }

    @Test
    public void unionPayLeavesTheOrderUnpaidUntilTheStandInPaysThenTheContractDownloads() throws Exception {
        // Rows 0 and 2 together give 80 + 100 = ￥180.0.
        Activity pay = StartApp.tap(settled(0, 2), R.id.sr_jie_suan_tv);
        assertEquals("￥180.0", text(pay, R.id.tv_zhi_fu_toatal_count));
        OrdersBean.DataEntity.RowsEntity order = MyAppli.getInstance().getPayOrder();
        Activity unionPay = StartApp.tap(pay, R.id.yin_lian_pay_tv);
        // returnTo delivers the pay screen's result; with "cancel" it shows the cancel toast and
        // the order stays in state 2.
        StartApp.returnTo(pay, unionPay);
        assertEquals(" 你已取消了本次订单的支付！ ", StartApp.toast());
        assertEquals(2, StandInServer.find("orders", "orderId", String.valueOf(order.getOrderId())).get("orderState").getAsInt());

        // A "success" result moves the order to state 3 and opens the contract screen.
        UPPayAssistEx.setPayResultForTest("success");
        unionPay = StartApp.tap(pay, R.id.yin_lian_pay_tv);
        StartApp.returnTo(pay, unionPay);
        assertEquals(" 支付成功！", StartApp.toast());
        assertEquals(3, StandInServer.find("orders", "orderId", String.valueOf(order.getOrderId())).get("orderState").getAsInt());
        Activity contract = StartApp.next(pay);
        assertEquals(DownContractActivity.class, contract.getClass());

        StartApp.click(contract, R.id.down_contract_tv);
        assertEquals("请确认您的手机已安装WPS", StartApp.toast());
        // The download opens a VIEW intent for the saved file.
        Intent view = shadowOf(contract).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        File file = new File(view.getData().getPath());
        assertEquals(order.getOrderSn() + "合同.docx", file.getName());
        // The file is read as a docx zip, and its word/document.xml must contain the order number,
        // a product name and the total.
        try (ZipFile docx = new ZipFile(file)) {
            String text = new String(docx.getInputStream(docx.getEntry("word/document.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(text.contains(order.getOrderSn()) && text.contains("红色储值卡") && text.contains("合计：￥180.0"));
        }
    }

    @Test
    public void anOrderSettledWithNoPayNumberYetIsPaid() throws Exception {
        Activity orders = StartApp.tap(StartApp.login(), R.id.all_order_rb);
        // Paying an unpaid order from the all-orders list opens the pay screen directly.
        tap(StartApp.row(orders, R.id.order_all_rv, "CY20240302002").findViewById(R.id.wait_pay_order_pay));
        Activity pay = StartApp.next(orders);
        WXAPIFactory.setPayErrCodeForTest(0);
        assertEquals(DownContractActivity.class, StartApp.next(StartApp.tap(pay, R.id.wei_xin_pay_tv)).getClass());
        assertEquals(3, StandInServer.find("orders", "orderSn", "CY20240302002").get("orderState").getAsInt());
    }

    @After
    public void unpaid() {
        // The hooks are static, so without this reset a paid result would carry into later tests.
        WXAPIFactory.setPayErrCodeForTest(-2);
        UPPayAssistEx.setPayResultForTest("cancel");
    }

    /**
     * The user ticks 王小红 as the default address (我的, 收货地址), ticks these rows of the cart and
     * settles them: the checkout shows the default address. Gives the settled order's screen.
     */
    private static Activity settled(int... rows) throws Exception {
        // Ticking row 0 on the address list makes it the default that the checkout fills in.
        Activity addresses = StartApp.tap(StartApp.login(), R.id.my_address_tv);
        tap(row(addresses, R.id.address_rv, 0).findViewById(R.id.is_select_cb));
        // back_address_iv returns to the logged-in screen, from which the cart tab is opened.
        Activity cart = StartApp.tap(StartApp.tap(addresses, R.id.back_address_iv), R.id.radio_button3);
        for (int i : rows) {
            tap(row(cart, R.id.shop_cart_rv, i).findViewById(R.id.cart_select_cb));
        }
        Activity checkout = StartApp.tap(cart, R.id.buy_tv);
        assertEquals("王小红", text(checkout, R.id.order_name));
        // Settling gives the settled order screen, which has the pay button.
        return StartApp.tap(checkout, R.id.jie_suan_tv);
    }

    /** The ticks of the edit screen's rows. */
    private static List<Boolean> ticks(Activity edit) {
        List<Boolean> ticks = new ArrayList<>();
        // getChildCount counts only the child views that are laid out.
        for (int i = 0; i < ((ViewGroup) edit.findViewById(R.id.shop_cart2_rv)).getChildCount(); i++) {
            ticks.add(((CheckBox) row(edit, R.id.shop_cart2_rv, i).findViewById(R.id.cart2_select_cb)).isChecked());
        }
        return ticks;
    }

    /** The row at this position of the screen's list (RecyclerView) of this id. */
    private static View row(Activity activity, int list, int position) {
        // The child index matches the adapter position only while the first row is at the top.
        return ((ViewGroup) activity.findViewById(list)).getChildAt(position);
    }

    /** Clicks a view that is no screen's own (a row's, a dialog's) and lets the server answer. */
    private static void tap(View view) throws Exception {
        view.performClick();
        // settle lets the server answer the call that the click made.
        StartApp.settle();
    }

    /** The count of this product in the server user's cart, 0 when it is not there. */
    private static int cartNum(long productId) throws Exception {
        JsonObject row = StandInServer.find("carts", "productId", String.valueOf(productId));
        // find gives null when no cart row has this product, for example after a delete, which
        // counts as 0.
        return row == null ? 0 : row.get("num").getAsInt();
    }
}

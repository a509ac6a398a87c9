package cn.cyletra.card;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyletra.card.activity.DownContractActivity;
import cn.cyletra.card.activity.MineAllOrderActivity;
import cn.cyletra.card.activity.MyAppli;
import cn.cyletra.card.activity.PayOrderActivity;
import cn.cyletra.card.activity.OrderSerachReseultActivity;
import cn.cyletra.card.activity.SureOrderDeleteActivity;
import cn.cyletra.card.activity.SureOrderInfo2Activity;
import cn.cyletra.card.activity.SureOrderInfo3Activity;
import cn.cyletra.card.activity.SureOrderInfo4Activity;
import cn.cyletra.card.activity.SureOrderJieSuanActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

import static cn.cyletra.card.StartApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders: the order tabs, details, cancel, delete, contract, receive and order search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrdersTest {

    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void mineOrderEntriesOpenTheirTabListingTheUsersOrdersOfThatState() throws Exception {
        // Each order entry on the mine screen opens its own orders screen, so the returned
        // activity is checked for the ViewPager page that entry selects: 1 unpaid, 2 in
        // production, 3 shipped, 0 all.
        Activity mine = login();
        Activity orders = tap(mine, R.id.wait_pay_rb);
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.order_vp)).getCurrentItem());
        // Rows list the newest order number first, and each string is the row's texts joined by
        // single spaces, so the buttons a state offers appear at the end of its string.
        assertEquals(Arrays.asList(
                "订单编号 CY20240307007 交易已取消 合计 ￥80.0 删除订单",
                "订单编号 CY20240303003 已支付 合计 ￥100.0 联系客服 下载合同",
                "订单编号 CY20240302002 待支付 合计 ￥550.0 联系客服 取消订单 去支付",
                "订单编号 CY20240301001 待结算 合计 ￥400.0 联系客服 取消订单 去结算"), rows(orders, R.id.order_unmanucfacture_rv));

        orders = tap(mine, R.id.producting_rb);
        assertEquals(2, ((ViewPager) orders.findViewById(R.id.order_vp)).getCurrentItem());
        assertEquals(Arrays.asList("订单编号 CY20240304004 合计 ￥240.0 联系客服"), rows(orders, R.id.order_manufacturing_rv));

        orders = tap(mine, R.id.wait_get_rb);
        assertEquals(3, ((ViewPager) orders.findViewById(R.id.order_vp)).getCurrentItem());
        assertEquals(Arrays.asList("订单编号 CY20240305005 合计 ￥300.0 联系客服 确认收货"), rows(orders, R.id.order_wait_goods_rv));

        orders = tap(mine, R.id.all_order_rb);
        assertEquals(0, ((ViewPager) orders.findViewById(R.id.order_vp)).getCurrentItem());
        // The all tab holds the seven orders, 001 to 007; the received order 006 is the only one
        // with no buttons at all.
        assertEquals(Arrays.asList(
                "订单编号 CY20240307007 交易已经取消 合计 ￥80.0 删除订单",
                "订单编号 CY20240306006 已收货 合计 ￥50.0",
                "订单编号 CY20240305005 待收货 合计 ￥300.0 联系客服 确认收货",
                "订单编号 CY20240304004 制作中 合计 ￥240.0 联系客服",
                "订单编号 CY20240303003 已支付 合计 ￥100.0 联系客服 下载合同",
                "订单编号 CY20240302002 待支付 合计 ￥550.0 联系客服 取消订单 去支付",
                "订单编号 CY20240301001 待结算 合计 ￥400.0 联系客服 取消订单 去结算"), rows(orders, R.id.order_all_rv));
    }

    @Test
    public void aRowOpensTheDetailsOfItsStateWithTheOrderFromTheServer() throws Exception {
        Activity mine = login();
        // Each detail screen class stands for one order state: to settle (001) opens
        // SureOrderJieSuanActivity, unpaid (002) SureOrderInfo2, paid but not made (003)
        // SureOrderInfo3, shipped (005) SureOrderInfo4 and cancelled (007) SureOrderDelete.
        Activity detail = open(tap(mine, R.id.all_order_rb), R.id.order_all_rv, "CY20240301001");
        assertEquals(SureOrderJieSuanActivity.class, detail.getClass());
        // containsAll only checks that each text is present somewhere on the screen, not where or
        // in what order.
        assertTrue(show(detail).containsAll(Arrays.asList("订单编号：CY20240301001", "下单时间：2024-03-01 10:20:00",
                "金卡会员卡", "x500", "共500件", "商品总金额:￥400.0")));

        detail = open(tap(mine, R.id.all_order_rb), R.id.order_all_rv, "CY20240302002");
        assertEquals(SureOrderInfo2Activity.class, detail.getClass());
        // The ￥550.0 total of order 002 meets the 满500 threshold, so the details also show the
        // 50.0 discount line and its -￥50.0 amount.
        assertTrue(show(detail).containsAll(Arrays.asList("订单编号：CY20240302002", "下单时间：2024-03-02 14:05:00",
                "收货人：王小红", "13800138000", "收货地址：北京市北京市朝阳区建国路88号", "蓝色贵宾卡", "x1000", "共1000件",
                "商品总额:￥550.0", "满500减50.0", "-￥50.0")));

        detail = open(tap(mine, R.id.all_order_rb), R.id.order_all_rv, "CY20240303003");
        assertEquals(SureOrderInfo3Activity.class, detail.getClass());
        assertTrue(show(detail).containsAll(Arrays.asList("未制作", "订单编号：CY20240303003", "收货人：李明",
                "收货地址：上海市上海市浦东新区世纪大道100号", "红色储值卡", "共200件", "商品总额:￥100.0")));

        detail = open(tap(mine, R.id.all_order_rb), R.id.order_all_rv, "CY20240305005");
        assertEquals(SureOrderInfo4Activity.class, detail.getClass());
        assertTrue(show(detail).containsAll(Arrays.asList("订单编号：CY20240305005", "下单时间：2024-03-05 11:10:00",
                "收货人：王小红", "蓝色贵宾卡", "共500件", "商品总额:￥300.0", "顺丰 SF1302240305")));

        detail = open(tap(mine, R.id.all_order_rb), R.id.order_all_rv, "CY20240307007");
        assertEquals(SureOrderDeleteActivity.class, detail.getClass());
        assertTrue(show(detail).containsAll(Arrays.asList("订单编号：CY20240307007", "下单时间：2024-03-07 19:00:00",
                "金卡会员卡", "共100件", "商品总额:￥80.0")));
    }

    @Test
    public void cancelAnUnpaidOrderThenDeleteItFromTheLists() throws Exception {
        Activity mine = login();
        Activity orders = tap(mine, R.id.all_order_rb);
        // confirm() reads the latest dialog, so it has to come straight after the click that opens
        // the cancel question.
        row(orders, R.id.order_all_rv, "CY20240302002").findViewById(R.id.wait_pay_cancle_order_tv).performClick();
        confirm("您确定要取消订单吗");
        assertEquals("订单已取消", toast());
        // the list comes again from the server
        assertTrue(texts(row(orders, R.id.order_all_rv, "CY20240302002")).contains("交易已经取消"));

        orders = tap(mine, R.id.wait_pay_rb);
        row(orders, R.id.order_unmanucfacture_rv, "CY20240302002").findViewById(R.id.uproduct_pay_order_pay).performClick();
        confirm("您确定要删除订单吗");
        assertEquals("订单已删除", toast());
        // Deleting from the unpaid tab takes it from four rows to three; the all tab is then
        // opened fresh to check the order is gone there too.
        assertEquals(3, rows(orders, R.id.order_unmanucfacture_rv).size());
        assertFalse(rows(tap(mine, R.id.all_order_rb), R.id.order_all_rv).toString().contains("CY20240302002"));
    }

    @Test
    public void cancelAnUnpaidOrderThenDeleteItFromTheDetails() throws Exception {
        Activity mine = login();
        Activity detail = open(tap(mine, R.id.all_order_rb), R.id.order_all_rv, "CY20240301001");
        // On the to-settle details, cancelling turns the same pay button into 删除订单, so the second
        // click on wait_pay_order0_pay deletes instead of settling.
        click(detail, R.id.wait_pay_cancle_order0_tv);
        confirm("您确定要取消订单吗");
        assertEquals("订单已取消", toast());
        assertEquals("删除订单", text(detail, R.id.wait_pay_order0_pay));
        click(detail, R.id.wait_pay_order0_pay);
        confirm("您确定要删除订单吗");
        assertEquals("订单已删除", toast());
        // After the delete, the details screen starts the orders list, which must no longer hold
        // 001.
        Activity orders = next(detail);
        assertEquals(MineAllOrderActivity.class, orders.getClass());
        assertFalse(rows(orders, R.id.order_all_rv).toString().contains("CY20240301001"));

        // a settled, unpaid order: cancelled, it shows as cancelled, to be deleted there
        detail = open(orders, R.id.order_all_rv, "CY20240302002");
        click(detail, R.id.wait_pay_cancle_order2_tv);
        confirm("您确定要取消订单吗");
        assertEquals("订单已取消", toast());
        Activity cancelled = next(detail);
        assertEquals(SureOrderDeleteActivity.class, cancelled.getClass());
        assertTrue(show(cancelled).contains("订单编号：CY20240302002"));
        click(cancelled, R.id.wait_pay_order_de_pay);
        confirm("您确定要删除订单吗");
        assertEquals("订单已删除", toast());
        // Deleting from the cancelled screen keeps that screen open and shows its empty-data view
        // instead of starting another screen.
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.delete_order_shu_ju_tv).getVisibility());
        assertFalse(rows(tap(mine, R.id.all_order_rb), R.id.order_all_rv).toString().contains("CY20240302002"));
    }

    @Test
    public void aSettledUnpaidOrderIsPaidFromTheListAndFromTheDetails() throws Exception {
        Activity mine = login();
        Activity orders = tap(mine, R.id.all_order_rb);
        // For an unpaid order the all tab's wait_pay_order_pay button leads to payment; settle()
        // runs before next() so the pay screen is read only after the server has answered.
        row(orders, R.id.order_all_rv, "CY20240302002").findViewById(R.id.wait_pay_order_pay).performClick();
        settle();
        Activity pay = next(orders);
        assertEquals(PayOrderActivity.class, pay.getClass());
        assertEquals("￥550.0", text(pay, R.id.tv_zhi_fu_toatal_count));

        Activity detail = open(tap(mine, R.id.all_order_rb), R.id.order_all_rv, "CY20240302002");
        pay = tap(detail, R.id.wait_pay_order2_pay);
        assertEquals(PayOrderActivity.class, pay.getClass());
        // The detail screen hands the order to the pay screen through the application's pay order,
        // which is why it is read from MyAppli rather than from the intent.
        assertEquals("CY20240302002", ((MyAppli) pay.getApplication()).getPayOrder().getOrderSn());
        // the payment itself: CartTest
    }

    @Test
    public void aPaidOrderNotYetMadeOffersTheContractFromTheListsAndTheDetails() throws Exception {
        Activity mine = login();
        Activity orders = tap(mine, R.id.wait_pay_rb);
        // For the paid order 003 the row button ids differ by tab (uproduct_pay_order_pay in
        // unpaid, wait_pay_order_pay in all), yet each leads to the contract screen, as does
        // down_contract_tv on its details.
        row(orders, R.id.order_unmanucfacture_rv, "CY20240303003").findViewById(R.id.uproduct_pay_order_pay).performClick();
        assertContract(next(orders));

        orders = tap(mine, R.id.all_order_rb);
        row(orders, R.id.order_all_rv, "CY20240303003").findViewById(R.id.wait_pay_order_pay).performClick();
        assertContract(next(orders));

        Activity detail = open(tap(mine, R.id.all_order_rb), R.id.order_all_rv, "CY20240303003");
        click(detail, R.id.down_contract_tv);
        assertContract(next(detail));
    }

    /** The contract screen, handed the order whose contract it downloads. */
    private static void assertContract(Activity contract) {
        assertEquals(DownContractActivity.class, contract.getClass());
        // The contract screen finds its order through the application's pay order, and it must be
        // 003, the one whose button was tapped.
        assertEquals("CY20240303003", ((MyAppli) contract.getApplication()).getPayOrder().getOrderSn());
    }

    @Test
    public void confirmingAShippedOrderInItsTabMarksItReceived() throws Exception {
        Activity mine = login();
        Activity orders = tap(mine, R.id.wait_get_rb);
        // On the shipped tab, get_pay_order_pay is the receive button of order 005, the only
        // shipped order.
        row(orders, R.id.order_wait_goods_rv, "CY20240305005").findViewById(R.id.get_pay_order_pay).performClick();
        confirm("您确定已收到货物吗？");
        assertEquals("已确认收货", toast());
        orders = tap(mine, R.id.wait_get_rb);
        // The shipped tab is opened again so its list is loaded after the receipt: zero rows, and
        // its empty view order_empty4 is shown.
        assertEquals(0, rows(orders, R.id.order_wait_goods_rv).size());
        assertEquals(View.VISIBLE, orders.findViewById(R.id.order_empty4).getVisibility());
        // In the all tab the received order keeps its total but loses its 联系客服 and 确认收货 buttons.
        assertTrue(rows(tap(mine, R.id.all_order_rb), R.id.order_all_rv).contains("订单编号 CY20240305005 已收货 合计 ￥300.0"));
    }

    @Test
    public void confirmingAShippedOrderInItsDetailsMarksItReceived() throws Exception {
        Activity mine = login();
        Activity detail = open(tap(mine, R.id.all_order_rb), R.id.order_all_rv, "CY20240305005");
        click(detail, R.id.wait_pay_order4_pay);
        confirm("您确定已收到货物吗？");
        assertEquals("已确认收货", toast());
        assertEquals("已收货", text(detail, R.id.dingdan_zhuan_tai4_tv));
        // After the receipt the details screen changes in place: the state text becomes 已收货 and
        // the receive button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.wait_pay_order4_pay).getVisibility());
        assertEquals(0, rows(tap(mine, R.id.wait_get_rb), R.id.order_wait_goods_rv).size());
    }

    @Test
    public void scrollingToTheEndOfAllOrdersAddsTheNextPageBelowTheFirst() throws Exception {
        // Adds 20 deep copies of order 1 with ids 101 to 120 and numbers CY20240401101 to
        // CY20240401120, so the server holds 7 + 20 = 27 orders; copying keeps the other fields
        // valid without touching the original.
        for (int i = 1; i <= 20; i++) {
            JsonObject more = StandInServer.find("orders", "orderId", "1").deepCopy();
            more.addProperty("orderId", 100 + i);
            more.addProperty("orderSn", "CY20240401" + (100 + i));
            StandInServer.list("orders").add(more);
        }
        Activity orders = tap(login(), R.id.all_order_rb);
        RecyclerView list = orders.findViewById(R.id.order_all_rv);
        // Scrolling to the last adapter position (the footer) brings the list to its end, which is
        // what starts the load of the next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // the list asks for the next page 2 s after it stops at its end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Idling three seconds covers the two-second delay; settle() then lets the second page
        // request be answered.
        settle();
        // All 27 orders are then listed, plus the one footer item.
        assertEquals(27 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void orderSearchListsTheOrdersWhoseItemsMatchWithTheirActions() throws Exception {
        Activity search = orderSearch();
        // The keyword 贵宾卡 matches the 蓝色贵宾卡 items of orders 005 and 002, so only those two rows
        // are found.
        Activity found = find(search, "贵宾卡");
        assertEquals(OrderSerachReseultActivity.class, found.getClass());
        assertEquals(Arrays.asList(
                "订单编号 CY20240305005 待收货 合计 ￥300.0 联系客服 确认收货",
                "订单编号 CY20240302002 待支付 合计 ￥550.0 联系客服 取消订单 去支付"), rows(found, R.id.order_search_rv));
        row(found, R.id.order_search_rv, "CY20240302002").findViewById(R.id.wait_pay_cancle_order_tv).performClick();
        confirm("您确定要取消订单吗");
        assertEquals("订单已取消", toast());
        // On search results the same wait_pay_order_pay id is the receive button for the shipped
        // order, so the action of a row button depends on the order's state.
        row(found, R.id.order_search_rv, "CY20240305005").findViewById(R.id.wait_pay_order_pay).performClick();
        confirm("您确定已收到货物吗？");

        // The search is run again to get rows that show the states the server now holds.
        found = find(search, "贵宾卡");
        assertEquals(Arrays.asList(
                "订单编号 CY20240305005 已收货 合计 ￥300.0",
                "订单编号 CY20240302002 交易已经取消 合计 ￥550.0 删除订单"), rows(found, R.id.order_search_rv));
        // Once 002 is cancelled, its wait_pay_order_pay button deletes it.
        row(found, R.id.order_search_rv, "CY20240302002").findViewById(R.id.wait_pay_order_pay).performClick();
        confirm("您确定要删除订单吗");
        assertEquals("订单已删除", toast());
        // The deleted row leaves the open result list, and a fresh search for the same keyword
        // also finds only 005.
        assertEquals(1, rows(found, R.id.order_search_rv).size());
        assertEquals(1, rows(find(search, "贵宾卡"), R.id.order_search_rv).size());
    }

    @Test
    public void orderSearchWithAKeywordThatMatchesNoOrderSaysSo() throws Exception {
        Activity search = orderSearch();
        type(search, R.id.et_search, "水晶卡");
        click(search, R.id.quxiao);
        assertEquals("没有找到相关订单", toast());
        // With no match the search only shows a toast and starts no result screen.
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    /** Logs in, goes home and opens the search from its icon, with the category 订单 chosen. */
    private static Activity orderSearch() throws Exception {
        // radio_button1 opens home, whose search icon opens the search screen.
        Activity search = tap(tap(login(), R.id.radio_button1), R.id.search_iv);
        click(search, R.id.tv_leibie);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView categories = popup.getContentView().findViewById(R.id.pop_listview);
        // getView with a null convert view builds a new item for position 2; the assert fails here
        // if that position is not 订单, before any search with a wrong category.
        View category = categories.getAdapter().getView(2, null, categories);
        assertEquals("订单", ((TextView) category.findViewById(R.id.tv)).getText().toString());
        category.findViewById(R.id.tv).performClick();
        return search;
    }

    /** Searches the keyword and gives the screen that the results open. */
    private static Activity find(Activity search, String keyword) throws Exception {
        type(search, R.id.et_search, keyword);
        // quxiao is the button that runs the search, and the screen it starts holds the results.
        return tap(search, R.id.quxiao);
    }

    /** Taps the row of this order on the list and gives the screen that it opens. */
    private static Activity open(Activity screen, int listId, String orderSn) throws Exception {
        // Clicking the bound row view is what starts the order's screen, which next() then
        // returns.
        row(screen, listId, orderSn).performClick();
        return next(screen);
    }

    /** Checks the question of the confirm dialog just shown, taps 确定 and lets the server answer. */
    private static void confirm(String question) throws Exception {
        // Only the most recent dialog is read, so a question left over from an earlier step would
        // make the text check fail.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.order_dialog_tv)).getText().toString());
        // confrim__connect_tv11 is the dialog's confirm button; settle() afterwards lets the
        // server's reply and the toast arrive before the caller checks them.
        dialog.findViewById(R.id.confrim__connect_tv11).performClick();
        settle();
    }

    /** The texts of each order row of the list (the footer left out), one string a row. */
    private static List<String> rows(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        List<String> rows = new ArrayList<>();
        // The last adapter item is the footer, so it is skipped: 7 orders plus the footer give 8
        // items and 7 strings, and a list holding only the footer gives an empty list, as the
        // received-order test expects.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            // Each row is bound through bind() for its position and its texts are joined with
            // spaces, the same form as the expected strings.
            rows.add(String.join(" ", texts(bind(list, i))));
        }
        return rows;
    }

    /** The row of this order on the list, bound as the list binds it. */
}

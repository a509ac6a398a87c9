/*
 * Robolectric tests that drive the custom-order screens from login onward and then check two
 * things: what the screens show, and the rows that StandInServer holds afterwards. Each test moves
 * between screens with StartApp helpers. It fills rows through the static helpers named, size,
 * craft, kind and choose, which open a child screen or popup and bring its value back. refused
 * calls check the message that each incomplete submit gives. After a submit, the test looks up the
 * server row by name or orderId and compares its fields as text with fields(). It compares stored
 * files byte for byte with bytes(). The seeded customOrders rows, such as orderIds 1, 102, 103 and
 * 107, are shared by all tests, so changes to that data change what these assertions expect.
 */
package cn.cyletra.card;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyletra.card.activity.ApplyBanLiActivity;
import cn.cyletra.card.activity.ChuGaoModifyActivity;
import cn.cyletra.card.activity.DingZhiActivity;
import cn.cyletra.card.activity.HomeActivity;
import cn.cyletra.card.activity.MineCustomActivity;
import cn.cyletra.card.activity.ModelQRActivity;
import cn.cyletra.card.activity.SiRenDingZhiActivity;
import cn.cyletra.card.activity.SureCoustomJieSuanOrderActivity;
import cn.cyletra.card.activity.SureCoustomOrderInfoActivity;
import cn.cyletra.card.activity.UpLoadDesignActivity;
import cn.cyletra.card.activity.WriteCardInfoActivity;
import cn.cyletra.card.constant.Constant;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

import static cn.cyletra.card.StartApp.back;
import static cn.cyletra.card.StartApp.refused;
import static cn.cyletra.card.StartApp.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The own designs and custom orders and the self-design's 我的定制 steps, from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomTest {

    /**
     * Runs before every test, so each test reaches the server through StandInServer.find and
     * StandInServer.list and relies on its seeded rows.
     */
    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void uploadADesignWithItsFilesAndCardDetails() throws Exception {
        // After login, radio_button1 and then zidingzhi reach the own-design screen. The read
        // screen must be shown and agreed to (tongyi) before the upload screen opens.
        Activity own = StartApp.tap(StartApp.tap(StartApp.login(), R.id.radio_button1), R.id.zidingzhi);
        Activity rules = StartApp.tap(own, R.id.read);
        assertTrue(StartApp.show(rules).contains("自行设计版面需求"));
        Activity upload = StartApp.tap(rules, R.id.tongyi);
        assertEquals(UpLoadDesignActivity.class, upload.getClass());
        // Nothing is picked yet, so the upload is refused before any file check runs.
        refused(upload, R.id.upload, "请选择需上传的文件或图片");
        // The cdr_ai chooser is given a PNG. It must reject it with a message, which is why
        // files() later writes and picks a real .cdr file.
        StartApp.click(upload, R.id.cdr_ai);
        picked(upload, new File("stubs/server/img/card_gold.png"));
        assertEquals("请选择上传cdr格式文件", StartApp.toast());
        files(upload);
        Activity write = StartApp.tap(upload, R.id.upload);
        assertEquals(WriteCardInfoActivity.class, write.getClass());

        // The rows are refused in a fixed order: name, then kind, then size, then craft. Each step
        // fills only the row that was just refused, so the next message shows up.
        refused(write, R.id.tijiao, "请填写您的名称");
        named(write, R.id.name, "青松会员卡");
        refused(write, R.id.tijiao, "请选择卡种");
        StartApp.click(write, R.id.kazhong);
        // kind(0, 0) picks the first child of the first group. This sets the kind to 会员卡 and
        // starts the count at 500. One tap on tv_add then takes it from 500 to 1000.
        kind(0, 0);
        assertEquals("会员卡", text(write, R.id.kazhong_tv));
        assertEquals("500", text(write, R.id.tv_num));
        StartApp.click(write, R.id.tv_add);
        assertEquals("1000", text(write, R.id.tv_num));
        refused(write, R.id.tijiao, "请填写卡尺寸");
        size(write, R.id.company_name);
        assertEquals("85.5*54 MM", text(write, R.id.company_name_tv));
        refused(write, R.id.tijiao, "请选择工艺");
        craft(write);
        assertEquals("pvc:光面::激光码", text(write, R.id.teshugongyi_tv));
        Activity code = StartApp.tap(write, R.id.hangye);
        // The code screen combines the start number typed in ksbm with the checked tq box. Here
        // "2001" plus tq gives the summary "2001跳七".
        StartApp.type(code, R.id.ksbm, "2001");
        ((CheckBox) code.findViewById(R.id.tq)).setChecked(true);
        back(write, code, R.id.regist);
        assertEquals("2001跳七", text(write, R.id.hangye_tv));
        // A count of 0 passes the other checks and is refused on its own. The count is then set
        // back to 1000 so the submit goes through.
        StartApp.type(write, R.id.tv_num, "0");
        refused(write, R.id.tijiao, "购买数量不能小于1");
        StartApp.type(write, R.id.tv_num, "1000");
        Activity home = StartApp.tap(write, R.id.tijiao);
        assertEquals("已提交,等待平台审核", StartApp.toast());
        assertEquals(HomeActivity.class, home.getClass());

        // The new row is found by its unique name. num "1000" matches the last value typed, and
        // codeDesc and specialTechnology hold the same text the rows showed.
        JsonObject order = StandInServer.find("customOrders", "name", "青松会员卡");
        assertEquals(Arrays.asList("2", "1", "1", "会员卡", "85.5*54 MM", "pvc:光面::激光码", "2001跳七", "1000"), fields(order,
                "orderType", "approveStatus", "userId", "typeName", "cardSize", "specialTechnology", "codeDesc", "num"));
        // zImg, fImg and srcFile are paths under BaseImg_URL. Fetching them back proves the front
        // photo, back photo and .cdr file reached the server unchanged. srcFile holds the "CDR
        // design" text that files() wrote.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/img/card_gold.png")), bytes(order.get("zImg").getAsString()));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/img/card_red.png")), bytes(order.get("fImg").getAsString()));
        assertEquals("CDR design", new String(bytes(order.get("srcFile").getAsString()), StandardCharsets.UTF_8));
    }

    /**
     * The reset button is tapped after name and size are set. Both rows must go back to empty, and
     * the submit is refused again at its first check, the name.
     */
    @Test
    public void resetClearsTheCardDetails() throws Exception {
        Activity own = StartApp.tap(StartApp.tap(StartApp.login(), R.id.radio_button1), R.id.zidingzhi);
        Activity upload = StartApp.tap(StartApp.tap(own, R.id.read), R.id.tongyi);
        files(upload);
        Activity write = StartApp.tap(upload, R.id.upload);
        named(write, R.id.name, "青松会员卡");
        size(write, R.id.company_name);
        StartApp.click(write, R.id.chongzhi);
        assertEquals(Arrays.asList("", ""), Arrays.asList(text(write, R.id.name_tv), text(write, R.id.company_name_tv)));
        refused(write, R.id.tijiao, "请填写您的名称");
    }

    @Test
    public void myCustomOrdersListEachStateWithPagingAndOpenTheirDetails() throws Exception {
        // The list opens on the in-review tab, which shows the two seeded designs with their
        // status, missing price and counts.
        Activity custom = custom();
        assertEquals(Arrays.asList("青禾贵宾卡", "晨光储值卡"), names(custom));
        assertTrue(StartApp.show(custom).containsAll(Arrays.asList("审核中", "暂无价格", "X500", "X1000")));
        StartApp.click(custom, R.id.verify_tv);
        assertEquals(Arrays.asList("星河定制卡", "松石贵宾卡", "红枫会员卡", "蓝海储值卡", "金桂会员卡"), names(custom));
        StartApp.click(custom, R.id.verify_failed_tv);
        assertEquals(Arrays.asList("云杉磁条卡", "星河会员卡"), names(custom));

        // si_ren_seh_ji_ll on a failed row opens its detail. The detail shows the server's failure
        // reason and a 重新设计 action.
        Activity detail = open(custom, "云杉磁条卡", R.id.si_ren_seh_ji_ll);
        assertEquals(SiRenDingZhiActivity.class, detail.getClass());
        assertTrue(StartApp.show(detail).containsAll(Arrays.asList("审核失败详情", "设计稿分辨率太低,请重新上传", "云杉磁条卡", "X1000",
                "pvc:光面::激光码", "重新设计")));

        // 20 more designs in review: 20 on the first page, the seeded two on pulling up
        for (int i = 1; i <= 20; i++) {
            // Each copy is based on seeded order 102 and gets a new orderId from 201 to 220. Each
            // also gets a createTime that is i seconds later, so 评审卡20 is the newest copy. It is
            // expected first, which means the list is ordered newest first.
            JsonObject more = StandInServer.find("customOrders", "orderId", "102").deepCopy();
            more.addProperty("orderId", 200 + i);
            more.addProperty("createTime", more.get("createTime").getAsLong() + i * 1000);
            more.addProperty("name", "评审卡" + i);
            StandInServer.list("customOrders").add(more);
        }
        // The tab is tapped again so the list reloads and fetches the twenty new rows.
        StartApp.click(custom, R.id.verifying_tv);
        assertEquals(20, names(custom).size());
        assertEquals("评审卡20", names(custom).get(0));
        // Pulling up on the list loads the next page. That adds the 2 seeded rows after the first
        // 20, for 22 in all, with the oldest seeded row at index 21.
        StartApp.pullUp(custom, R.id.mine_ding_zhi_rv, R.id.swiperefreshlayout_srl);
        assertEquals(22, names(custom).size());
        assertEquals("晨光储值卡", names(custom).get(21));

        StartApp.click(custom, R.id.verify_tv);
        detail = open(custom, "蓝海储值卡", R.id.si_ren_seh_ji_ll);
        // 蓝海储值卡 is approved at a unit price of 0.6. The checkout total is derived from that price:
        // 0.6 × 1000 = 600.00.
        assertTrue(StartApp.show(detail).containsAll(Arrays.asList("审核成功", "0.6", "蓝海储值卡")));
        Activity checkout = StartApp.tap(detail, R.id.si_ren_do_tv);
        assertEquals(SureCoustomJieSuanOrderActivity.class, checkout.getClass());
        assertTrue(StartApp.show(checkout).containsAll(Arrays.asList("蓝海储值卡", "共1000件", "商品总额:￥600.00")));
    }

    @Test
    public void orderAnApprovedDesignThroughTheCheckout() throws Exception {
        Activity mine = StartApp.login();
        Activity custom = StartApp.tap(mine, R.id.my_constom_tv);
        StartApp.click(custom, R.id.verify_tv);
        // 红枫会员卡 is approved but has no price, so the tap only shows a message. open() then returns
        // null because no screen was started.
        open(custom, "红枫会员卡", R.id.generate_order_tv);
        assertEquals("价格还没确定，无法结算", StartApp.toast());
        // 松石贵宾卡's row hides the generate button entirely instead of refusing the tap.
        assertEquals(View.GONE, row(custom, "松石贵宾卡").findViewById(R.id.generate_order_tv).getVisibility());

        Activity checkout = open(custom, "金桂会员卡", R.id.generate_order_tv);
        assertEquals(SureCoustomJieSuanOrderActivity.class, checkout.getClass());
        // 500 pieces give a total of 450.00, which is 0.9 each. With no voucher taken, the final
        // sum equals the goods amount.
        assertTrue(StartApp.show(checkout).containsAll(Arrays.asList("金桂会员卡", "共500件", "商品总额:￥450.00", "合计:￥450.00")));
        // The address list is a RecyclerView whose second child (index 1) is tapped. settle and
        // next then return to the checkout screen that the address screen hands back.
        Activity addresses = StartApp.tap(checkout, R.id.order_address11_tv);
        ((ViewGroup) addresses.findViewById(R.id.address_rv)).getChildAt(1).performClick();
        StartApp.settle();
        checkout = StartApp.next(addresses);
        // Advances the main looper clock by 200 ms, so delayed work posted by the returned
        // checkout runs before jie_suan_tv is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Activity settled = StartApp.tap(checkout, R.id.jie_suan_tv);
        assertEquals(SureCoustomOrderInfoActivity.class, settled.getClass());
        assertTrue(StartApp.show(settled).containsAll(Arrays.asList("李明", "金桂会员卡", "合计:￥450.00")));

        // Settling marks design 103 with settledState 1 and stores the new order's id in its
        // "order" field. That id is how the orders row is found.
        JsonObject design = StandInServer.find("customOrders", "orderId", "103");
        assertEquals(1, design.get("settledState").getAsInt());
        JsonObject order = StandInServer.find("orders", "orderId", design.get("order").getAsString());
        // goodsAmount comes back as Gson prints the number, "450.0". addressId "2" is the second
        // address picked above.
        assertEquals(Arrays.asList("1", "2", "450.0", "2", "1"), fields(order, "userId", "orderState", "goodsAmount", "addressId", "settledState"));
        assertEquals("金桂会员卡", order.getAsJsonArray("itemList").get(0).getAsJsonObject().get("name").getAsString());
        // The list is opened again from the logged-in screen. A design that is already settled
        // must hide its generate button.
        custom = StartApp.tap(mine, R.id.my_constom_tv);
        StartApp.click(custom, R.id.verify_tv);
        assertEquals(View.GONE, row(custom, "金桂会员卡").findViewById(R.id.generate_order_tv).getVisibility());
    }

    @Test
    public void aVoucherTakenAtAnApprovedDesignsCheckoutComesOffItsTotal() throws Exception {
        Activity custom = custom();
        StartApp.click(custom, R.id.verify_tv);
        Activity checkout = open(custom, "金桂会员卡", R.id.generate_order_tv);
        // The first voucher on the list gives 满100.0减20.0. Since 450 is over 100, 20 comes off:
        // 450 − 20 = 430.00.
        Activity vouchers = StartApp.tap(checkout, R.id.si_ren_ding_zhi_select_vocher_tv);
        ((ViewGroup) vouchers.findViewById(R.id.use_vouncher_rv)).getChildAt(0).performClick();
        StartApp.settle();
        checkout = StartApp.next(vouchers);
        assertTrue(StartApp.show(checkout).containsAll(Arrays.asList("满100.0减20.0", "商品总额:￥450.00", "合计:￥430.00")));
    }

    @Test
    public void redesignAFailedUploadAndPutItBackInReview() throws Exception {
        Activity custom = custom();
        StartApp.click(custom, R.id.verify_failed_tv);
        // For a failed upload, the generate button opens UpLoadDesignActivity instead of a
        // checkout, and the list screen finishes.
        Activity upload = open(custom, "云杉磁条卡", R.id.generate_order_tv);
        assertEquals(UpLoadDesignActivity.class, upload.getClass());
        assertTrue(custom.isFinishing());
        files(upload);
        Activity write = StartApp.tap(upload, R.id.upload);
        // The write screen opens filled with the failed order's name, kind, size, craft, code and
        // count.
        assertEquals(Arrays.asList("云杉磁条卡", "高抗磁条卡", "86*54 MM", "pvc:光面::激光码", "0001跳四", "1000"), Arrays.asList(text(write, R.id.name_tv),
                text(write, R.id.kazhong_tv), text(write, R.id.company_name_tv), text(write, R.id.teshugongyi_tv), text(write, R.id.hangye_tv),
                text(write, R.id.tv_num)));
        named(write, R.id.name, "云杉贵宾卡");
        // One tv_add tap takes the prefilled count from 1000 to 2000, and the server row later
        // holds num "2000".
        StartApp.click(write, R.id.tv_add);
        Activity home = StartApp.tap(write, R.id.tijiao);
        assertEquals("修改信息已提交,等待平台审核", StartApp.toast());
        assertEquals(HomeActivity.class, home.getClass());

        // The same order 107 is updated instead of a new row being added. approveStatus 1 puts it
        // back in review, and zImg now holds the newly picked front photo.
        JsonObject order = StandInServer.find("customOrders", "orderId", "107");
        assertEquals(Arrays.asList("1", "云杉贵宾卡", "2000", "高抗磁条卡"), fields(order, "approveStatus", "name", "num", "typeName"));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/img/card_gold.png")), bytes(order.get("zImg").getAsString()));
    }

    @Test
    public void redesignAFailedTemplateDesignAndPutItBackInReview() throws Exception {
        Activity mine = StartApp.login();
        Activity design = redesign(mine);
        assertEquals(DingZhiActivity.class, design.getClass());
        // Ticks the second template of the DingZhiActivity grid before moving on to the front
        // choice in redesigned().
        tick(design, 1);
        redesigned(mine, StartApp.tap(design, R.id.regist));
    }

    @Test
    public void redesignAFailedTemplateDesignThroughTheSearch() throws Exception {
        Activity mine = StartApp.login();
        Activity search = StartApp.tap(redesign(mine), R.id.search);
        StartApp.type(search, R.id.et_search, "会员");
        // quxiao runs the search with the keyword "会员". Its result screen has the same template
        // grid, so the same helpers apply.
        Activity found = StartApp.tap(search, R.id.quxiao);
        tick(found, 1);
        redesigned(mine, StartApp.tap(found, R.id.regist));
    }

    /** 我的定制, 审核失败, then 星河会员卡's 重新设计: gives the screen it opens. */
    private static Activity redesign(Activity mine) throws Exception {
        // A failed template design's generate button leads to a template screen, while a failed
        // upload's leads to UpLoadDesignActivity.
        Activity custom = StartApp.tap(mine, R.id.my_constom_tv);
        StartApp.click(custom, R.id.verify_failed_tv);
        return open(custom, "星河会员卡", R.id.generate_order_tv);
    }

    /**
     * On the front templates of the failed design 星河会员卡 (custom order 1), the first is chosen, then
     * the first back template, and the card is submitted: the same order is modified and back in review.
     */
    private static void redesigned(Activity mine, Activity front) throws Exception {
        // The row count is taken before submitting, so it can be checked afterwards that the
        // change added no new custom order.
        int orders = StandInServer.list("customOrders").size();
        tick(front, 0);
        Activity card = StartApp.tap(front, R.id.regist);
        assertEquals("星河会员卡", text(card, R.id.name_tv));
        Activity backs = StartApp.tap(card, R.id.fanmian_model);
        tick(backs, 0);
        StartApp.returnTo(card, backs);
        Activity preview = StartApp.tap(card, R.id.tijiao);
        assertEquals("自主设计卡修改信息提交成功", StartApp.toast());
        assertEquals(ModelQRActivity.class, preview.getClass());

        JsonObject order = StandInServer.find("customOrders", "orderId", "1");
        // templateId "2" and zImg card_blue.png come from the templates picked. approveStatus "1"
        // means the order is back in review.
        assertEquals(Arrays.asList("1", "2", "card_blue.png"), fields(order, "approveStatus", "templateId", "zImg"));
        assertEquals(orders, StandInServer.list("customOrders").size());
        // Reopening the list must show 星河会员卡 first.
        assertEquals("星河会员卡", names(StartApp.tap(mine, R.id.my_constom_tv)).get(0));
    }

    @Test
    public void aConfirmedDesignIsListedInReview() throws Exception {
        // Builds a new template design from scratch: one template, one front, then every row the
        // card screen requires. After that, tijiao leads to a preview whose regist returns home.
        Activity design = StartApp.tap(StartApp.tap(StartApp.login(), R.id.radio_button1), R.id.dingzhi);
        tick(design, 0);
        Activity front = StartApp.tap(design, R.id.regist);
        tick(front, 0);
        Activity card = StartApp.tap(front, R.id.regist);
        named(card, R.id.name, "晴川会员卡");
        StartApp.click(card, R.id.kazhong);
        kind(0, 0);
        Activity backs = StartApp.tap(card, R.id.fanmian_model);
        tick(backs, 0);
        StartApp.returnTo(card, backs);
        size(card, R.id.chicun);
        named(card, R.id.company_name, "晴川书店");
        craft(card);
        Activity addresses = StartApp.tap(card, R.id.xuanaddress);
        ((RecyclerView) addresses.findViewById(R.id.address_rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        StartApp.returnTo(card, addresses);
        Activity home = StartApp.tap(StartApp.tap(card, R.id.tijiao), R.id.regist);
        assertEquals(HomeActivity.class, home.getClass());

        // radio_button4 is the tab from which my_constom_tv opens the list. The newly confirmed
        // design must head the in-review list, ahead of the two seeded rows.
        Activity custom = StartApp.tap(StartApp.tap(home, R.id.radio_button4), R.id.my_constom_tv);
        assertEquals(MineCustomActivity.class, custom.getClass());
        assertEquals(Arrays.asList("晴川会员卡", "青禾贵宾卡", "晨光储值卡"), names(custom));
    }

    @Test
    public void platformDesignsListWithTheirDraftAndOrderButtons() throws Exception {
        Activity custom = custom();
        StartApp.click(custom, R.id.platform_design_tv);
        ListView list = custom.findViewById(R.id.platfrom__pl);
        // The platform tab's list holds exactly one row. That row is built through the adapter so
        // its buttons can be tapped without the list being laid out.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("星河定制卡", ((TextView) row.findViewById(R.id.paltfrom_design_name_tv)).getText().toString());
        assertEquals("1.2", ((TextView) row.findViewById(R.id.paltfrom_design_price_tv)).getText().toString());
        assertEquals("X500", ((TextView) row.findViewById(R.id.paltfrom_design_count_tv)).getText().toString());

        // Each of the row's three buttons starts its own screen. StartApp.next is called after
        // each tap to take that screen before the next button is tapped.
        row.findViewById(R.id.platform_design_chu_gao_tv).performClick();
        assertEquals(ChuGaoModifyActivity.class, StartApp.next(custom).getClass());
        row.findViewById(R.id.platform_design_recommit_tv).performClick();
        assertEquals(ApplyBanLiActivity.class, StartApp.next(custom).getClass());
        row.findViewById(R.id.platform_design_generate_tvf).performClick();
        Activity checkout = StartApp.next(custom);
        assertEquals(SureCoustomJieSuanOrderActivity.class, checkout.getClass());
        // The platform design's unit price of 1.2 × 500 pieces gives the 600.00 total.
        assertTrue(StartApp.show(checkout).containsAll(Arrays.asList("星河定制卡", "共500件", "商品总额:￥600.00")));

        // Going back to mine_ding_zhi_tv must restore the two in-review designs in the same list
        // view.
        StartApp.click(custom, R.id.mine_ding_zhi_tv);
        assertEquals(Arrays.asList("青禾贵宾卡", "晨光储值卡"), names(custom));
    }

    @Test
    public void applyForAPlatformDesignWithEachItemItChecks() throws Exception {
        Activity custom = custom();
        StartApp.click(custom, R.id.platform_design_tv);
        ListView list = custom.findViewById(R.id.platfrom__pl);
        list.getAdapter().getView(0, null, list).findViewById(R.id.platform_design_recommit_tv).performClick();
        Activity apply = StartApp.next(custom);

        refused(apply, R.id.tijiao, "请填写卡名称");
        named(apply, R.id.name, "云朵会员卡");
        refused(apply, R.id.tijiao, "请选择卡种类");
        // fanmian_model is refused until a kind is chosen, because the back templates depend on
        // the kind.
        refused(apply, R.id.fanmian_model, "请先选择卡种");
        StartApp.click(apply, R.id.kazhong);
        kind(0, 0);
        refused(apply, R.id.tijiao, "请选择行业");
        StartApp.click(apply, R.id.hangye);
        // Industry, style and main colour are each chosen in a list popup by their shown text, and
        // their rows then show that text.
        choose("教育");
        StartApp.click(apply, R.id.fengge);
        choose("简约");
        StartApp.click(apply, R.id.zhusediao);
        choose("蓝色");
        assertEquals(Arrays.asList("教育", "简约", "蓝色"), Arrays.asList(text(apply, R.id.hangye_tv), text(apply, R.id.fengge_tv),
                text(apply, R.id.zhusediao_tv)));
        refused(apply, R.id.tijiao, "请填写卡尺寸");
        size(apply, R.id.chicun);
        refused(apply, R.id.tijiao, "请填写您的店名");
        named(apply, R.id.company_name, "云朵书院");
        refused(apply, R.id.tijiao, "请选择背面模板");
        Activity backs = StartApp.tap(apply, R.id.fanmian_model);
        tick(backs, 0);
        StartApp.returnTo(apply, backs);
        assertEquals("通用背面", text(apply, R.id.fanmian_model_tv));
        Activity terms = StartApp.tap(apply, R.id.card_info);
        // These five fields are later joined into itemDesc as labelled parts separated by
        // semicolons, in the order pawd, re_pawd, kaishibianhao, jieshubianhao, tiaokuan.
        StartApp.type(terms, R.id.pawd, "0571-8866");
        StartApp.type(terms, R.id.re_pawd, "杭州西湖");
        StartApp.type(terms, R.id.kaishibianhao, "0001");
        StartApp.type(terms, R.id.jieshubianhao, "1000");
        StartApp.type(terms, R.id.tiaokuan, "凭卡入馆");
        back(apply, terms, R.id.tijiao);
        refused(apply, R.id.tijiao, "请选择工艺");
        craft(apply);
        // On this screen the craft row only shows "已选择", but the server row stores the full
        // "pvc:光面::激光码".
        assertEquals("已选择", text(apply, R.id.teshugongyi_tv));
        Activity code = StartApp.tap(apply, R.id.bianma);
        StartApp.type(code, R.id.ksbm, "3001");
        back(apply, code, R.id.regist);
        // Read permission is granted before the logo tap, so that the tap starts the picker that
        // picked() answers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        StartApp.click(apply, R.id.shnagchuan_logo);
        picked(apply, new File("stubs/server/img/card_gold.png"));
        assertEquals("已上传", text(apply, R.id.logo_tv));
        // An empty count and a count of 0 are refused with different messages.
        StartApp.type(apply, R.id.tv_num, "");
        refused(apply, R.id.tijiao, "请填写购买数量");
        StartApp.type(apply, R.id.tv_num, "0");
        refused(apply, R.id.tijiao, "购买数量不能小于1");
        StartApp.type(apply, R.id.tv_num, "1000");
        StartApp.type(apply, R.id.benzhu, "烫金字");
        StartApp.click(apply, R.id.tijiao);
        assertEquals("需求已提交,请等待初稿", StartApp.toast());
        // A successful apply finishes the screen instead of returning home.
        assertTrue(apply.isFinishing());

        JsonObject order = StandInServer.find("customOrders", "name", "云朵会员卡");
        // fmTemplateId "7" is the first back template ticked above, and codeDesc is the start
        // number "3001" with no jump box checked.
        assertEquals(Arrays.asList("2", "1", "会员卡", "教育", "云朵书院", "85.5*54 MM", "7", "pvc:光面::激光码", "3001", "1000", "烫金字",
                "电话:0571-8866;地址:杭州西湖;开始编号:0001;结束编号:1000;条款:凭卡入馆"), fields(order, "designType", "approveStatus", "typeName", "industry", "companyName",
                "cardSize", "fmTemplateId", "specialTechnology", "codeDesc", "num", "remark", "itemDesc"));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/img/card_gold.png")), bytes(order.get("logo").getAsString()));
    }

    /** 我的定制, as the server's user opens it from 我的. */
    private static Activity custom() throws Exception {
        return StartApp.tap(StartApp.login(), R.id.my_constom_tv);
    }

    /** The names that the list of 我的定制's current tab shows. */
    private static List<String> names(Activity custom) {
        // Each row is built with getView(i, null, list) instead of reading attached children, so
        // every adapter item is counted in adapter order, whether or not it is on screen.
        ListView list = custom.findViewById(R.id.mine_ding_zhi_rv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.mine_design_name_tv)).getText().toString());
        }
        return names;
    }

    /** The row of 我的定制's list that shows this name. */
    private static View row(Activity custom, String name) {
        ListView list = custom.findViewById(R.id.mine_ding_zhi_rv);
        // The name must be in the current tab.
        return list.getAdapter().getView(names(custom).indexOf(name), null, list);
    }

    /** Taps this view of the row that shows this name; gives the screen it opened, or null. */
    private static Activity open(Activity custom, String name, int id) throws Exception {
        // After the click and settle, the next started activity is only peeked at. It stays queued
        // for StartApp.next. A null result means the tap showed only a message.
        row(custom, name).findViewById(id).performClick();
        StartApp.settle();
        Intent started = shadowOf(custom).peekNextStartedActivity();
        return started == null ? null : StartApp.next(custom);
    }

    /** Chooses the design file and the front and back photos (the gallery, with reading allowed). */
    private static void files(Activity upload) throws Exception {
        // The .cdr file is written under target with the text "CDR design". Tests later compare
        // the server's srcFile against that text.
        File design = new File("target/design.cdr");
        Files.write(design.toPath(), "CDR design".getBytes(StandardCharsets.UTF_8));
        StartApp.click(upload, R.id.cdr_ai);
        picked(upload, design);
        // Permission is granted after the design file is picked and before the photos. Each photo
        // tap opens a dialog whose item 1 starts the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        int[] photos = {R.id.load_z, R.id.load_f};
        String[] images = {"card_gold.png", "card_red.png"};
        for (int i = 0; i < 2; i++) {
            StartApp.click(upload, photos[i]);
            shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list)).performItemClick(1);
            picked(upload, new File("stubs/server/img/" + images[i]));
        }
    }

    /** The file chooser or gallery that screen opened gives back this file. */
    private static void picked(Activity screen, File file) throws Exception {
        // getNextStartedActivity takes the chooser intent off the queue. The result is sent back
        // as RESULT_OK with a file Uri of the absolute path, and settle lets the screen handle it.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file.getAbsoluteFile())));
        StartApp.settle();
    }

    /** Types the value into the NotifyNameActivity that the row opens, and brings it back. */
    private static void named(Activity screen, int row, String value) throws Exception {
        Activity name = StartApp.tap(screen, row);
        StartApp.type(name, R.id.ni_cheng_tv, value);
        back(screen, name, R.id.regist);
    }

    /** The standard size from the NotifyChicunActivity that the row opens. */
    private static void size(Activity screen, int row) throws Exception {
        Activity size = StartApp.tap(screen, row);
        // tv_defp fills in the standard size, which the rows then show as "85.5*54 MM".
        StartApp.click(size, R.id.tv_defp);
        back(screen, size, R.id.btn_save);
    }

    /** pvc, 光面 and 激光码 from TesuGongyiActivity. */
    private static void craft(Activity screen) throws Exception {
        // The first tags of layouts 1 and 2 and the second tag of layout 4 give "pvc:光面::激光码".
        // Layout 3 is left untouched, which leaves the empty part between the two colons.
        Activity craft = StartApp.tap(screen, R.id.teshugongyi);
        ((ViewGroup) craft.findViewById(R.id.tagFlowLayout1)).getChildAt(0).performClick();
        ((ViewGroup) craft.findViewById(R.id.tagFlowLayout2)).getChildAt(0).performClick();
        ((ViewGroup) craft.findViewById(R.id.tagFlowLayout4)).getChildAt(1).performClick();
        back(screen, craft, R.id.submit);
    }

    /** Picks this card kind of this group in the open card-kind popup. */
    private static void kind(int group, int child) throws Exception {
        ExpandableListView kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_listview);
        // The group is expanded first by clicking its group view. Only then can the child's flat
        // position be computed and clicked, so these two calls must stay in this order.
        kinds.performItemClick(kinds.getExpandableListAdapter().getGroupView(group, false, null, kinds), group, group);
        kinds.performItemClick(null, kinds.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
        StartApp.settle();
    }

    /** Picks the row of the open list popup that shows this name. */
    private static void choose(String name) throws Exception {
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_listview);
        // Rows are compared by their city_name text. If nothing matches, the loop ends and an
        // AssertionError names the missing entry.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.city_name)).getText().toString().equals(name)) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no " + name + " in the popup");
    }

    /** Taps the template at this place of the screen's grid. */
    private static void tick(Activity screen, int position) {
        AdapterView<?> grid = screen.findViewById(R.id.grid_view);
        // The click goes to the item view inside a row built by the adapter, not to the grid, so
        // the adapter's own listener runs.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.item).performClick();
    }

    /** These fields of the server's row, as text. */
    private static List<String> fields(JsonObject row, String... names) {
        List<String> values = new ArrayList<>();
        for (String name : names) {
            // Every value is read with getAsString, so numbers come back as Gson prints them. A
            // name that is missing from the row fails the call.
            values.add(row.get(name).getAsString());
        }
        return values;
    }

    /** A file that the server serves under BaseImg_URL. */
    private static byte[] bytes(String path) throws Exception {
        // The path is appended to BaseImg_URL and read to its end. try-with-resources closes the
        // stream even when the read fails.
        try (InputStream in = new URL(Constant.Url.BaseImg_URL + path).openStream()) {
            return in.readAllBytes();
        }
    }
}

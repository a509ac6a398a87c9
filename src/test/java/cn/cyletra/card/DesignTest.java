/*
 * Robolectric tests of the template design flow. It starts with DingZhiActivity's grid, filtered
 * through popups and ticked up to five templates. It moves on to the front choice in ZMActivity,
 * then CardMInfoActivity, whose rows are filled one by one through child screens. It ends at the
 * preview, whose web page is fetched directly to check what the server stored. StandInServer is
 * started before each test, and both submitted and modified orders are found again there by name
 * or orderId. The static helpers read grids and popups by building rows through their adapters, so
 * nothing depends on layout.
 */
package cn.cyletra.card;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.cyletra.card.Bean.ChildType;
import cn.cyletra.card.Bean.TdOrderBean;
import cn.cyletra.card.activity.AppGuideActivity;
import cn.cyletra.card.activity.CardMInfoActivity;
import cn.cyletra.card.activity.DingZhiActivity;
import cn.cyletra.card.activity.HomeActivity;
import cn.cyletra.card.activity.LoginActivity;
import cn.cyletra.card.activity.ModelQRActivity;
import cn.cyletra.card.activity.ModelSearchActivity;
import cn.cyletra.card.activity.ZMActivity;
import cn.cyletra.card.constant.Constant;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StandInServer;

import static cn.cyletra.card.StartApp.back;
import static cn.cyletra.card.StartApp.refused;
import static cn.cyletra.card.StartApp.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The self-design jobs, from the start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DesignTest {

    @Before
    public void server() throws Exception {
        // Starts StandInServer before each test. Templates, card kinds, sizes, addresses and
        // seeded orders all come from it.
        StandInServer.start();
    }

    @Test
    public void pickTemplatesByTheServersTypesAndSubmitThem() throws Exception {
        Activity design = StartApp.tap(home(), R.id.dingzhi);
        assertEquals(DingZhiActivity.class, design.getClass());
        // With no filter, all six templates are shown in the server's order.
        assertEquals(Arrays.asList("金色会员卡", "蓝色商务会员卡", "红色餐饮储值卡", "金色教育卡", "蓝色简约卡", "红色金融卡"), shown(design));

        // Each radio button opens a list popup, and the filters combine. 金融 leaves three
        // templates, and adding 简约 narrows that to one. 不限风格 removes the style filter and turns
        // the label back to 风格.
        StartApp.click(design, R.id.radio_bt3);
        pick("金融");
        assertEquals(Arrays.asList("金色会员卡", "蓝色商务会员卡", "红色金融卡"), shown(design));
        assertEquals("金融", text(design, R.id.radio_bt3));
        StartApp.click(design, R.id.radio_bt4);
        pick("简约");
        assertEquals(Arrays.asList("蓝色商务会员卡"), shown(design));
        StartApp.click(design, R.id.radio_bt4);
        pick("不限风格");
        assertEquals("风格", text(design, R.id.radio_bt4));
        StartApp.click(design, R.id.radio_bt5);
        pick("蓝色");
        assertEquals(Arrays.asList("蓝色商务会员卡"), shown(design));
        StartApp.click(design, R.id.radio_bt5);
        // Switching the colour from 蓝色 to 红色 replaces the colour filter instead of adding to it,
        // so two templates are shown.
        pick("红色");
        assertEquals(Arrays.asList("金色会员卡", "红色金融卡"), shown(design));

        // In the filtered grid, position 1 is 红色金融卡, and it is the only template carried to the
        // front screen.
        tick(design, 1);
        Activity front = StartApp.tap(design, R.id.regist);
        assertEquals("模板提交成功", StartApp.toast());
        assertEquals(ZMActivity.class, front.getClass());
        assertEquals(Arrays.asList("红色金融卡"), shown(front));
    }

    @Test
    public void aSixthTickNoTickAndLoggedOutAreRefused() throws Exception {
        Activity home = StartApp.launch();
        // A fresh launch may stop on the guide first, so it is left before tapping dingzhi.
        home = home instanceof AppGuideActivity ? StartApp.leaveGuide(home) : home;
        Activity design = StartApp.tap(home, R.id.dingzhi);
        StartApp.click(design, R.id.regist);
        // Without a login, submitting starts LoginActivity instead of checking the ticks.
        assertEquals(LoginActivity.class.getName(), shadowOf(design).getNextStartedActivity().getComponent().getClassName());

        design = StartApp.tap(home(), R.id.dingzhi);
        StartApp.click(design, R.id.regist);
        assertEquals("您还没有选择模板", StartApp.toast());
        // Five ticks are each accepted. tick() returns the box state after the tap, so false on
        // the sixth shows it was refused along with its message.
        for (int i = 0; i < 5; i++) {
            assertTrue(tick(design, i));
        }
        assertFalse(tick(design, 5));
        assertEquals("您最多可以选择5个模板哦", StartApp.toast());
    }

    @Test
    public void searchTemplatesByKeywordAndSubmitThem() throws Exception {
        Activity search = StartApp.tap(StartApp.tap(home(), R.id.dingzhi), R.id.search);
        // An empty keyword is refused before any search runs.
        StartApp.click(search, R.id.quxiao);
        assertEquals("搜索内容不能为空", StartApp.toast());
        // The keyword padded with spaces still finds the two 会员 templates.
        StartApp.type(search, R.id.et_search, " 会员 ");
        Activity found = StartApp.tap(search, R.id.quxiao);
        assertEquals(ModelSearchActivity.class, found.getClass());
        assertEquals(Arrays.asList("金色会员卡", "蓝色商务会员卡"), shown(found));
        tick(found, 1);
        Activity front = StartApp.tap(found, R.id.regist);
        assertEquals("模板提交成功", StartApp.toast());
        assertEquals(Arrays.asList("蓝色商务会员卡"), shown(front));
    }

    @Test
    public void chooseTheFrontTemplate() throws Exception {
        Activity design = StartApp.tap(home(), R.id.dingzhi);
        // Ticking positions 0 and 2 carries two fronts. Position 1 on the front screen is
        // therefore the template that was at position 2.
        tick(design, 0);
        tick(design, 2);
        Activity front = StartApp.tap(design, R.id.regist);
        StartApp.click(front, R.id.regist);
        assertEquals("请您选择最中意的模板", StartApp.toast());
        tick(front, 1);
        Activity card = StartApp.tap(front, R.id.regist);
        assertEquals(CardMInfoActivity.class, card.getClass());
        assertEquals("红色餐饮储值卡", text(card, R.id.hangye_tv));
    }

    @Test
    public void fillInTheCardRowByRowThenReset() throws Exception {
        Activity card = card();
        fill(card);
        StartApp.click(card, R.id.chongzhi);
        assertEquals("", text(card, R.id.name_tv));
        assertEquals("", text(card, R.id.kazhong_tv));
        // Reset empties name and kind, and sets the count to 200, not to a kind's starting count.
        assertEquals("200", text(card, R.id.tv_num));
        StartApp.click(card, R.id.tijiao);
        assertEquals("请填写卡名称", StartApp.toast());
    }

    @Test
    public void confirmTheDesignAsACustomOrderInReview() throws Exception {
        Activity card = card();
        fill(card);
        Activity preview = StartApp.tap(card, R.id.tijiao);
        assertEquals(ModelQRActivity.class, preview.getClass());
        String url = shadowOf((WebView) preview.findViewById(R.id.confirmView)).getLastLoadedUrl();
        // The preview loads confirmView with the orderId of the row just created, found by its
        // unique name.
        assertEquals(Constant.Url.BASE_URL + "/product/confirmView.shtml?orderId="
                + StandInServer.find("customOrders", "name", "星河磁条卡").get("orderId"), url);
        // The page is fetched over the URL directly, as the WebView would get it. The assertion
        // message names whichever expected text is missing.
        String page = page(url);
        for (String shown : new String[]{"星河磁条卡", "星河商贸", "高抗磁条卡", "86*54 MM", "pvc:光面:大面积UV:激光码", "1001跳四",
                "电话:0755-88886666;地址:深圳南山;开始编号:;结束编号:;条款:本卡不记名", "数量: 1000", "收货地址: 李明 上海市", "card_gold.png", "card_back.png", "状态: 审核中"}) {
            assertTrue(shown, page.contains(shown));
        }
        // The stored logo path is taken from the page's img/ link. It must end in _card_gold.png,
        // and its bytes must match the picked file.
        Matcher logo = Pattern.compile("img/(design/[^\"]*_card_gold.png)").matcher(page);
        assertTrue(logo.find());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/img/card_gold.png")),
                bytes(Constant.Url.BaseImg_URL + logo.group(1)));

        Activity home = StartApp.tap(preview, R.id.regist);
        assertEquals("版面进入审核中,请稍后在“我的-我的定制”中查询审核结果", StartApp.toast());
        assertEquals(HomeActivity.class, home.getClass());
    }

    @Test
    public void modifyAFailedDesignAndPutItBackInReview() throws Exception {
        home();
        // the failed template design as 我的定制 hands it on (its list, CUSTOM_DEGSIIN, is the custom-orders area's)
        JsonObject failed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/catalog.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("customOrders").get(0).getAsJsonObject();
        assertEquals(0, failed.get("approveStatus").getAsInt());
        Intent redesign = new Intent(RuntimeEnvironment.getApplication(), DingZhiActivity.class)
                .putExtra(Constant.IntentName.ORDER_ITEM, new Gson().fromJson(failed, TdOrderBean.TdOrder.TdOrderItem.class));
        Activity design = StartApp.build(DingZhiActivity.class, redesign);
        // Ticks the fifth template, and later the first front, to get a template that differs from
        // the one stored.
        tick(design, 4);
        Activity front = StartApp.tap(design, R.id.regist);
        tick(front, 0);
        Activity card = StartApp.tap(front, R.id.regist);
        // The card screen opens prefilled from the order's name, kind, craft, count and address.
        assertEquals("星河会员卡", text(card, R.id.name_tv));
        assertEquals("会员卡", text(card, R.id.kazhong_tv));
        assertEquals("pvc:光面::激光码", text(card, R.id.teshugongyi_tv));
        assertEquals("500", text(card, R.id.tv_num));
        assertEquals("已选择", text(card, R.id.address_tv));

        // The back template is not prefilled and must be chosen again. For 会员卡, only 通用背面 is
        // offered.
        refused(card, R.id.tijiao, "请选择背面模板");
        Activity backs = StartApp.tap(card, R.id.fanmian_model);
        assertEquals(Arrays.asList("通用背面"), shown(backs));
        tick(backs, 0);
        StartApp.returnTo(card, backs);
        Activity name = StartApp.tap(card, R.id.name);
        StartApp.type(name, R.id.ni_cheng_tv, "星河贵宾卡");
        back(card, name, R.id.regist);
        Activity preview = StartApp.tap(card, R.id.tijiao);
        assertEquals("自主设计卡修改信息提交成功", StartApp.toast());
        String url = shadowOf((WebView) preview.findViewById(R.id.confirmView)).getLastLoadedUrl();
        // The preview loads the same orderId 1, so the change updates the existing order instead
        // of adding one.
        assertEquals(Constant.Url.BASE_URL + "/product/confirmView.shtml?orderId=1", url);
        String page = page(url);
        for (String shown : new String[]{"星河贵宾卡", "card_blue.png", "数量: 500", "状态: 审核中"}) {
            assertTrue(shown, page.contains(shown));
        }
    }

    /** CardMInfoActivity for the first hot template, as the user reaches it from home. */
    private static Activity card() throws Exception {
        // Each step uses position 0, so the card shows the first template as its front.
        Activity design = StartApp.tap(home(), R.id.dingzhi);
        tick(design, 0);
        Activity front = StartApp.tap(design, R.id.regist);
        tick(front, 0);
        return StartApp.tap(front, R.id.regist);
    }

    /** Fills in each row through its child screen, checking first what the submit and the rows refuse. */
    private static void fill(Activity card) throws Exception {
        // Before a kind is chosen, the back template, craft and count buttons are all refused. The
        // card info row needs a back template first.
        refused(card, R.id.tijiao, "请填写卡名称");
        refused(card, R.id.fanmian_model, "请先选择卡种");
        refused(card, R.id.teshugongyi, "请先选择卡种");
        refused(card, R.id.card_info, "请先选择背面模板");
        refused(card, R.id.tv_add, "请先选择卡种");
        Activity name = StartApp.tap(card, R.id.name);
        StartApp.type(name, R.id.ni_cheng_tv, "星河磁条卡");
        back(card, name, R.id.regist);
        assertEquals("星河磁条卡", text(card, R.id.name_tv));

        refused(card, R.id.tijiao, "请选择卡种类");
        StartApp.click(card, R.id.kazhong);
        ExpandableListView kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_listview);
        // Group 1 of the kind popup is 磁条卡. Its child 1, 高抗磁条卡, starts the count at 1000. tv_add
        // doubles that to 2000 here, and tv_reduce brings it back.
        assertEquals("磁条卡", ((ChildType) kinds.getExpandableListAdapter().getGroup(1)).getName());
        kinds.performItemClick(kinds.getExpandableListAdapter().getGroupView(1, false, null, kinds), 1, 1);
        kinds.performItemClick(null, kinds.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 1);
        StartApp.settle();
        assertEquals("高抗磁条卡", text(card, R.id.kazhong_tv));
        assertEquals("1000", text(card, R.id.tv_num));
        StartApp.click(card, R.id.tv_add);
        assertEquals("2000", text(card, R.id.tv_num));
        StartApp.click(card, R.id.tv_reduce);
        assertEquals("1000", text(card, R.id.tv_num));

        refused(card, R.id.tijiao, "请选择背面模板");
        Activity backs = StartApp.tap(card, R.id.fanmian_model);
        // The back templates offered depend on the kind, so 磁条卡 shows only 磁条卡背面.
        assertEquals(Arrays.asList("磁条卡背面"), shown(backs));
        tick(backs, 0);
        StartApp.returnTo(card, backs);
        assertEquals("磁条卡背面", text(card, R.id.fanmian_model_tv));
        Activity terms = StartApp.tap(card, R.id.card_info);
        StartApp.type(terms, R.id.pawd, "0755-88886666");
        StartApp.type(terms, R.id.re_pawd, "深圳南山");
        StartApp.type(terms, R.id.tiaokuan, "本卡不记名");
        back(card, terms, R.id.tijiao);
        assertEquals("已填写", text(card, R.id.card_info_tv));

        refused(card, R.id.tijiao, "请填写卡尺寸");
        Activity size = StartApp.tap(card, R.id.chicun);
        // tv_ptfp opens a popup of four standard sizes. The second one gives "86*54 MM".
        StartApp.click(size, R.id.tv_ptfp);
        AdapterView<?> sizes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_listview);
        assertEquals(4, sizes.getAdapter().getCount());
        sizes.getAdapter().getView(1, null, sizes).findViewById(R.id.tv).performClick();
        back(card, size, R.id.btn_save);
        assertEquals("86*54 MM", text(card, R.id.chicun_tv));

        refused(card, R.id.tijiao, "请填写您的店名");
        Activity shop = StartApp.tap(card, R.id.company_name);
        StartApp.type(shop, R.id.ni_cheng_tv, "星河商贸");
        back(card, shop, R.id.regist);
        assertEquals("星河商贸", text(card, R.id.company_name_tv));

        refused(card, R.id.tijiao, "请选择工艺");
        Activity craft = StartApp.tap(card, R.id.teshugongyi);
        // regist on the craft screen opens a description page, and its price list is read straight
        // from the URL it loaded.
        Activity describe = StartApp.tap(craft, R.id.regist);
        assertTrue(page(shadowOf((WebView) describe.findViewById(R.id.web_pic_txt)).getLastLoadedUrl()).contains("粗磨砂面 0.08元/张"));
        // Picking index 2 of layout 2 together with UV in layout 3 is refused. Tapping index 2
        // again clears it, and tapping index 0 picks 光面, which can take UV.
        tag(craft, R.id.tagFlowLayout1, 0);
        tag(craft, R.id.tagFlowLayout2, 2);
        tag(craft, R.id.tagFlowLayout3, 0);
        tag(craft, R.id.tagFlowLayout4, 1);
        StartApp.click(craft, R.id.submit);
        assertEquals("粗磨砂面不能加UV", StartApp.toast());
        tag(craft, R.id.tagFlowLayout2, 2);
        tag(craft, R.id.tagFlowLayout2, 0);
        back(card, craft, R.id.submit);
        assertEquals("pvc:光面:大面积UV:激光码", text(card, R.id.teshugongyi_tv));

        // An empty count and a count of 0 are refused with different messages. The address is
        // checked only after the count.
        StartApp.type(card, R.id.tv_num, "");
        refused(card, R.id.tijiao, "请填写购买数量");
        StartApp.type(card, R.id.tv_num, "0");
        refused(card, R.id.tijiao, "购买数量不能小于1");
        StartApp.type(card, R.id.tv_num, "1000");
        refused(card, R.id.tijiao, "请选择地址");
        Activity addresses = StartApp.tap(card, R.id.xuanaddress);
        RecyclerView rows = addresses.findViewById(R.id.address_rv);
        // Takes the second address by adapter position through the RecyclerView's view holder.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        StartApp.returnTo(card, addresses);
        assertEquals("已选择", text(card, R.id.address_tv));

        Activity code = StartApp.tap(card, R.id.bianma);
        // A start number of "1001" plus the ts box gives "1001跳四".
        StartApp.type(code, R.id.ksbm, "1001");
        ((CheckBox) code.findViewById(R.id.ts)).setChecked(true);
        back(card, code, R.id.regist);
        assertEquals("1001跳四", text(card, R.id.bianma_tv));
        StartApp.click(card, R.id.shnagchuan_logo);
        // The logo and the QR image are each answered by picked(), which first checks that the tap
        // started an ACTION_GET_CONTENT request.
        picked(card, "card_gold.png");
        assertEquals("已上传", text(card, R.id.logo_tv));
        StartApp.click(card, R.id.shnagchuan_erwei);
        picked(card, "card_red.png");
        assertEquals("已上传", text(card, R.id.erwei_tv));
    }

    /** Taps the tag at this place of the tag layout. */
    private static void tag(Activity screen, int layout, int position) {
        ((ViewGroup) screen.findViewById(layout)).getChildAt(position).performClick();
    }

    /** The gallery that screen opened gives back this image. */
    private static void picked(Activity screen, String image) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so each picked() call answers
        // exactly one tap.
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/server/img/" + image).getAbsoluteFile())));
    }

    /** The web page at this address, as the WebView gets it. */
    private static String page(String url) throws Exception {
        return new String(bytes(url), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(String url) throws Exception {
        // Opens the URL and reads it to its end. try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Home, with the server's user logged in. */
    private static Activity home() throws Exception {
        return StartApp.tap(StartApp.login(), R.id.radio_button1);
    }

    /** The names that the grid of templates shows. */
    private static List<String> shown(Activity screen) {
        AdapterView<?> grid = screen.findViewById(R.id.grid_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.type_id)).getText().toString());
        }
        return names;
    }

    /** Taps the template at this place of the grid; gives whether it is ticked. */
    private static boolean tick(Activity screen, int position) throws Exception {
        // The row is built through the adapter. The tap goes to its item view, and the checked box
        // on that same row is read back.
        AdapterView<?> grid = screen.findViewById(R.id.grid_view);
        View row = grid.getAdapter().getView(position, null, grid);
        row.findViewById(R.id.item).performClick();
        return ((CheckBox) row.findViewById(R.id.checked)).isChecked();
    }

    /** Taps the row of the open list popup that shows this name. */
    private static void pick(String name) throws Exception {
        AdapterView<?> list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.city_name)).getText().toString().equals(name)) {
                // Unlike a plain item click on the list, this taps the row's item view and then
                // settles, so the screen behind the popup updates before returning.
                row.findViewById(R.id.item).performClick();
                StartApp.settle();
                return;
            }
        }
        throw new AssertionError("no " + name + " in the popup");
    }
}

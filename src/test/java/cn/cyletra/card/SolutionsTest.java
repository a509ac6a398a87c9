/*
 * Tests the solutions library under Robolectric against StandInServer, which starts before each
 * test. It covers listing by tab and page, opening a solution, exporting it with points or through
 * a paid order, uploading one, and the lists of my uploads and downloads. Tests go from login to
 * home to the library through library(), pick rows by their shown title with row(), and reach the
 * mode screen through download(). Exports are checked in the server's integralRecords and
 * solutionDownloads lists and in the .docx file under AAPath.getRootPath(). Payment results come
 * from the WXAPIFactory and UPPayAssistEx test setters, which @After sets back to unpaid values.
 */
package cn.cyletra.card;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyletra.card.activity.ModeActivity;
import cn.cyletra.card.activity.MineSolutionActivity;
import cn.cyletra.card.activity.MyAppli;
import cn.cyletra.card.activity.PayOrderActivity;
import cn.cyletra.card.activity.ResultActivity;
import cn.cyletra.card.activity.SolutionActivity;
import cn.cyletra.card.activity.UpLoadFileActivity;
import cn.cyletra.card.activity.ZhiHuiKuActivity;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.AAPath;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipFile;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The solutions library: browse, read, export with points or by payment, upload, my solutions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SolutionsTest {

    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void theLibraryListsTheHotSolutionsAndEachTypesSolutionsPageByPage() throws Exception {
        Activity library = library(StartApp.login());
        List<String> texts = StartApp.show(library);
        assertTrue(texts.containsAll(List.of("最新热门", "金融行业", "餐饮行业")));
        // the hot tab: all solutions, the most read first
        assertEquals(List.of("银行会员卡发行方案", "连锁餐厅储值卡方案", "社区银行积分卡方案"), titles(library));
        assertTrue(texts.contains("128人阅读"));

        // Tab 1 is the 金融行业 type, which shows its two solutions.
        tab(library, 1);
        assertEquals(List.of("银行会员卡发行方案", "社区银行积分卡方案"), titles(library));

        // 21 solutions of 餐饮行业: 20 on the first page, the last one on pulling up, then no more
        for (int i = 1; i <= 20; i++) {
            // deepCopy keeps the addProperty calls from changing entry 1 itself.
            JsonObject more = StandInServer.list("solutions").get(1).getAsJsonObject().deepCopy();
            more.addProperty("solutionId", 100 + i);
            more.addProperty("title", "餐饮方案" + i);
            StandInServer.list("solutions").add(more);
        }
        tab(library, 2);
        ListView list = library.findViewById(R.id.listView);
        // One row of the adapter is not a solution, so 21 rows mean a full first page of 20.
        assertEquals(20, list.getAdapter().getCount() - 1);
        StartApp.pullUp(library, R.id.listView, R.id.pullToRefreshLayout);
        assertEquals(21, list.getAdapter().getCount() - 1);
        // Index 20 is the 21st title. The original solution comes first, then 餐饮方案1 to 19 on page
        // 1, and 餐饮方案20 arrives with the pull.
        assertEquals("餐饮方案20", titles(library).get(20));
        // A second pull adds nothing, and the count stays at 21.
        StartApp.pullUp(library, R.id.listView, R.id.pullToRefreshLayout);
        assertEquals(21, list.getAdapter().getCount() - 1);
        assertTrue(StartApp.show(library).contains("没有更多数据了"));
    }

    @Test
    public void aSolutionShowsTheServersSolutionFromHomesBannerAndFromTheList() throws Exception {
        // home's banner of type 3 names solution 1, which the screen asks the server for: one more reader
        Activity home = StartApp.tap(StartApp.login(), R.id.radio_button1);
        ViewPager banners = (ViewPager) ((ViewGroup) home.findViewById(R.id.viewpager)).getChildAt(0);
        // The jump is made without smooth scrolling, so the scroll position is final after settle.
        banners.setCurrentItem(2, false);
        StartApp.settle();
        for (int i = 0; i < banners.getChildCount(); i++) {
            // The child at the pager's scroll offset is the current page, since the child order
            // need not follow the page order.
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                banners.getChildAt(i).performClick();
            }
        }
        Activity solution = StartApp.next(home);
        assertEquals(SolutionActivity.class, solution.getClass());
        assertTrue(StartApp.show(solution).containsAll(List.of("银行会员卡发行方案", "为城市商业银行设计的会员卡发行流程: 卡面、磁条与积分体系。", "下载")));
        // The read count was 128, and opening the solution raised it to 129.
        assertEquals(129, solution(1).get("readNum").getAsInt());

        Activity library = StartApp.tap(home, R.id.zhihuiku);
        row(library, "连锁餐厅储值卡方案").findViewById(R.id.item).performClick();
        solution = StartApp.next(library);
        assertEquals(SolutionActivity.class, solution.getClass());
        assertTrue(StartApp.show(solution).containsAll(List.of("连锁餐厅储值卡方案", "多门店通用的储值卡: 充值赠送、会员折扣与对账。")));
    }

    @Test
    public void exportWithPointsSpendsThePointsAndSavesTheDocumentOfTheSolution() throws Exception {
        Activity library = library(StartApp.login());
        Activity mode = download(library, "连锁餐厅储值卡方案");
        // The mode screen offers both prices: points and money.
        assertTrue(StartApp.show(mode).containsAll(List.of("500积分兑换", "19.9元下载")));
        StartApp.click(mode, R.id.radio1);
        // returnTo delivers the mode screen's result to library, which starts the export.
        StartApp.returnTo(library, mode);
        assertEquals("下载完成！", StartApp.toast());

        JsonObject user = StandInServer.list("users").get(0).getAsJsonObject();
        // 1200 points minus the 500 spent leaves 700.
        assertEquals(700, user.get("integral").getAsInt());
        JsonArray records = StandInServer.list("integralRecords");
        // The spend is appended to the end of integralRecords, so the last entry is the new one.
        JsonObject spent = records.get(records.size() - 1).getAsJsonObject();
        assertEquals("兑换解决方案: 连锁餐厅储值卡方案", spent.get("title").getAsString());
        assertEquals(500, spent.get("integral").getAsInt());
        assertEquals(2, spent.get("flow").getAsInt());
        assertEquals(1, spent.get("userId").getAsInt());
        assertTrue(spent.get("createDate").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // the Word document made from the solution, under its title, handed to a viewer
        File file = new File(AAPath.getRootPath(), "连锁餐厅储值卡方案.docx");
        // A .docx file is a zip, and word/document.xml holds its body text.
        try (ZipFile docx = new ZipFile(file)) {
            String document = new String(docx.getInputStream(docx.getEntry("word/document.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(document.contains("连锁餐厅储值卡方案") && document.contains("多门店通用的储值卡: 充值赠送、会员折扣与对账。"));
        }
        // The saved file goes to a viewer through an ACTION_VIEW intent with its file URI.
        Intent viewer = shadowOf(library).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.fromFile(file), viewer.getData());
    }

    @Test
    public void tooFewPointsTheServerRefusesAndThePointsStay() throws Exception {
        Activity library = library(StartApp.login());
        JsonObject user = StandInServer.list("users").get(0).getAsJsonObject();
        // 100 points is below the 500 this solution costs, so the server refuses the export.
        user.addProperty("integral", 100);
        int records = StandInServer.list("integralRecords").size();
        Activity mode = download(library, "连锁餐厅储值卡方案");
        StartApp.click(mode, R.id.radio1);
        StartApp.returnTo(library, mode);
        // the refusal comes as an HTTP error: the app's own error shows, and no file is saved or opened
        assertEquals("请检查网络稍后重试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNotEquals("下载完成！", StartApp.toast());
        assertFalse(new File(AAPath.getRootPath(), "连锁餐厅储值卡方案.docx").exists());
        assertNull(shadowOf(library).getNextStartedActivity());
        assertEquals(100, user.get("integral").getAsInt());
        // The refused export adds no record.
        assertEquals(records, StandInServer.list("integralRecords").size());
        assertEquals(1, StandInServer.list("solutionDownloads").size());
    }

    @Test
    public void exportByPaymentCreatesTheOrderThatThePayScreenShowsAndExportsOnlyOncePaid() throws Exception {
        Activity library = library(StartApp.login());
        row(library, "银行会员卡发行方案").findViewById(R.id.item).performClick();
        Activity solution = StartApp.next(library);
        Activity mode = StartApp.tap(solution, R.id.regist);
        assertEquals(ModeActivity.class, mode.getClass());
        // R.id.radio2 chooses payment, which creates the order instead of exporting.
        StartApp.click(mode, R.id.radio2);
        StartApp.returnTo(solution, mode);
        assertEquals("下载订单已生成, 请支付", StartApp.toast());

        JsonArray downloads = StandInServer.list("solutionDownloads");
        JsonObject order = downloads.get(downloads.size() - 1).getAsJsonObject();
        assertEquals(1, order.get("solutionId").getAsInt());
        // orderState 2 marks the order as unpaid. After the WeChat payment below it becomes 3.
        assertEquals(9.9, order.get("orderAmount").getAsDouble(), 0);
        assertEquals(2, order.get("orderState").getAsInt());
        // The app keeps the order in MyAppli, where the pay screen reads it, and its paySn matches
        // the server's row.
        assertEquals(order.get("paySn").getAsString(), ((MyAppli) solution.getApplication()).getPayOrder().getPaySn());
        Activity pay = StartApp.next(solution);
        assertEquals(PayOrderActivity.class, pay.getClass());
        assertTrue(StartApp.show(pay).contains("￥9.9"));

        // back unpaid: no export
        StartApp.click(pay, R.id.pay_back_iv);
        assertTrue(pay.isFinishing());
        StartApp.resume(solution);
        // Coming back unpaid starts nothing and saves no file.
        assertNull(shadowOf(solution).getNextStartedActivity());
        assertFalse(new File(AAPath.getRootPath(), "银行会员卡发行方案.docx").exists());

        // paid by WeChat: the server hears of it, and the export follows with the paid trade number
        WXAPIFactory.setPayErrCodeForTest(0);
        mode = StartApp.tap(solution, R.id.regist);
        StartApp.click(mode, R.id.radio2);
        StartApp.returnTo(solution, mode);
        pay = StartApp.next(solution);
        StartApp.tap(pay, R.id.wei_xin_pay_tv);
        assertTrue(pay.isFinishing());
        StartApp.resume(solution);
        // The second trip through the mode screen added a new order, so the last row is read again
        // from the same array.
        order = downloads.get(downloads.size() - 1).getAsJsonObject();
        assertEquals(3, order.get("orderState").getAsInt());
        try (ZipFile docx = new ZipFile(new File(AAPath.getRootPath(), "银行会员卡发行方案.docx"))) {
            assertTrue(new String(docx.getInputStream(docx.getEntry("word/document.xml")).readAllBytes(),
                    StandardCharsets.UTF_8).contains("银行会员卡发行方案"));
        }
    }

    @Test
    public void anExportPaidByUnionPayIsDownloaded() throws Exception {
        // Set before the flow, so the UnionPay screen returns success to the pay screen.
        UPPayAssistEx.setPayResultForTest("success");
        Activity library = library(StartApp.login());
        Activity mode = download(library, "连锁餐厅储值卡方案");
        StartApp.click(mode, R.id.radio2);
        StartApp.returnTo(library, mode);
        Activity pay = StartApp.next(library);
        // The UnionPay tap starts a screen whose result goes back to pay, which then finishes.
        StartApp.returnTo(pay, StartApp.tap(pay, R.id.yin_lian_pay_tv));
        assertTrue(pay.isFinishing());
        StartApp.resume(library);
        assertEquals("下载完成！", StartApp.toast());
        assertTrue(new File(AAPath.getRootPath(), "连锁餐厅储值卡方案.docx").exists());
    }

    @After
    public void unpaid() {
        // Resets both payment results after each test, so no test starts with a paid result.
        WXAPIFactory.setPayErrCodeForTest(-2);
        UPPayAssistEx.setPayResultForTest("cancel");
    }

    @Test
    public void uploadChecksEachFieldThenStoresTheSolutionWhichAppearsInMyUploads() throws Exception {
        Activity mine = StartApp.login();
        Activity library = library(mine);
        Activity upload = StartApp.tap(library, R.id.upLoad);
        assertEquals(UpLoadFileActivity.class, upload.getClass());
        // R.id.login submits the form. Each click refuses at the first empty field, in this order:
        // name, type, intro, document.
        StartApp.click(upload, R.id.login);
        assertEquals("请输入方案名称", StartApp.toast());
        StartApp.type(upload, R.id.title, "校园一卡通方案");
        StartApp.click(upload, R.id.login);
        assertEquals("请选择方案类别", StartApp.toast());
        StartApp.click(upload, R.id.title_leibie);
        ListView types = shadowOf(upload.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_listview);
        // Popup item 2 is 餐饮行业, whose typeId is 2.
        shadowOf(types).performItemClick(2);
        assertEquals("餐饮行业", StartApp.text(upload, R.id.title_leibie));
        StartApp.click(upload, R.id.login);
        assertEquals("请输入方案简介", StartApp.toast());
        StartApp.type(upload, R.id.fangan_jiejain, "食堂消费与门禁一卡通用。");
        StartApp.click(upload, R.id.login);
        assertEquals("请选择上传文档", StartApp.toast());

        File text = new File(AAPath.getRootPath(), "方案.txt");
        Files.write(text.toPath(), "方案".getBytes(StandardCharsets.UTF_8));
        pick(upload, text);
        // A picked file without the .docx ending is refused.
        assertEquals("请上传.docx文件", StartApp.toast());
        File doc = new File(AAPath.getRootPath(), "校园一卡通方案.docx");
        Files.write(doc.toPath(), "一卡通".getBytes(StandardCharsets.UTF_8));
        pick(upload, doc);
        // The accepted file's path shows in R.id.tv_wendang.
        assertEquals(doc.getPath(), StartApp.text(upload, R.id.tv_wendang));
        // a category withdrawn meanwhile is refused, and the screen keeps the inputs for a retry
        JsonObject type = StandInServer.find("solutionTypes", "typeId", "2");
        StandInServer.list("solutionTypes").remove(type);
        StartApp.click(upload, R.id.login);
        assertEquals("请选择方案类别", StartApp.toast());
        assertFalse(upload.isFinishing());
        StandInServer.list("solutionTypes").add(type);
        StartApp.click(upload, R.id.login);
        assertEquals("上传成功", StartApp.toast());
        assertTrue(upload.isFinishing());

        JsonArray solutions = StandInServer.list("solutions");
        JsonObject stored = solutions.get(solutions.size() - 1).getAsJsonObject();
        assertEquals("校园一卡通方案", stored.get("title").getAsString());
        assertEquals("食堂消费与门禁一卡通用。", stored.get("content").getAsString());
        assertEquals(2, stored.get("typeId").getAsInt());
        assertEquals(1, stored.get("userId").getAsInt());
        // the document, served under BaseImg_URL
        URL kept = new URL(URI.create(Constant.Url.BaseImg_URL).resolve(new URI(null, null, stored.get("attr").getAsString(), null)).toASCIIString());
        // The served file holds the same bytes that were written before the pick.
        assertEquals("一卡通", new String(kept.openStream().readAllBytes(), StandardCharsets.UTF_8));

        Activity mySolutions = StartApp.tap(mine, R.id.solution_tv);
        assertEquals(MineSolutionActivity.class, mySolutions.getClass());
        List<String> texts = StartApp.show(mySolutions);
        // The new upload is listed above the older one, so my uploads are shown newest first.
        assertTrue(texts.indexOf("校园一卡通方案") < texts.indexOf("社区银行积分卡方案"));
    }

    @Test
    public void mySolutionsListMyUploadsAndMyDownloadsWithAnExportJustMade() throws Exception {
        Activity mine = StartApp.login();
        Activity library = library(mine);
        Activity mode = download(library, "连锁餐厅储值卡方案");
        StartApp.click(mode, R.id.radio1);
        StartApp.returnTo(library, mode);

        Activity mySolutions = StartApp.tap(mine, R.id.solution_tv);
        assertEquals(MineSolutionActivity.class, mySolutions.getClass());
        ((TabLayout) mySolutions.findViewById(R.id.tablayout_layout)).getTabAt(1).select();
        List<String> texts = StartApp.show(mySolutions);
        // the tabs side by side: my upload; the export just made, then the one of catalog.json
        assertEquals(List.of("我的上传", "我的下载", "社区银行积分卡方案", "社区网点的积分卡: 开卡礼与积分兑换礼品。", "12人阅读", "加载更多",
                "连锁餐厅储值卡方案", "多门店通用的储值卡: 充值赠送、会员折扣与对账。", "86人阅读",
                "银行会员卡发行方案", "为城市商业银行设计的会员卡发行流程: 卡面、磁条与积分体系。", "128人阅读", "加载更多"),
                texts.subList(texts.indexOf("我的上传"), texts.size()));
        // a row opens the solution, without its download
        ((RecyclerView) mySolutions.findViewById(R.id.solution_down_rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity solution = StartApp.next(mySolutions);
        assertTrue(StartApp.show(solution).contains("连锁餐厅储值卡方案"));
        // Opened from my downloads, the solution hides its download button.
        assertEquals(View.INVISIBLE, solution.findViewById(R.id.regist).getVisibility());
    }

    @Test
    public void myUploadsShowPageAfterPageEachOnce() throws Exception {
        JsonArray solutions = StandInServer.list("solutions");
        // Entry 0 already belongs to user 1, so 23 copies with new ids give the user 24 uploads.
        for (int i = 1; i <= 23; i++) {
            JsonObject upload = solutions.get(0).getAsJsonObject().deepCopy();
            upload.addProperty("solutionId", 100 + i);
            upload.addProperty("userId", 1);
            upload.addProperty("title", "上传方案" + i);
            solutions.add(upload);
        }
        Activity mySolutions = StartApp.tap(StartApp.login(), R.id.solution_tv);
        RecyclerView uploads = mySolutions.findViewById(R.id.solution_up_rv);
        // scrolled to the end, the footer asks for the next page; at the end again, for none
        for (int i = 0; i < 2; i++) {
            uploads.scrollToPosition(uploads.getAdapter().getItemCount() - 1);
            StartApp.settle();
        }
        Set<String> titles = new HashSet<>();
        // The last row is the footer. The set shows duplicates: 24 distinct titles across 24 rows
        // means each upload appears once.
        for (int i = 0; i < uploads.getAdapter().getItemCount() - 1; i++) {
            titles.add(StartApp.texts(StartApp.bind(uploads, i)).get(0));
        }
        // 24 uploads plus the footer make 25 rows.
        assertEquals(25, uploads.getAdapter().getItemCount());
        assertEquals(24, titles.size());
    }

    @Test
    public void searchingSolutionsListsThoseOfTheKeywordsAndTheirDownloadOffersTheModes() throws Exception {
        Activity library = library(StartApp.login());
        Activity search = StartApp.tap(library, R.id.search_iv);
        StartApp.click(search, R.id.tv_leibie);
        ListView kinds = shadowOf(search.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_listview);
        // Popup row 3 switches the search to solutions.
        kinds.getAdapter().getView(3, null, kinds).findViewById(R.id.tv).performClick();
        StartApp.type(search, R.id.et_search, "银行");
        Activity results = StartApp.tap(search, R.id.quxiao);
        assertEquals(ResultActivity.class, results.getClass());
        assertEquals(List.of("银行会员卡发行方案", "社区银行积分卡方案"), titles(results));

        row(results, "社区银行积分卡方案").findViewById(R.id.dowm_up).performClick();
        Activity mode = StartApp.next(results);
        assertEquals(ModeActivity.class, mode.getClass());
        // This solution costs 200 points or 5.0 yuan.
        assertTrue(StartApp.show(mode).containsAll(List.of("200积分兑换", "5.0元下载")));
    }

    /** Home (from 我的), then 解决方案. */
    private static Activity library(Activity mine) throws Exception {
        Activity library = StartApp.tap(StartApp.tap(mine, R.id.radio_button1), R.id.zhihuiku);
        assertEquals(ZhiHuiKuActivity.class, library.getClass());
        return library;
    }

    /** Ticks the row's 下载 and gives the ModeActivity it opens. */
    private static Activity download(Activity library, String title) throws Exception {
        row(library, title).findViewById(R.id.dowm_up).performClick();
        StartApp.settle();
        Activity mode = StartApp.next(library);
        assertEquals(ModeActivity.class, mode.getClass());
        return mode;
    }

    /** The titles of the rows of the screen's list, as they are shown. */
    private static List<String> titles(Activity activity) throws Exception {
        // show settles and lays out the screen first, so the adapter holds the loaded rows.
        StartApp.show(activity);
        ListView list = activity.findViewById(R.id.listView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.biaoti);
            // Rows without R.id.biaoti, such as a footer, are skipped.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** The shown row of the screen's list with this title. */
    private static View row(Activity activity, String title) throws Exception {
        StartApp.show(activity);
        ListView list = activity.findViewById(R.id.listView);
        // Only attached children are searched, so a row scrolled out of view is not found and the
        // AssertionError is thrown.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.biaoti);
            if (shown != null && shown.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void tab(Activity library, int index) throws Exception {
        ((TabLayout) library.findViewById(R.id.tablayout_tl)).getTabAt(index).select();
        StartApp.settle();
    }

    /** The file manager gives back this file. */
    private static void pick(Activity upload, File file) throws Exception {
        StartApp.click(upload, R.id.upload_wendang);
        // The document button starts a file chooser. receiveResult hands back the file URI as if
        // it had been picked.
        Intent chooser = shadowOf(upload).getNextStartedActivity();
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static JsonObject solution(int id) {
        // Scans the server's solutions by id and returns null when none matches.
        for (int i = 0; i < StandInServer.list("solutions").size(); i++) {
            JsonObject solution = StandInServer.list("solutions").get(i).getAsJsonObject();
            if (solution.get("solutionId").getAsInt() == id) {
                return solution;
            }
        }
        return null;
    }
}

/*
 * Runs the shopping screens under Robolectric: home, the bottom tabs, categories, the self-select
 * grid, search, promotions and the product detail. StandInServer starts before each test. Each
 * test enters through StartApp.launch via home() or through StartApp.login, and moves between
 * screens with tap and next. It checks both the shown texts and the server's JSON, for example the
 * carts rows that inCart reads. The private helpers fake gestures (drag, refresh), build list rows
 * through the adapters to read their text, and find the quantity dialog by its fragment tag. The
 * cart counts asserted here add to the quantities already in the server's cart.
 */
package cn.cyletra.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.cyletra.card.activity.CardInfoActivity;
import cn.cyletra.card.activity.CategoryActivity;
import cn.cyletra.card.activity.DingZhiActivity;
import cn.cyletra.card.activity.HomeActivity;
import cn.cyletra.card.activity.HuoDongActivity;
import cn.cyletra.card.activity.LoginActivity;
import cn.cyletra.card.activity.MainCardInfoActivity;
import cn.cyletra.card.activity.MineActivity;
import cn.cyletra.card.activity.ResultActivity;
import cn.cyletra.card.activity.SY_CardInfoActivity;
import cn.cyletra.card.activity.ShopCartActivity;
import cn.cyletra.card.activity.SolutionActivity;
import cn.cyletra.card.activity.TdactActivity;
import cn.cyletra.card.activity.ZhiHuiKuActivity;
import cn.cyletra.card.activity.ZiDingZhiActivity;
import cn.cyletra.card.activity.ZiXuanShoppingActivity;
import cn.cyletra.card.adapter.AAComAdapter;
import cn.cyletra.card.adapter.CategoryViewPagerAdapter;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

import static cn.cyletra.card.StartApp.click;
import static cn.cyletra.card.StartApp.launch;
import static cn.cyletra.card.StartApp.leaveGuide;
import static cn.cyletra.card.StartApp.login;
import static cn.cyletra.card.StartApp.next;
import static cn.cyletra.card.StartApp.resume;
import static cn.cyletra.card.StartApp.settle;
import static cn.cyletra.card.StartApp.show;
import static cn.cyletra.card.StartApp.tap;
import static cn.cyletra.card.StartApp.text;
import static cn.cyletra.card.StartApp.toast;
import static cn.cyletra.card.StartApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shopping jobs, each from the start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShoppingTest {

    @Before
    public void server() throws Exception {
        // Runs before every test, so cart, collection and search edits made by one test do not
        // carry into the next.
        StandInServer.start();
    }

    @Test
    public void homeRefreshesAndOpensTheScreenOfEachBannerShortcutAndProduct() throws Exception {
        Activity home = home();
        ListView goods = home.findViewById(R.id.goods_listview);
        // the list emptied, a pull brings the server's products back
        ((AAComAdapter<?>) ((HeaderViewListAdapter) goods.getAdapter()).getWrappedAdapter()).resetData(new ArrayList<>());
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_layout);
        refresh(swipe);
        // The header counts as one row: 3 rows minus the header leaves the 2 products.
        assertEquals(2, goods.getAdapter().getCount() - 1);
        // The refresh handler must turn the spinner off after loading. Otherwise isRefreshing
        // stays true.
        assertFalse(swipe.isRefreshing());
        assertTrue(show(home).containsAll(Arrays.asList("金卡会员卡", "蓝色贵宾卡")));

        // R.id.viewpager is a container whose first child is the banner ViewPager.
        ViewPager banners = (ViewPager) ((ViewGroup) home.findViewById(R.id.viewpager)).getChildAt(0);
        banners.setCurrentItem(1);
        // settle lets the pager lay out the new page before a child is clicked.
        settle();
        // On page 1 the pager holds pages 0 to 2, so child 1 is the current banner.
        banners.getChildAt(1).performClick();
        // opened takes the next started intent. Banner 1 starts TdactActivity with its title as an
        // extra.
        assertEquals("新春定制季", opened(home, TdactActivity.class).getStringExtra("title"));
        banners.setCurrentItem(2);
        settle();
        // the last page, the pages beside the current one being kept
        banners.getChildAt(banners.getChildCount() - 1).performClick();
        // The solution id is passed as a String extra, so it is compared as "1".
        assertEquals("1", opened(home, SolutionActivity.class).getStringExtra("solutionId"));

        Class<?>[] screens = {DingZhiActivity.class, ZiDingZhiActivity.class, ZiXuanShoppingActivity.class,
                ZhiHuiKuActivity.class, HuoDongActivity.class};
        int[] shortcuts = {R.id.dingzhi, R.id.zidingzhi, R.id.zixuanwanggou, R.id.zhihuiku, R.id.huodong};
        // shortcuts[i] must open screens[i], so both arrays keep the same order and length.
        for (int i = 0; i < shortcuts.length; i++) {
            // The shortcut buttons are inside the list's header, so they are found through goods,
            // not through home.
            goods.findViewById(shortcuts[i]).performClick();
            // Each click must start exactly one screen, since opened takes one intent off the
            // queue per call.
            opened(home, screens[i]);
        }

        // 立即定制 of the first product: its template detail
        goods.getAdapter().getView(1, null, goods).findViewById(R.id.bt_dingzhi).performClick();
        Activity detail = next(home);
        assertEquals(SY_CardInfoActivity.class, detail.getClass());
        assertTrue(show(detail).containsAll(Arrays.asList("金卡会员卡", "¥0.80", "烫金", "金融")));
        click(detail, R.id.search_iv);
        // Item 0 of the share dialog is the platform that the toast names.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("微信未安装,请先安装微信", toast());
    }

    @Test
    public void theBottomTabsOpenTheirScreensFromEveryTabScreen() throws Exception {
        // Each tap starts the named tab's screen from the current one, so the sequence checks
        // every tab screen's own bar.
        Activity category = tap(home(), R.id.radio_button2);
        assertEquals(CategoryActivity.class, category.getClass());
        Activity cart = tap(category, R.id.radio_button3);
        assertEquals(ShopCartActivity.class, cart.getClass());
        assertEquals(CategoryActivity.class, tap(cart, R.id.radio_button2).getClass());
        Activity mine = tap(category, R.id.radio_button4);
        assertEquals(MineActivity.class, mine.getClass());
        category = tap(mine, R.id.radio_button2);
        assertEquals(CategoryActivity.class, category.getClass());
        // Going home from category must also finish category, which isFinishing confirms.
        assertEquals(HomeActivity.class, tap(category, R.id.radio_button1).getClass());
        assertTrue(category.isFinishing());
    }

    @Test
    public void categoriesListTheServersProductsWithRefreshAndTheNextPageAndOneIsAddedToTheCart() throws Exception {
        // login returns mine, whose bottom bar opens the category screen.
        Activity category = tap(login(), R.id.radio_button2);
        ViewPager pager = category.findViewById(R.id.viewpager_vp);
        RecyclerView all = pageList(pager, 0);
        // 全部: five a page, in the server's order, and a footer that offers more
        assertEquals(Arrays.asList("金卡会员卡", "蓝色贵宾卡", "红色储值卡", "银色积分卡", "透明名片卡", "上拉加载更多"), rows(all));
        // A negative dy drags upward. This scrolls the list to its end, which asks for page 2: one
        // more product and the "已无更多加载" footer.
        drag(all, -800);
        assertEquals(Arrays.asList("金卡会员卡", "蓝色贵宾卡", "红色储值卡", "银色积分卡", "透明名片卡", "芯片门禁卡", "已无更多加载"), rows(all));
        // a pull brings back the first page
        refresh((SwipeRefreshLayout) all.getParent());
        // 5 products plus the footer make 6 rows, so the refresh replaced the list instead of
        // appending to it.
        assertEquals(6, rows(all).size());
        assertEquals("上拉加载更多", rows(all).get(5));

        pager.setCurrentItem(1);
        settle();
        // Page 1 filters the products: only two belong to it, and both fit on one page.
        assertEquals(Arrays.asList("蓝色贵宾卡", "透明名片卡", "已无更多加载"), rows(pageList(pager, 1)));

        // 定制 of 透明名片卡: its detail, then the count to add
        RecyclerView pvc = pageList(pager, 1);
        // The holder is created and bound by hand, with view type 0 and position 1, so the second
        // row exists without being laid out.
        RecyclerView.ViewHolder row = pvc.getAdapter().createViewHolder(pvc, 0);
        pvc.getAdapter().bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.card_dingzhi_tv).performClick();
        Activity detail = next(category);
        assertEquals(MainCardInfoActivity.class, detail.getClass());
        assertTrue(show(detail).containsAll(Arrays.asList("透明名片卡", "¥0.40", "¥0.60", "¥10.00")));
        // The description goes to the WebView through loadDataWithBaseURL, and the shadow keeps
        // the last such call.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("透明PVC"));
        // The detail shows the quantity dialog when it opens, and confirming the default count
        // adds one.
        countDialog(detail).findViewById(R.id.count_sure_tv).performClick();
        settle();
        assertEquals("已加入购物车", toast());
        // The cart had no row for this product, so the new row holds 1.
        assertEquals(1, inCart("透明名片卡"));

        // the badge counts the cart's rows: the three of catalog.json and this one
        detail.finish();
        resume(category);
        Activity home = tap(category, R.id.radio_button1);
        // The badge is read on resume, so home must be resumed before it is checked.
        resume(home);
        // 3 rows from the starting cart plus the new one gives "4".
        assertEquals("4", text(home, R.id.main_friend_new));
    }

    @Test
    public void selfSelectShowsTheHotProductsThenEachOrderWithPaging() throws Exception {
        Activity shop = tap(home(), R.id.zixuanwanggou);
        // The grid starts with the hot products, which are two.
        assertEquals(Arrays.asList("金卡会员卡", "蓝色贵宾卡"), gridNames(shop));
        ((RadioButton) shop.findViewById(R.id.radio_bt3)).setChecked(true);
        settle();
        assertEquals("透明名片卡", gridNames(shop).get(0));
        assertEquals(6, gridNames(shop).size());
        ((RadioButton) shop.findViewById(R.id.radio_bt4)).setChecked(true);
        settle();
        assertEquals("蓝色贵宾卡", gridNames(shop).get(0));
        ((RadioButton) shop.findViewById(R.id.radio_bt5)).setChecked(true);
        settle();
        assertEquals("红色储值卡", gridNames(shop).get(0));
        // the sorted list reloads on a pull and has no next page
        View pull = shop.findViewById(R.id.pullToRefreshLayout);
        // A positive dy drags down, which refreshes. The first product stays the same, so the
        // reload keeps the chosen order.
        drag(pull, 600);
        assertEquals("红色储值卡", gridNames(shop).get(0));
        // Two upward drags past the end end with the no-more prompt, which shows that the sorted
        // list gets no further page.
        drag(pull, -600);
        drag(pull, -600);
        assertTrue(show(shop).contains("没有更多数据了"));

        // Row 1 in the current order is 金卡会员卡, whose CardInfoActivity opens.
        View row = gridRow(shop, 1);
        row.findViewById(R.id.item).performClick();
        Activity detail = next(shop);
        assertEquals(CardInfoActivity.class, detail.getClass());
        assertTrue(show(detail).containsAll(Arrays.asList("金卡会员卡", "¥0.80")));
    }

    @Test
    public void searchFindsTheProductsOfAHotWordKeepsTheHistoryAndOpensAResult() throws Exception {
        Activity search = tap(home(), R.id.search_iv);
        AdapterView<?> hot = search.findViewById(R.id.horizontal_listView);
        // The hot-word strip shows the three words the server returns.
        assertEquals(3, hot.getAdapter().getCount());
        // Passing a null view and position 0 runs the click listener for the first hot word, which
        // fills the search box.
        hot.performItemClick(null, 0, 0);
        assertEquals("会员卡", text(search, R.id.et_search));
        // R.id.quxiao starts the search and opens the results with the products that match the
        // keyword.
        Activity result = tap(search, R.id.quxiao);
        assertEquals(ResultActivity.class, result.getClass());
        assertEquals(Arrays.asList("金卡会员卡"), gridNames(result));
        gridRow(result, 0).performClick();
        Activity detail = next(result);
        assertEquals(CardInfoActivity.class, detail.getClass());
        assertTrue(show(detail).contains("¥0.80"));

        // the history is kept for the next search
        Activity again = tap(home(), R.id.search_iv);
        ListView history = again.findViewById(R.id.history);
        assertEquals(1, history.getAdapter().getCount());
        shadowOf(history).performItemClick(0);
        assertEquals("会员卡", text(again, R.id.et_search));
        click(again, R.id.bt_qingkong);
        // Clearing updates the same ListView's adapter to zero rows.
        assertEquals(0, history.getAdapter().getCount());

        // the template category finds the design area's templates of the keyword
        click(again, R.id.tv_leibie);
        ListView kinds = shadowOf(again.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_listview);
        kinds.getAdapter().getView(1, null, kinds).findViewById(R.id.tv).performClick();
        result = tap(again, R.id.quxiao);
        ListView templates = result.findViewById(R.id.listView);
        // The template results list has two rows, and row 1 is the template clicked below.
        assertEquals(2, templates.getAdapter().getCount());
        View template = templates.getAdapter().getView(1, null, templates);
        assertEquals("蓝色商务会员卡", ((TextView) template.findViewById(R.id.card_class)).getText().toString());
        template.findViewById(R.id.item).performClick();
        detail = next(result);
        assertEquals(SY_CardInfoActivity.class, detail.getClass());
        assertTrue(show(detail).contains("蓝色商务会员卡"));
    }

    @Test
    public void theKeyboardsSearchKeySearchesAsEnterDoes() throws Exception {
        Activity search = tap(home(), R.id.search_iv);
        type(search, R.id.et_search, "会员卡");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(Arrays.asList("金卡会员卡"), gridNames(next(search)));
    }

    @Test
    public void searchRefusesAnEmptyKeywordAndOneThatMatchesNothing() throws Exception {
        Activity search = tap(home(), R.id.search_iv);
        // With the box empty, the search is refused with a toast and no screen opens.
        click(search, R.id.quxiao);
        assertEquals("请填写输入内容", toast());
        type(search, R.id.et_search, "不存在的卡");
        click(search, R.id.quxiao);
        assertEquals("没有找到相关内容", toast());
        // the template category
        click(search, R.id.tv_leibie);
        ListView kinds = shadowOf(search.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_listview);
        kinds.getAdapter().getView(1, null, kinds).findViewById(R.id.tv).performClick();
        assertEquals("模板", text(search, R.id.tv_leibie));
        click(search, R.id.quxiao);
        assertEquals("没有找到相关内容", toast());
        // None of the three refused searches started a screen. A started one would still be queued
        // here.
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void promotionsListTheActivitiesAndTheirProductsOneOfWhichIsAddedToTheCart() throws Exception {
        Activity mine = login();
        // Home is reached from mine, so the user is logged in when adding to the cart later.
        Activity activities = tap(tap(mine, R.id.radio_button1), R.id.huodong);
        ListView list = activities.findViewById(R.id.goods_listview);
        assertTrue(show(activities).containsAll(Arrays.asList("新春定制季", "双十一特惠", "周年庆")));
        // Positions 1 to 3 are the three activities. Rows 2 and 3 are out of date range and only
        // toast.
        list.getAdapter().getView(2, null, list).findViewById(R.id.item).performClick();
        assertEquals("您来晚啦！活动已过期！", toast());
        list.getAdapter().getView(3, null, list).findViewById(R.id.item).performClick();
        assertEquals("活动尚未开始敬请期待！", toast());
        list.getAdapter().getView(1, null, list).findViewById(R.id.item).performClick();
        Activity products = next(activities);
        assertEquals(TdactActivity.class, products.getClass());
        assertTrue(show(products).containsAll(Arrays.asList("新春定制季", "金卡会员卡", "红色储值卡")));
        // One upward drag ends the products with the no-more prompt.
        drag(products.findViewById(R.id.pullToRefreshLayout), -600);
        assertTrue(show(products).contains("没有更多数据了"));

        // 定制 of 红色储值卡: its detail opens with the count to add
        gridRow(products, 1).findViewById(R.id.bt_dingzhi).performClick();
        Activity detail = next(products);
        countDialog(detail).findViewById(R.id.count_sure_tv).performClick();
        settle();
        assertEquals("已加入购物车", toast());
        // catalog.json's cart holds 200 of it
        assertEquals(201, inCart("红色储值卡"));
    }

    @Test
    public void productDetailLoggedOutLeadsToLoginAndSharingReportsTheError() throws Exception {
        Activity shop = tap(home(), R.id.zixuanwanggou);
        // Started through home() without login, so the detail acts as logged out.
        gridRow(shop, 0).performClick();
        Activity detail = next(shop);
        List<String> texts = show(detail);
        assertTrue(texts.containsAll(Arrays.asList("金卡会员卡", "¥0.80")));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("正面烫金"));
        // Both collect and add-to-cart send a logged-out user to LoginActivity instead of acting.
        assertEquals(LoginActivity.class, tap(detail, R.id.shoucang).getClass());
        assertEquals(LoginActivity.class, tap(detail, R.id.addShopCar).getClass());
        click(detail, R.id.search_iv);
        // Item 2 of the share dialog is the platform that the toast names.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("QQ未安装,请先安装QQ", toast());
    }

    @Test
    public void productDetailCollectsAndAddsACountToTheCartAndTheBadgeCountsIt() throws Exception {
        Activity home = tap(login(), R.id.radio_button1);
        // The starting cart has three rows, so the badge reads "3".
        assertEquals("3", text(home, R.id.main_friend_new));
        Activity shop = tap(home, R.id.zixuanwanggou);
        gridRow(shop, 0).performClick();
        Activity detail = next(shop);
        click(detail, R.id.shoucang);
        assertEquals("添加收藏成功", toast());
        click(detail, R.id.addShopCar);
        View dialog = countDialog(detail);
        // Add raises the default count from 1 to 2 before confirming, so 100 + 2 = 102.
        dialog.findViewById(R.id.count_add_tv).performClick();
        dialog.findViewById(R.id.count_sure_tv).performClick();
        settle();
        assertEquals("已加入购物车", toast());
        // catalog.json's cart holds 100 of it
        assertEquals(102, inCart("金卡会员卡"));

        detail.finish();
        resume(shop);
        // the collected product now ranks first by collections (one each, in catalogue order)
        ((RadioButton) shop.findViewById(R.id.radio_bt5)).setChecked(true);
        settle();
        // With one collection each before, the new collection puts this product first.
        assertEquals("金卡会员卡", gridNames(shop).get(0));
        shop.finish();
        resume(home);
        // the same product again: still three rows
        assertEquals("3", text(home, R.id.main_friend_new));
    }

    // ---- helpers ----

    /** Home, as a launch gives it (past the guide on a first launch). */
    private static Activity home() throws Exception {
        Activity home = launch();
        // A first launch shows the guide instead of home, and leaveGuide moves past it.
        return home instanceof HomeActivity ? home : leaveGuide(home);
    }

    /** The screen that from started, which must be of this class; its intent. */
    private static Intent opened(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // screen started, in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent fails here with a NullPointerException, so a click that starts nothing
        // also fails the test.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A finger dragged over the view by dy pixels (down when positive), then the answers. */
    private static void drag(View view, float dy) throws Exception {
        long t = SystemClock.uptimeMillis();
        // The drag starts near the edge opposite its direction: 10 px from the top when dragging
        // down, 10 px from the bottom when dragging up.
        float x = view.getWidth() / 2f, y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 20 ms apart, each cover a tenth of dy. For dy = -600 that is -60 px per step.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // The up event lands at the full distance 400 ms after the down event.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + dy, 0));
        // long enough for a fling to end, shorter than the result a pull shows (800 ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settle();
    }

    /**
     * A pull on the swipe layout, as its gesture ends: the spinner shows and its listener runs
     * (the spinner's animation, which calls it on a device, is not drawn here).
     */
    private static void refresh(SwipeRefreshLayout layout) throws Exception {
        // getDeclaredField throws NoSuchFieldException if SwipeRefreshLayout has no private
        // mListener field.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is shown before the listener runs, so the assertion that it stops tests the
        // screen's own handler.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        settle();
    }

    /** The list of the category page. */
    private static RecyclerView pageList(ViewPager pager, int page) {
        // getItem returns the page's fragment, whose view exists only once the pager has created
        // that page. This is why callers settle after setCurrentItem.
        return ((CategoryViewPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.category_all_rv);
    }

    /** The name of each card row of the list, then the footer's prompt. */
    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is created with its own view type, so the footer row gets the footer
            // layout.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            // The last position is the footer, so its prompt is read from R.id.tv_load_prompt
            // instead of a card name.
            TextView name = row.itemView.findViewById(i + 1 < adapter.getItemCount() ? R.id.card_name_tv : R.id.tv_load_prompt);
            names.add(name.getText().toString());
        }
        return names;
    }

    /** The row of the screen's product grid. */
    private static View gridRow(Activity screen, int position) {
        AdapterView<?> grid = screen.findViewById(R.id.grid_view);
        // A null convertView makes the adapter inflate a new row on every call. Its listeners
        // still run on performClick even though it is not attached.
        return grid.getAdapter().getView(position, null, (ViewGroup) grid);
    }

    /** The names in the screen's product grid. */
    private static List<String> gridNames(Activity screen) {
        AdapterView<?> grid = screen.findViewById(R.id.grid_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) gridRow(screen, i).findViewById(R.id.card_class)).getText().toString());
        }
        return names;
    }

    /** The quantity dialog that the detail screen shows. */
    private static View countDialog(Activity detail) {
        // "loginDialog" is the tag of the quantity dialog. If no such dialog is shown, dialog is
        // null and getView throws.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("loginDialog");
        return dialog.getView();
    }

    /** The count of the named product in the user's cart on the server, 0 when it is not there. */
    private static int inCart(String name) {
        // Looks up the product id by name, then the cart row with that id. A name that is not in
        // products throws here, before the cart is searched.
        JsonObject row = StandInServer.find("carts", "productId",
                StandInServer.find("products", "name", name).get("productId").getAsString());
        // No cart row means the product was never added, so the count is 0.
        return row == null ? 0 : row.get("num").getAsInt();
    }
}

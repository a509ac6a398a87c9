/*
 * Runs the points, voucher, member-grade and invite screens under Robolectric. StandInServer
 * starts before each test, and each test logs in first. Tests reach a screen with StartApp.tap
 * from the screen that StartApp.login returns, and read its texts with StartApp.show. Some tests
 * edit the JSON lists that StandInServer.list returns to change what the app is served next. The
 * voucher test opens its screen again after such an edit so that the new data is loaded.
 */
package cn.cyletra.card;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.design.widget.TabLayout;

import cn.cyletra.card.activity.MineFavorableActivity;
import cn.cyletra.card.activity.MineInviteFriendActivity;
import cn.cyletra.card.activity.MineJiFenActivity;
import cn.cyletra.card.activity.MineJiFenGuideActivity;
import cn.cyletra.card.activity.MineMemberActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import server.StandInServer;

import static cn.cyletra.card.StartApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points, vouchers, member grade and invite, from the start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PointsTest {

    @Before
    public void server() throws Exception {
        // Runs before every test, so each test gets the server's starting data, such as 1200
        // points and the invite code KH8800, and later tests do not see earlier edits.
        StandInServer.start();
    }

    @Test
    public void pointsListTheRecordsEarnedAndSpentAndTheGuideOpens() throws Exception {
        Activity mine = StartApp.login();
        Activity points = StartApp.tap(mine, R.id.jifen_tv);
        assertEquals(MineJiFenActivity.class, points.getClass());
        // show gives every text on the screen, top to bottom, including the views above the tabs.
        List<String> texts = StartApp.show(points);
        // both tabs: the earned records (newest first), then the spent one
        assertEquals(List.of("积分记录", "积分兑换", "订单奖励", "2024-02-18 16:02:11", "+500", "注册奖励",
                "2024-01-05 10:20:00", "+1000", "兑换解决方案", "2024-03-02 09:45:30", "-300"),
                texts.subList(texts.indexOf("积分记录"), texts.size()));

        // The guide is opened from mine, not from the points screen, because the R.id.ji_fen_gudie
        // view is on mine.
        Activity guide = StartApp.tap(mine, R.id.ji_fen_gudie);
        assertEquals(MineJiFenGuideActivity.class, guide.getClass());
        assertTrue(StartApp.show(guide).contains("积分攻略"));
    }

    @Test
    public void vouchersListEachStateAndAStateWithNoneShowsTheEmptyView() throws Exception {
        Activity mine = StartApp.login();
        Activity vouchers = StartApp.tap(mine, R.id.mine_favorable_tv);
        assertEquals(MineFavorableActivity.class, vouchers.getClass());
        List<String> texts = StartApp.show(vouchers);
        assertTrue(texts.containsAll(List.of("￥20.0", "满100.0减20.0", "2024-03-01 至 2024-12-31", "可使用",
                "￥50.0", "满500.0减50.0", "￥30.0", "满200.0减30.0", "2024-01-01 至 2024-06-30", "已使用")));
        // Checked before the tab switch, to prove that the ￥10.0 voucher belongs only to the third
        // tab.
        assertFalse(texts.contains("￥10.0"));
        // Index 2 is the third tab. After the switch its expired voucher appears.
        tab(vouchers, 2);
        assertTrue(StartApp.show(vouchers).containsAll(List.of("￥10.0", "满50.0减10.0", "2023-06-01 至 2023-12-31", "已失效")));

        // the server holds no used voucher any more: 已使用 shows the empty view
        JsonArray held = StandInServer.list("vouchers");
        // The loop runs backwards so that remove(i) only shifts entries that were already checked.
        // A forward loop would skip the entry after each removal.
        for (int i = held.size() - 1; i >= 0; i--) {
            // Status "2" marks the voucher that showed as 已使用 (￥30.0). Once it is removed, that
            // tab has nothing to show.
            if (held.get(i).getAsJsonObject().get("status").getAsString().equals("2")) {
                held.remove(i);
            }
        }
        // The screen is opened again from mine so that it fetches the edited list. The copy opened
        // earlier keeps what it already loaded.
        vouchers = StartApp.tap(mine, R.id.mine_favorable_tv);
        // Index 1 is the 已使用 tab, which now gets an empty list from the server.
        tab(vouchers, 1);
        texts = StartApp.show(vouchers);
        assertTrue(texts.contains("暂无优惠券"));
        assertFalse(texts.contains("￥30.0"));
    }

    @Test
    public void mineShowsTheGradeOfTheUsersPointsAndOpensTheMemberPage() throws Exception {
        Activity mine = StartApp.login();
        // 1200 points: under 10000, 铁牌
        assertEquals("1200", text(mine, R.id.ji_fen_zhi_tv));
        assertEquals("铁牌会员", text(mine, R.id.member_grade_tv));
        Activity member = StartApp.tap(mine, R.id.hui_yuan_grade_ll);
        assertEquals(MineMemberActivity.class, member.getClass());
        assertTrue(StartApp.show(member).contains("会员中心"));
    }

    @Test
    public void inviteShowsTheUsersCodeAndReportsTheShareError() throws Exception {
        Activity invite = StartApp.tap(StartApp.login(), R.id.invite_friend_tv);
        assertEquals(MineInviteFriendActivity.class, invite.getClass());
        // The code comes from the logged-in user's ownInvitCode on the server.
        assertEquals("KH8800", text(invite, R.id.et_invite));
        StartApp.click(invite, R.id.share_btn);
        // The share button opens a list of platforms, and item 0 is the platform that the toast
        // below names.
        AlertDialog platforms = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(platforms).clickOnItem(0);
        // settle runs the work posted by the item click, so that the toast exists before it is
        // read.
        StartApp.settle();
        assertEquals("微信未安装,请先安装微信", StartApp.toast());
    }

    @Test
    public void aUserWithNoInviteCodeCannotShare() throws Exception {
        ((JsonObject) StandInServer.list("users").get(0)).addProperty("ownInvitCode", "");
        Activity invite = StartApp.tap(StartApp.login(), R.id.invite_friend_tv);
        StartApp.click(invite, R.id.share_btn);
        assertEquals("您还未获取邀请码", StartApp.toast());
        // No dialog at all shows that the code is checked before the platform list is offered.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Taps the tab of the screen's TabLayout. */
    private static void tab(Activity activity, int index) throws Exception {
        ((TabLayout) activity.findViewById(R.id.tablayout_favorable_tl)).getTabAt(index).select();
        // settle lets the selected tab's page load its list before the caller reads the screen.
        StartApp.settle();
    }
}

/*
 * Runs the account flows of the app under Robolectric on a 360 by 640 dp xhdpi screen:
 * registration, login, password reset and change, agent application, profile editing, settings and
 * messages. Each test goes through the UI from launch with the navigation helpers statically
 * imported from StartApp. It then checks the toast text and the records StandInServer holds.
 * server() calls StandInServer.start() before every test, and row() reads a record back, failing
 * unless exactly one record matches. MOBILE and PASSWORD belong to a user the server already has,
 * while NEW_MOBILE is registered inside the tests that use it.
 */
package cn.cyletra.card;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyletra.card.activity.AppGuideActivity;
import cn.cyletra.card.activity.HomeActivity;
import cn.cyletra.card.activity.LoginActivity;
import cn.cyletra.card.activity.MineSetttingActivity;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.PreferenceManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import server.StandInServer;

import static cn.cyletra.card.StartApp.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, from the start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {

    private static final String NEW_MOBILE = "13912345678";

    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void registerWithTheSmsCodeLogsTheNewUserIn() throws Exception {
        Activity regist = tap(mine(), R.id.register_tv);
        // Tries an empty phone first and then a 7-digit one, so the toast for each check is seen
        // before a valid number is entered.
        click(regist, R.id.login_get_code);
        assertEquals("手机号不能为空", toast());
        type(regist, R.id.phone, "1391234");
        click(regist, R.id.login_get_code);
        assertEquals("手机号码格式不正确", toast());
        type(regist, R.id.phone, NEW_MOBILE);
        click(regist, R.id.login_get_code);
        // Reads the code the server issued for this mobile under type "1", the type this register
        // flow uses. The reset test reads type "2".
        String code = StandInServer.code(NEW_MOBILE, "1");
        // A code sure to be wrong: "111111" if the real one is "000000", otherwise "000000".
        type(regist, R.id.checkNum, code.equals("000000") ? "111111" : "000000");
        click(regist, R.id.login);
        assertEquals("验证码错误", toast());
        type(regist, R.id.checkNum, code);
        // With the right code, tap gives the second register screen, where the password is entered
        // twice.
        Activity regist2 = tap(regist, R.id.login);
        type(regist2, R.id.pawd, "abc123");
        type(regist2, R.id.re_pawd, "abc124");
        click(regist2, R.id.login);
        assertEquals("两次输入密码不一致", toast());
        type(regist2, R.id.re_pawd, "abc123");
        click(regist2, R.id.login);
        assertEquals("注册成功", toast());

        JsonObject user = row("users", "mobile", NEW_MOBILE);
        // The server keeps the password exactly as it was typed.
        assertEquals("abc123", user.get("password").getAsString());
        // The negative button of the dialog after registration leads on to a screen with the
        // radio_button4 tab. The positive button opens the agent application instead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        Activity mine = tap(next(regist2), R.id.radio_button4);
        // Here the shown login_state_layout is taken as the logged-in Mine view.
        assertTrue(mine.findViewById(R.id.login_state_layout).isShown());

        // the same mobile again: the server refuses it
        registerTo(tap(mine(), R.id.register_tv), NEW_MOBILE);
        // Registering NEW_MOBILE a second time must fail with this toast.
        assertEquals("该手机号已注册", toast());
        // The users list must still hold one record for this mobile, not two.
        assertEquals(1, StandInServer.where("users", "mobile", NEW_MOBILE).size());
    }

    @Test
    public void aUserWhoRegistersAfterAnotherSeesTheirOwnPointsOnMine() throws Exception {
        // Logs in as MOBILE first, so Mine must then switch to the newly registered user's data.
        Activity home = tap(login(), R.id.radio_button1);
        idle(1500);
        // home's first banner, 注册有礼
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.viewpager)).getChildAt(0)).getChildAt(0).performClick();
        // The banner click must open the register screen.
        Activity regist2 = registerTo(next(home), NEW_MOBILE);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        Activity mine = tap(next(regist2), R.id.radio_button4);
        // The new user has 0 points, not the 1200 that Mine shows for MOBILE.
        assertEquals("0", text(mine, R.id.ji_fen_zhi_tv));
    }

    @Test
    public void loginShowsTheServersUserOnMine() throws Exception {
        Activity mine = login();
        // The nickname, points and grade all come from the server's record for MOBILE.
        assertEquals("卡友小王", text(mine, R.id.ni_cheng_tv));
        assertEquals("1200", text(mine, R.id.ji_fen_zhi_tv));
        assertEquals("铁牌会员", text(mine, R.id.member_grade_tv));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        Activity login = tap(mine(), R.id.longin_tv);
        click(login, R.id.login);
        assertEquals("手机号不能为空", toast());
        type(login, R.id.phone, MOBILE);
        click(login, R.id.login);
        assertEquals("密码不能为空", toast());
        type(login, R.id.pawd, "654321");
        click(login, R.id.login);
        assertEquals("密码错误", toast());
        // A refused login leaves the screen open, while a successful one finishes it, as the later
        // tests assert.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        Activity forget = tap(tap(mine(), R.id.longin_tv), R.id.forget_pwd);
        type(forget, R.id.phone, MOBILE);
        click(forget, R.id.login_get_code);
        // Type "2" is the reset code, read separately from the register code under "1".
        String code = StandInServer.code(MOBILE, "2");
        type(forget, R.id.checkNum, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.pawd, "newpass1");
        type(forget, R.id.re_pawd, "newpass1");
        click(forget, R.id.login);
        assertEquals("验证码错误", toast());
        type(forget, R.id.checkNum, code);
        click(forget, R.id.login);
        assertEquals("密码已重置，请重新登录", toast());
        // The reset is stored on the server before any new login is tried.
        assertEquals("newpass1", row("users", "mobile", MOBILE).get("password").getAsString());

        Activity mine = tap(next(forget), R.id.radio_button4);
        Activity login = tap(mine, R.id.longin_tv);
        type(login, R.id.phone, MOBILE);
        type(login, R.id.pawd, PASSWORD);
        click(login, R.id.login);
        // The old PASSWORD is now refused, and the new one is accepted below.
        assertEquals("密码错误", toast());
        type(login, R.id.pawd, "newpass1");
        click(login, R.id.login);
        assertTrue(login.isFinishing());
    }

    @Test
    public void applyAsAgentStoresTheApplicationWithItsThreePhotos() throws Exception {
        // Registers NEW_MOBILE, then the dialog's positive button leads to the application form
        // with that mobile filled in.
        Activity regist2 = registerTo(tap(mine(), R.id.register_tv), NEW_MOBILE);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Activity apply = next(regist2);
        assertEquals(NEW_MOBILE, text(apply, R.id.mobile_tv));
        click(apply, R.id.regist);
        assertEquals("请输入您的姓名", toast());
        edit(apply, R.id.name, "张三");
        edit(apply, R.id.company_name, "星河印务");
        edit(apply, R.id.phone, "010-12345678");
        edit(apply, R.id.email, "zs@example.com");
        click(apply, R.id.regist);
        // The fields are checked in order: the address is demanded only after name, company, phone
        // and email are set.
        assertEquals("请输入您的地址", toast());

        // the new user's address, added beforehand as 收货地址 adds one (AddressesTest)
        JsonObject address = row("addresses", "addressId", "1").deepCopy();
        // A copy of address record 1 under id 9, owned by the new user, so the address picker
        // shows it at row 0.
        address.addProperty("addressId", 9);
        address.addProperty("userId", row("users", "mobile", NEW_MOBILE).get("userId").getAsLong());
        StandInServer.list("addresses").add(address);
        Activity addresses = tap(apply, R.id.address);
        rowOf(addresses.findViewById(R.id.address_rv), 0).performClick();
        returnTo(apply, addresses);
        assertEquals("已选择", text(apply, R.id.address_tv));

        click(apply, R.id.hangye);
        // Row 1 of the industry popup list is 教育.
        shadowOf((ListView) popup(apply).findViewById(R.id.pop_listview)).performItemClick(1);
        assertEquals("教育", text(apply, R.id.hangye_tv));

        // The storage permissions are granted before the photo slots are used.
        shadowOf(apply.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] photos = {"card_gold.png", "card_blue.png", "card_red.png"};
        int[] slots = {R.id.Idzhengmian, R.id.Idfanmian, R.id.yinyeId};
        for (int i = 0; i < 3; i++) {
            click(apply, slots[i]);
            // Each slot opens a dialog whose row 1 leads to the gallery. The gallery is then
            // answered with the next image.
            shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list)).performItemClick(1);
            fromGallery(apply, photos[i]);
        }
        click(apply, R.id.regist);
        assertEquals("申请已提交，请等待审核", toast());
        // Submitting leads on to HomeActivity.
        assertEquals(HomeActivity.class, next(apply).getClass());

        JsonObject application = row("applications", "mobile", NEW_MOBILE);
        assertEquals("张三", application.get("realname").getAsString());
        assertEquals("星河印务", application.get("companyName").getAsString());
        assertEquals("010-12345678", application.get("phone").getAsString());
        assertEquals("zs@example.com", application.get("email").getAsString());
        // The address of the copied record, as the server stored it with the application.
        assertEquals("北京市北京市朝阳区建国路88号", application.get("address").getAsString());
        assertEquals("教育", application.get("trade").getAsString());
        // zm, fm and sn hold the upload paths of the three slots in the order they were clicked,
        // and each is checked byte for byte.
        String[] files = {"zm", "fm", "sn"};
        for (int i = 0; i < 3; i++) {
            assertServed(application.get(files[i]).getAsString(), photos[i]);
        }
    }

    @Test
    public void profileSavesTheFieldsTheIndustryAndTheAvatar() throws Exception {
        // Tapping the avatar on Mine opens the profile screen, filled from the server's record.
        Activity info = tap(login(), R.id.user_image_iv);
        assertEquals("卡友小王", text(info, R.id.nickname_tv));
        assertEquals("金融", text(info, R.id.account_industry_tv));
        type(info, R.id.nickname_tv, "小王卡行");
        type(info, R.id.mine_qq_tv, "20000");
        type(info, R.id.company_name_tv, "星河印务");
        click(info, R.id.account_industry_tv);
        // Row 2 of the industry popup is 餐饮.
        rowOf(popup(info).findViewById(R.id.industry_rl), 2).performClick();
        assertEquals("餐饮", text(info, R.id.account_industry_tv));
        click(info, R.id.account_select_pic_rl);
        // select_pic_tv chooses the gallery, which is then answered with card_blue.png.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_pic_tv).performClick();
        fromGallery(info, "card_blue.png");
        click(info, R.id.save_my_info_tv);
        assertEquals("保存成功", toast());

        JsonObject user = row("users", "mobile", MOBILE);
        assertEquals("小王卡行", user.get("nickname").getAsString());
        assertEquals("20000", user.get("qq").getAsString());
        assertEquals("星河印务", user.get("companyName").getAsString());
        assertEquals("餐饮", user.get("trade").getAsString());
        // realname was not edited and must keep its server value through the save.
        assertEquals("王小红", user.get("realname").getAsString());
        // The uploaded avatar's path is stored in the signature field.
        assertServed(user.get("signature").getAsString(), "card_blue.png");

        Activity mine = tap(info, R.id.account_back_iv);
        assertEquals("小王卡行", text(mine, R.id.ni_cheng_tv));
        // the uploaded avatar, loaded from the server (the loading and failure images are colours)
        assertTrue(((ImageView) mine.findViewById(R.id.user_image_iv)).getDrawable() instanceof BitmapDrawable);
        info = tap(mine, R.id.user_image_iv);
        // Reopening the profile shows the saved industry and company.
        assertEquals("餐饮", text(info, R.id.account_industry_tv));
        assertEquals("星河印务", text(info, R.id.company_name_tv));
    }

    @Test
    public void settingsOpenAboutAndSuggestionEachBackToSettings() throws Exception {
        Activity settings = tap(mine(), R.id.mine_setting_iv);
        Activity about = tap(settings, R.id.settting_about_tv);
        assertEquals("卡行部落1.0", text(about, R.id.banben_tv));
        settings = tap(about, R.id.about_back);
        assertEquals(MineSetttingActivity.class, settings.getClass());
        Activity suggestion = tap(settings, R.id.settting_suggtion_tv);
        // new char[250] gives 250 NUL chars, each replaced by 好. The counter must read 200, so the
        // field stops at 200 characters.
        type(suggestion, R.id.face_back_text, new String(new char[250]).replace('\0', '好'));
        assertEquals("200", text(suggestion, R.id.text_size));
        assertEquals(MineSetttingActivity.class, tap(suggestion, R.id.suggistion_back).getClass());
    }

    @Test
    public void aRegisteredUserChangesTheLoginPasswordAndLogsInWithTheNewOne() throws Exception {
        Activity regist2 = registerTo(tap(mine(), R.id.register_tv), NEW_MOBILE);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        // From Mine, tapping back_rate_tv, then zhang_hu_an_qun_ll, then modify_pass_wprd_tv
        // reaches the password change screen.
        Activity modify = tap(tap(tap(tap(next(regist2), R.id.radio_button4), R.id.back_rate_tv),
                R.id.zhang_hu_an_qun_ll), R.id.modify_pass_wprd_tv);
        type(modify, R.id.former_pwd_et, "abc123");
        type(modify, R.id.new_pwd_et, "xyz789");
        type(modify, R.id.new_pwd1_et, "xyz789");
        // A valid change leads to LoginActivity and stores the new password.
        Activity login = tap(modify, R.id.modifty_ped_sure_tv);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("xyz789", row("users", "mobile", NEW_MOBILE).get("password").getAsString());
        type(login, R.id.phone, NEW_MOBILE);
        type(login, R.id.pawd, "xyz789");
        click(login, R.id.login);
        assertEquals("登录成功", toast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void theLoginPasswordStaysWithAWrongOldPasswordOrDifferingNewOnes() throws Exception {
        Activity modify = tap(tap(tap(login(), R.id.back_rate_tv), R.id.zhang_hu_an_qun_ll), R.id.modify_pass_wprd_tv);
        // The new pair matches, so only the old password is wrong.
        type(modify, R.id.former_pwd_et, "000000");
        type(modify, R.id.new_pwd_et, "xyz789");
        type(modify, R.id.new_pwd1_et, "xyz789");
        click(modify, R.id.modifty_ped_sure_tv);
        assertEquals("您输入原密码有误", toast());
        type(modify, R.id.former_pwd_et, PASSWORD);
        // Now the old password is right, but the new pair differs.
        type(modify, R.id.new_pwd1_et, "xyz780");
        click(modify, R.id.modifty_ped_sure_tv);
        assertEquals("两次输入的密码不一致", toast());
        // Neither attempt changes the stored password.
        assertEquals(PASSWORD, row("users", "mobile", MOBILE).get("password").getAsString());
    }

    @Test
    public void theServerChecksTheOldPasswordAndTheDeviceKeepsNoCopy() throws Exception {
        Activity mine = login();
        // No value in the TEMP preferences equals the password, so the client holds no copy to
        // check against.
        assertFalse(mine.getSharedPreferences(PreferenceManager.TEMP, 0).getAll().containsValue(PASSWORD));
        // reset elsewhere since this login
        row("users", "mobile", MOBILE).addProperty("password", "abc000");
        // The old password typed is the one used at login, which is now out of date, so only the
        // server can refuse it.
        Activity modify = tap(tap(tap(mine, R.id.back_rate_tv), R.id.zhang_hu_an_qun_ll), R.id.modify_pass_wprd_tv);
        type(modify, R.id.former_pwd_et, PASSWORD);
        type(modify, R.id.new_pwd_et, "xyz789");
        type(modify, R.id.new_pwd1_et, "xyz789");
        click(modify, R.id.modifty_ped_sure_tv);
        assertEquals("您输入原密码有误", toast());
        // The server's password stays as it was set above.
        assertEquals("abc000", row("users", "mobile", MOBILE).get("password").getAsString());
    }

    @Test
    public void messagesOfTheUserAreSplitIntoSystemAndActivityMessages() throws Exception {
        // Here the first screen is taken to be the guide, without the instanceof check that mine()
        // makes.
        Activity home = launch();
        home = leaveGuide(home);
        // logged out, the icon leads to the login screen
        Activity login = tap(home, R.id.message_iv);
        assertEquals(LoginActivity.class, login.getClass());
        type(login, R.id.phone, MOBILE);
        type(login, R.id.pawd, PASSWORD);
        click(login, R.id.login);
        // Back on home and now logged in, the same icon opens the messages.
        resume(home);

        Activity messages = tap(home, R.id.message_iv);
        Activity system = tap(messages, R.id.rel_sys_msg);
        assertEquals("系统消息", text(system, R.id.function_name_tv));
        ListView list = system.findViewById(R.id.pull_listView);
        // One system message here, and two activity messages below.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("系统升级通知", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.findViewById(R.id.item).performClick();
        // Clicking the row's item view opens its detail screen with the full content.
        assertEquals("3月5日凌晨0点至2点系统升级，期间暂停下单。", text(next(system), R.id.content_tv));

        Activity activity = tap(messages, R.id.rel_pthd);
        assertEquals("活动消息", text(activity, R.id.function_name_tv));
        list = activity.findViewById(R.id.pull_listView);
        assertEquals(2, list.getAdapter().getCount());
        row = list.getAdapter().getView(1, null, list);
        assertEquals("积分翻倍", ((TextView) row.findViewById(R.id.title)).getText().toString());
    }

    // ---- helpers ----

    /** The start, then the 我的 tab. */
    private static Activity mine() throws Exception {
        Activity home = launch();
        // Leaves the guide only when launch shows it.
        if (home instanceof AppGuideActivity) {
            home = leaveGuide(home);
        }
        return tap(home, R.id.radio_button4);
    }

    /** On the register screen, the SMS code, then the password twice: gives RegistActivity2 after its call. */
    private static Activity registerTo(Activity regist, String mobile) throws Exception {
        // Types the correct code at once and then abc123 in both password fields. Returns the
        // second screen after its submit.
        type(regist, R.id.phone, mobile);
        click(regist, R.id.login_get_code);
        type(regist, R.id.checkNum, StandInServer.code(mobile, "1"));
        Activity regist2 = tap(regist, R.id.login);
        type(regist2, R.id.pawd, "abc123");
        type(regist2, R.id.re_pawd, "abc123");
        click(regist2, R.id.login);
        return regist2;
    }

    /** Opens the field's editor (NotifyNameActivity), types the value and saves it. */
    private static void edit(Activity form, int row, String value) throws Exception {
        Activity editor = tap(form, row);
        // The editor uses the ni_cheng_tv id for every field it edits.
        type(editor, R.id.ni_cheng_tv, value);
        click(editor, R.id.regist);
        returnTo(form, editor);
    }

    /** Answers the gallery that the screen opened with the image file of stubs/server/img. */
    private static void fromGallery(Activity screen, String image) throws Exception {
        // The screen must have started a gallery pick for result. The test answers that pick
        // itself.
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The file URI is made absolute, so it does not depend on the working directory.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/server/img/" + image).getAbsoluteFile())));
        settle();
    }

    /** The content of the popup shown last. */
    private static View popup(Activity screen) {
        // The latest popup is looked up through the application, not through the screen.
        return shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The row of a list (RecyclerView) at this position, once laid out. */
    private static View rowOf(View list, int position) {
        // Measuring and laying out at 720 by 1280 px, the configured 360 by 640 dp times xhdpi's
        // factor of 2, makes the RecyclerView create the rows that findViewByPosition looks for.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return ((RecyclerView) list).getLayoutManager().findViewByPosition(position);
    }

    /** The server serves the uploaded file under BaseImg_URL with the bytes of the image sent. */
    private static void assertServed(String path, String image) throws Exception {
        // Fetches BaseImg_URL plus the stored path and compares every byte with the image file
        // that was sent.
        try (InputStream in = new URL(Constant.Url.BaseImg_URL + path).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/img/" + image).toPath()), in.readAllBytes());
        }
    }

    private static JsonObject row(String key, String field, String value) throws Exception {
        JsonArray rows = StandInServer.where(key, field, value);
        // Exactly one matching record is required, so no match or a duplicate fails the test.
        assertEquals(1, rows.size());
        return rows.get(0).getAsJsonObject();
    }
}

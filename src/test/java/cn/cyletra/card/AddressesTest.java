/*
 * Drives the address screens in Robolectric against StandInServer: listing, adding through the
 * region picker, modifying, deleting, ticking a default, and choosing an address for an order or
 * for a screen that asked for a result. Each test logs in with StartApp's login(), moves between
 * screens with tap and next, and reads the texts shown with show(). It then checks the server's
 * rows through addresses(). The helpers region, tapIn and late run the multi-screen steps, and
 * late holds the server's lock so that a reply arrives only after the chosen address is already on
 * screen.
 */
package cn.cyletra.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.cyletra.card.activity.ApplyActivity;
import cn.cyletra.card.activity.MineAddressActivity;
import cn.cyletra.card.activity.MyAppli;
import cn.cyletra.card.activity.SureCoustomJieSuanOrderActivity;
import cn.cyletra.card.activity.SureOrderJieSuanActivity;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.PreferenceManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import server.StandInServer;

import static cn.cyletra.card.StartApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The addresses: list, add with the region picker, modify, delete, default, choose one for an order. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddressesTest {

    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void theListShowsTheUsersAddresses() throws Exception {
        // login() gives the logged-in home screen, and its address entry opens the list; show
        // collects the texts the list shows.
        List<String> texts = show(tap(login(), R.id.my_address_tv));
        // A row shows the province, city, district and street joined with no spaces, unlike the
        // space-separated area field on the forms.
        assertTrue(texts.containsAll(List.of("王小红", "13800138000", "北京市北京市朝阳区建国路88号",
                "李明", "13900139000", "上海市上海市浦东新区世纪大道100号")));
        // no default kept yet: every row offers 设为默认
        assertFalse(texts.contains("默认地址"));
    }

    @Test
    public void anAddressAddedWithTheRegionPickerIsOnTheServerAndInTheList() throws Exception {
        // The add form is reached from the list, so saving it returns to that list.
        Activity add = tap(tap(login(), R.id.my_address_tv), R.id.add_adrress_tv);
        type(add, R.id.name_atv, "赵六");
        type(add, R.id.phone_atv, "13700137000");
        // region gives back the form that the picker's last step returns to, so add is reassigned;
        // the two checks after it show that the name and phone typed before the picker survived
        // the round trip.
        add = region(add, R.id.area_atv, "浙江省", "杭州市", "西湖区");
        assertEquals("赵六", text(add, R.id.name_atv));
        assertEquals("13700137000", text(add, R.id.phone_atv));
        // The area field joins the three picked names with single spaces.
        assertEquals("浙江省 杭州市 西湖区", text(add, R.id.area_atv));
        type(add, R.id.detail_address_atv, "文三路100号");
        Activity list = tap(add, R.id.save_tv);
        assertEquals("添加成功", toast());
        assertTrue(show(list).contains("浙江省杭州市西湖区文三路100号"));
        // The new address is the third row for user 1 (index 2), after the two it starts with;
        // fields joins its six columns with spaces.
        JsonObject row = addresses().get(2).getAsJsonObject();
        assertEquals("赵六 13700137000 浙江省 杭州市 西湖区 文三路100号", fields(row));
    }

    @Test
    public void addingRefusesEachEmptyFieldAndAMalformedMobile() throws Exception {
        Activity add = tap(tap(login(), R.id.my_address_tv), R.id.add_adrress_tv);
        // Each save below fails on the first rule not yet met: receiver, then phone, then area,
        // then detail length, and the mobile format last.
        click(add, R.id.save_tv);
        assertEquals("收货人不能为空", toast());
        type(add, R.id.name_atv, "赵六");
        click(add, R.id.save_tv);
        assertEquals("手机号不能为空", toast());
        type(add, R.id.phone_atv, "1370013");
        click(add, R.id.save_tv);
        assertEquals("请选择地址", toast());
        add = region(add, R.id.area_atv, "北京市", "北京市", "海淀区");
        type(add, R.id.detail_address_atv, "中关村");
        click(add, R.id.save_tv);
        // The detail text here is three characters, under the five-character minimum.
        assertEquals("详细地址不能少于5个字", toast());
        type(add, R.id.detail_address_atv, "中关村大街1号");
        click(add, R.id.save_tv);
        assertEquals("手机号格式不正确", toast());
        // Every refusal keeps the form open and sends nothing, so the server still holds two rows.
        assertFalse(add.isFinishing());
        assertEquals(2, addresses().size());
    }

    @Test
    public void aModifiedAddressChangesOnTheServerAndInTheList() throws Exception {
        Activity list = tap(login(), R.id.my_address_tv);
        // Row 1's edit icon opens the modify form, which uses its own field ids (name1_atv,
        // area1_atv).
        Activity modify = tapIn(list, 1, R.id.address_editor);
        assertEquals("李明", text(modify, R.id.name1_atv));
        type(modify, R.id.name1_atv, "李明明");
        modify = region(modify, R.id.area1_atv, "广东省", "深圳市", "南山区");
        assertEquals("广东省 深圳市 南山区", text(modify, R.id.area1_atv));
        type(modify, R.id.my_modify_street_et, "科技园路1号");
        list = tap(modify, R.id.save1_tv);
        assertEquals("修改成功", toast());
        assertTrue(show(list).containsAll(List.of("李明明", "广东省深圳市南山区科技园路1号")));
        JsonArray rows = addresses();
        assertEquals(2, rows.size());
        // addressId stays 2 and the row count stays 2, so saving the modify form updates the row
        // in place rather than adding one.
        assertEquals("2 李明明 13900139000 广东省 深圳市 南山区 科技园路1号",
                rows.get(1).getAsJsonObject().get("addressId").getAsString() + " " + fields(rows.get(1).getAsJsonObject()));
    }

    @Test
    public void anAddressDeletedFromTheListOrTheModifyScreenIsGone() throws Exception {
        Activity list = tap(login(), R.id.my_address_tv);
        // Deleting from the list stays on the list, so settle lets the server answer instead of
        // next looking for a new screen.
        rowView(list, R.id.address_rv, 0).findViewById(R.id.address_delete).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertFalse(show(list).contains("王小红"));
        assertEquals(1, addresses().size());

        // After the first delete, the remaining address is at row 0.
        Activity modify = tapIn(list, 0, R.id.address_editor);
        click(modify, R.id.delete1_btn);
        assertEquals("删除成功", toast());
        // The main looper is advanced one second before next(modify) looks for the list it starts,
        // because the return after a delete is awaited only after that wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list = next(modify);
        assertFalse(show(list).contains("李明"));
        assertEquals(0, addresses().size());
    }

    @Test
    public void theDefaultKeptOnThePhoneIsTheOneTheCheckoutFillsIn() throws Exception {
        login();
        // the order screens' address row: 收货地址 for the checkout of a custom item or a cart
        MyAppli.getInstance().setToGetAddress(Constant.IntentName.SURE_OREDR_TO_LOGIN_EXTRA[0]);
        // The list is built directly with an empty intent; the flag set just above makes it act as
        // if opened from the checkout.
        Activity list = build(MineAddressActivity.class, new Intent());
        // Ticking row 1's checkbox makes its addressId, 2, the default kept by PreferenceManager.
        rowView(list, R.id.address_rv, 1).findViewById(R.id.is_select_cb).performClick();
        settle();
        assertEquals(2, PreferenceManager.getInstance().getDefaultAddressId());
        // Row 1 still holds the same address after the tick, so making it the default does not
        // reorder the list.
        assertEquals("李明", ((TextView) rowView(list, R.id.address_rv, 1).findViewById(R.id.adress_name0_tv)).getText().toString());
        assertTrue(show(list).contains("默认地址"));
        // back to the order screen without choosing: it fills in the default
        Activity order = tap(list, R.id.back_address_iv);
        assertEquals(SureCoustomJieSuanOrderActivity.class, order.getClass());
        assertEquals("李明", text(order, R.id.order_name));
    }

    @Test
    public void anAddressChosenForAnOrderGoesBackToTheOrderScreen() throws Exception {
        Activity mine = login();
        // an unsettled order's 收货地址 (SureOrderJieSuanActivity) opens MineAddressActivity
        Activity orders = tap(mine, R.id.all_order_rb);
        // StartApp's row() finds an order's row by its order number text.
        row(orders, R.id.order_all_rv, "CY20240301001").performClick();
        Activity order = next(orders);
        assertEquals(SureOrderJieSuanActivity.class, order.getClass());
        // The order screen's address row opens the list; tapIn with view 0 clicks row 1 itself and
        // gives back the order screen it returns to.
        order = tapIn(tap(order, R.id.default_address0_tv), 1, 0);
        assertEquals(SureOrderJieSuanActivity.class, order.getClass());
        assertTrue(show(order).contains("收货人：李明"));
        // the cart's checkout (SureCoustomJieSuanOrderActivity) opens it the same way
        MyAppli.getInstance().setToGetAddress(Constant.IntentName.SURE_OREDR_TO_LOGIN_EXTRA[0]);
        order = tapIn(build(MineAddressActivity.class, new Intent()), 1, 0);
        assertEquals(SureCoustomJieSuanOrderActivity.class, order.getClass());
        assertEquals("李明", text(order, R.id.order_name));
    }

    @Test
    public void anAddressChosenForAnOrderStaysWhenTheDefaultAddressArrivesLater() throws Exception {
        Activity mine = login();
        Activity orders = tap(mine, R.id.all_order_rb);
        row(orders, R.id.order_all_rv, "CY20240301001").performClick();
        Activity list = tap(next(orders), R.id.default_address0_tv);
        // Row 0 becomes the default first, so the order screen will later receive a default that
        // differs from the row 1 chosen next.
        rowView(list, R.id.address_rv, 0).findViewById(R.id.is_select_cb).performClick();
        settle();
        rowView(list, R.id.address_rv, 1).performClick();
        // late opens the order screen while server replies wait, so the default's reply comes
        // after the chosen address is shown; the choice must not be replaced.
        assertTrue(show(late(list)).contains("收货人：李明"));
        MyAppli.getInstance().setToGetAddress(Constant.IntentName.SURE_OREDR_TO_LOGIN_EXTRA[0]);
        // The same race is checked for the cart checkout, reached by setting the flag and building
        // the list directly.
        list = build(MineAddressActivity.class, new Intent());
        rowView(list, R.id.address_rv, 1).performClick();
        assertEquals("李明", text(late(list), R.id.order_name));
    }

    @Test
    public void anAddressChosenForAScreenThatAskedForItIsItsResult() throws Exception {
        login();
        // ApplyActivity's address row opens the list for a result
        Activity apply = build(ApplyActivity.class, new Intent());
        // The apply screen's address row opens the list for a result rather than starting an order
        // screen.
        Activity list = tap(apply, R.id.address);
        rowView(list, R.id.address_rv, 0).performClick();
        // Choosing a row sets result code 99 on the list, which apply's result handling then
        // reads.
        assertEquals(99, shadowOf(list).getResultCode());
        // returnTo hands the list's result back to apply, which marks its address field as chosen.
        returnTo(apply, list);
        assertEquals("已选择", text(apply, R.id.address_tv));
    }

    /** Taps the region field, then the province, the city and the district; gives the form it returns to. */
    private static Activity region(Activity form, int field, String... names) throws Exception {
        // Tapping the field opens the picker at its province level.
        Activity picker = tap(form, field);
        for (String name : names) {
            // The first level shows province_rv and later levels show town_rv, so the list is
            // picked by which id the current screen has.
            RecyclerView rv = picker.findViewById(picker.findViewById(R.id.province_rv) != null ? R.id.province_rv : R.id.town_rv);
            // Every row is scanned and each one whose text equals the name is clicked.
            for (int row = 0; row < rv.getAdapter().getItemCount(); row++) {
                if (((TextView) rowView(rv, row).findViewById(R.id.select_area_tv)).getText().toString().equals(name)) {
                    rowView(rv, row).performClick();
                }
            }
            // A click opens the next level, which next gives; after the district it is the form
            // the picker returns to.
            picker = next(picker);
        }
        return picker;
    }

    /** Taps a view of a row of the screen's list (0: the row itself), gives the screen it opens. */
    private static Activity tapIn(Activity a, int row, int view) throws Exception {
        View item = rowView(a, R.id.address_rv, row);
        (view == 0 ? item : item.findViewById(view)).performClick();
        Activity next = next(a);
        // the order screens show a chosen address 200 ms after they open
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return next;
    }

    /** The order screen that the list opened, the server answering its calls only after the chosen address shows. */
    private static Activity late(Activity list) throws Exception {
        // The intent the list started is read but not yet run, so late can build that screen
        // itself under the lock.
        Intent intent = shadowOf(list).getNextStartedActivity();
        Activity order;
        // the stand-in server answers no call while its class is locked
        synchronized (StandInServer.class) {
            // The order screen is built from the intent's class name and run through setup while
            // server calls are held back.
            order = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // The 200 ms idle lets the chosen address show before any server reply can be handled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // Once the lock is released, settle lets the held calls, such as the default address, be
        // answered.
        settle();
        return order;
    }

    private static View rowView(RecyclerView list, int row) {
        // The holder is looked up by adapter position, so the row must already be laid out.
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    private static View rowView(Activity a, int list, int row) {
        return rowView((RecyclerView) a.findViewById(list), row);
    }

    private static String fields(JsonObject row) {
        StringBuilder s = new StringBuilder();
        for (String key : new String[]{"realname", "mobile", "province", "city", "town", "street"}) {
            // The separator goes only before the second and later values, giving for example "A B
            // C" with no leading space.
            s.append(s.length() == 0 ? "" : " ").append(row.get(key).getAsString());
        }
        return s.toString();
    }

    /** The server's user's addresses, as the calls have changed them. */
    private static JsonArray addresses() {
        // Only rows whose userId is "1" are returned, the user that login() signs in.
        return StandInServer.where("addresses", "userId", "1");
    }
}

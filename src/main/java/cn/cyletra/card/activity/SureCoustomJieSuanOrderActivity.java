/*
 * Shows a confirmation screen for settling a custom order, with its goods, piece count, subtotal,
 * an optional voucher discount and a delivery address, and submits the settlement. onCreate binds
 * the views, then initData reads the order and its source from the application object and reads
 * the voucher and address from intent extras, and fills in the address, the voucher and then the
 * goods and totals. The address comes from a signed request for the user's default address, unless
 * one was passed in, in which case a delayed runnable writes it instead. Choosing another address
 * or voucher opens a picker and finishes this screen, carrying the current choices as extras so
 * that a new instance can restore them. Settling posts the order, voucher and address ids and, on
 * success, hands the returned order to the application object and opens the order info screen.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyletra.card.Bean.AddressBean;
import cn.cyletra.card.Bean.ApiResult;
import cn.cyletra.card.Bean.OrdersBean;
import cn.cyletra.card.Bean.TdOrderBean;
import cn.cyletra.card.Bean.TdVoucherBean;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.MineOrderDetailAdapter;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import com.google.gson.reflect.TypeToken;

import org.xutils.common.Callback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every view registered in initView sends its clicks to onClick, which acts on five ids and
 * ignores the rest.
 */
public class SureCoustomJieSuanOrderActivity extends AppCompatActivity implements View.OnClickListener {

    //返回
    private ImageView mBack;

    //收货人
    private TextView name,orderAddress,order_name,order_address11_tv;

    //联系方式
    private TextView telephone,order_telephone;

    //选择收货地址
    private TextView selectAdd,default_add_tv;

    //结算
    private TextView jieSuan,jie_suan_tv;

    //总计
    private TextView zongJi,zong_ji_tv;

    //总件数
    private TextView mJianShu, zong_jian_shu_tv;

    //商品总额
    private TextView mZongJINe, shang_pin_zong_shu_tv;

    //recyclerview
    private RecyclerView mRecyclerView ,order_rl;
    private LinearLayout order_address_rl, bttom_ll22;

    private MineOrderDetailAdapter mAdapter;

    /**
     * Prompt for choosing a voucher, hidden once a voucher has been passed in.
     */
    private TextView voucherSelectTV;

    /**
     * 账户信息
     */
    private PreferenceManager instance;

    /**
     * Filled only on the single-item path, where it holds one entry; the full-order path gives the
     * adapter the order's own item list.
     */
    private List<OrdersBean.DataEntity.RowsEntity.ItemListEntity> myGoods;

    //优惠券
    private String vouncherId;

    //用户地址
    private AddressBean.TdAddress mtdAddress;
    /**
     * Starts empty, which is the state the settle button rejects; it is filled by the
     * default-address response or by the delayed runnable in selectMyAddress.
     */
    private String addressrId = "";

    /**
     * String form of the order id sent on settlement; it stays null if neither data source gave an
     * order.
     */
    private String orderId;
    /**
     * Voucher received as an extra, null when none was chosen; it is kept so the address picker
     * can pass it back.
     */
    private TdVoucherBean.TdVoucher tdVoucher;
    private LinearLayout show_use_vouncher_ll;
    private TextView usedVouecher, usedVouecher1, used_vouncher1_tv, used_vouncher_tv, shou_huo_ren_tv;
    private ImageView order_back_tv;
    //判断是那个页面跳转过来
    private String orderFrom;
    /**
     * Amount before the discount, sent to the voucher picker as "jine".
     */
    private double vouncherAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because every step of initData writes to the views
        // that initView binds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_order);
        initView();
        initData();
    }

    private void initData() {

        // selectMyAddress and selecrDeafualtAddress read this, so it must be set before they run.
        instance = PreferenceManager.getInstance();
        MyAppli appli = (MyAppli) getApplication();
        TdOrderBean.TdOrder.TdOrderItem orderItem = appli.getmOrderItem();
        OrdersBean.DataEntity.RowsEntity order = appli.getmOrder();
        // The source picks both the data shown below and the screen that back navigation opens.
        orderFrom = appli.getOrderSrouce();
        Intent intent = getIntent();
        tdVoucher = (TdVoucherBean.TdVoucher) intent.getSerializableExtra(Constant.IntentName.VOUCHER_BEAN);
        mtdAddress = (AddressBean.TdAddress) intent.getSerializableExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA);
        selectMyAddress();
        // selectVouncher runs before the init methods because they subtract price from the total;
        // in the other order the shown total would leave out the discount.
        selectVouncher();

        // Source index 2 shows the single item stored in the application object; any other source,
        // including null, shows the full order.
        if (Constant.IntentName.ORDER_SROUCE[2].equals(orderFrom)) {
            initOrderItemData(orderItem);
        } else {
            initOrderData(order);
        }
    }

    /**
     * Builds the screen from one item, with the subtotal computed as unit price times quantity;
     * with a null item nothing is filled in.
     */
    private void initOrderItemData(TdOrderBean.TdOrder.TdOrderItem orderItem) {
        if (orderItem != null) {
            orderId = String.valueOf(orderItem.getOrderId());
            // "#0.00" keeps at least one digit before the point and exactly two after it, e.g. a
            // price of 12.5 and a quantity of 3 give 37.5, shown as 37.50.
            DecimalFormat df = new DecimalFormat("#0.00");
            String format = df.format(orderItem.getPrice() * orderItem.getNum());
            mZongJINe.setText("商品总额:￥" + format);
            String source = mZongJINe.getText().toString();
            SpannableString spanString = new SpannableString(source);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.app_red));
            // Start 5 skips the five characters of "商品总额:", so only the "￥" and the amount turn
            // red.
            spanString.setSpan(span, 5, source.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mZongJINe.setText(spanString);
            myGoods = new ArrayList<>();
            // Copies the five displayed fields into the item type that the adapter takes.
            OrdersBean.DataEntity.RowsEntity.ItemListEntity orderItemTemp = new OrdersBean.DataEntity.RowsEntity.ItemListEntity();
            orderItemTemp.setMainImg(orderItem.getMainImg());
            orderItemTemp.setPrice(orderItem.getPrice());
            orderItemTemp.setTypeName(orderItem.getTypeName());
            orderItemTemp.setName(orderItem.getName());
            orderItemTemp.setNum(orderItem.getNum());
            myGoods.add(orderItemTemp);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mAdapter = new MineOrderDetailAdapter(this, myGoods);
            mRecyclerView.setAdapter(mAdapter);
            // The piece count is this one item's quantity.
            mJianShu.setText("共" + orderItem.getNum() + "件");

            vouncherAmount = orderItem.getPrice() * orderItem.getNum();

            // The total is the subtotal minus the voucher discount, e.g. 37.50 with a discount of
            // 5 shows 合计:￥32.50; with no voucher the discount is 0.0 and the total equals the
            // subtotal.
            zongJi.setText("合计:￥" + df.format(orderItem.getPrice() * orderItem.getNum() - price));
            String source1 = zongJi.getText().toString();
            SpannableString spanString1 = new SpannableString(source1);
            ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.app_red));
            // Start 3 skips "合计:", so only the "￥" and the amount turn red.
            spanString1.setSpan(span1, 3, source1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            zongJi.setText(spanString1);
        }
    }

    /**
     * Builds the screen from a full order; the subtotal is the order amount, not a sum over the
     * items. With a null order nothing is filled in.
     */
    private void initOrderData(OrdersBean.DataEntity.RowsEntity order) {
        if (order != null) {
            orderId = String.valueOf(order.getOrderId());
            DecimalFormat df = new DecimalFormat("#0.00");
            String format = df.format(order.getOrderAmount());
            mZongJINe.setText("商品总额:￥" + format);
            String source = mZongJINe.getText().toString();
            SpannableString spanString = new SpannableString(source);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.app_red));
            spanString.setSpan(span, 5, source.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mZongJINe.setText(spanString);
            List<OrdersBean.DataEntity.RowsEntity.ItemListEntity> itemList = order.getItemList();
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mAdapter = new MineOrderDetailAdapter(this, itemList);
            mRecyclerView.setAdapter(mAdapter);
            // Adds up the quantities of all items, e.g. quantities 2 and 1 give 共3件; an empty list
            // gives 共0件.
            int jianshu = 0;
            for (int i = 0; i < itemList.size(); i++) {
                jianshu += itemList.get(i).getNum();
            }
            mJianShu.setText("共" + jianshu + "件");

            vouncherAmount = order.getOrderAmount();

            // The same discount subtraction as the single-item path, using the order amount as the
            // base.
            zongJi.setText("合计:￥" + df.format(order.getOrderAmount() - price));
            String source1 = zongJi.getText().toString();
            SpannableString spanString1 = new SpannableString(source1);
            ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.app_red));
            spanString1.setSpan(span1, 3, source1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            zongJi.setText(spanString1);
        }
    }

    /**
     * With a voucher, swaps the prompt for the applied-voucher row and records its id and
     * discount; without one, vouncherId stays null and price stays 0.0.
     */
    private void selectVouncher() {
        if (tdVoucher != null) {
            voucherSelectTV.setVisibility(View.GONE);
            show_use_vouncher_ll.setVisibility(View.VISIBLE);
            vouncherId = String.valueOf(tdVoucher.getVoucherId());
            // Shows the spending threshold and the discount as the voucher bean returns them.
            usedVouecher.setText("满" + tdVoucher.getLimitAmount() + "减" + tdVoucher.getPrice());
            price = tdVoucher.getPrice();
            usedVouecher1.setText("-￥" + tdVoucher.getPrice() + "");
        }
    }

    /**
     * The default-address request is sent in every case; a passed address only hides the default
     * label when its id differs from the stored default id.
     */
    private void selectMyAddress() {
        //获取默认地址
        selecrDeafualtAddress();
        if (mtdAddress != null) {
            if (mtdAddress.getAddressId() != instance.getDefaultAddressId()) {
                default_add_tv.setVisibility(View.GONE);
            }
            // This runnable writes addressrId and the same three text views as the
            // default-address response. That response leaves them alone when an address was
            // passed, so the chosen address is what the user sees and what gets submitted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    addressrId = String.valueOf(mtdAddress.getAddressId());
                    name.setText(mtdAddress.getRealname());
                    telephone.setText(mtdAddress.getMobile());
                    orderAddress.setText("收货地址：" + mtdAddress.getProvince() + mtdAddress.getCity() + mtdAddress.getTown() + mtdAddress.getStreet());
                }
            }, 200);

        }
    }

    /**
     * Discount of the applied voucher, 0.0 until selectVouncher sets it; both init methods
     * subtract it from the total.
     */
    private double price;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // Back target by source: index 0 opens the cart, 2 the custom list, 1 all orders, and
            // any other value, including null, the settlement screen. onKeyDown uses the same
            // mapping.
            case R.id.order_back_tv:
                if (Constant.IntentName.ORDER_SROUCE[0].equals(orderFrom)) {
                    intent.setClass(this, ShopCartActivity.class);
                } else if (Constant.IntentName.ORDER_SROUCE[2].equals(orderFrom)) {
                    intent.setClass(this, MineCustomActivity.class);
                } else if (Constant.IntentName.ORDER_SROUCE[1].equals(orderFrom)) {
                    intent.setClass(this, MineAllOrderActivity.class);
                } else {
                    intent.setClass(this, SureOrderJieSuanActivity.class);
                }
                startActivity(intent);
                // Finishing here means this screen does not stay under the one it opens.
                finish();
                break;
            case R.id.order_address11_tv://跳转到选择地址页面
                MyAppli appli = (MyAppli) getApplication();
                // The flag stored in the application object records that the address picker was
                // opened from this screen.
                appli.setToGetAddress(Constant.IntentName.SURE_OREDR_TO_LOGIN_EXTRA[0]);
                // The voucher is carried along so that the instance reopened after picking an
                // address still shows it.
                if (tdVoucher != null) {
                    intent.putExtra(Constant.IntentName.VOUCHER_BEAN, tdVoucher);
                }
                intent.setClass(this, MineAddressActivity.class);
                startActivity(intent);
                finish();
                break;

            // Carries the current address and the amount before the discount so the voucher picker
            // can return both; the same steps follow for the applied-voucher row.
            case R.id.si_ren_ding_zhi_select_vocher_tv:
                if (mtdAddress != null) {
                    intent.putExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA, mtdAddress);
                }
                intent.putExtra("vouncherToOrder", 100);
                intent.putExtra("jine", vouncherAmount);
                intent.setClass(this, MineSelectVouncherActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.show_use_vouncher_ll:
                if (mtdAddress != null) {
                    intent.putExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA, mtdAddress);
                }
                intent.putExtra("vouncherToOrder", 100);
                intent.putExtra("jine", vouncherAmount);
                intent.setClass(this, MineSelectVouncherActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.jie_suan_tv://结算
                // The address id is empty until the default response or the delayed runnable
                // arrives, so a tap before then, or when the user has no default address, only
                // shows the toast.
                if (TextUtils.isEmpty(addressrId)) {
                    AAToast.toastShow(this, "收货地址不能为空");
                } else {
                    accountOrder();
                }

                break;

            default:
                break;
        }
    }


    /**
     * Posts the signed user id and scans the returned addresses for the one whose id equals the
     * stored default id.
     */
    public void selecrDeafualtAddress() {
        LoadingDialog mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setMsg("正在处理数据...");
        String userid = instance.getUserId();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userid);
        Map<String, Object> stringObjectMap = Tool.signData(map);
        Xutils.Post(Constant.Url.SEE_ADDRESS, stringObjectMap, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                AddressBean address = AACom.getGson().fromJson(result, AddressBean.class);
                // Only code 1 is read; any other code leaves the address fields and addressrId as
                // they were.
                if (address.getCode() == 1) {
                    List<AddressBean.TdAddress> list = address.getData();
                    // The loop does not stop at a match, so if several entries share the default
                    // id, the last one is shown.
                    for (int i = 0; i < list.size(); i++) {
                        AddressBean.TdAddress tdaddress = list.get(i);
                        long addressid = tdaddress.getAddressId();
                        long defaultAddressId = instance.getDefaultAddressId();
                        if (mtdAddress == null && addressid == (defaultAddressId)) {
                            addressrId = String.valueOf(addressid);
                            //设置默认地址信息
                            name.setText(tdaddress.getRealname());
                            telephone.setText(tdaddress.getMobile());
                            orderAddress.setText("收货地址：" + tdaddress.getProvince() + tdaddress.getCity() + tdaddress.getTown() + tdaddress.getStreet());
                        }
                    }
                }
                // The dialog is dismissed on success, error and cancel, and again in onFinished.
                mLoadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFinished() {
               mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Posts the user's mobile, the order id, the voucher id (null when no voucher was applied) and
     * the address id, signed by Tool.signData.
     */
    private void accountOrder() {
        PreferenceManager mInstance = PreferenceManager.getInstance();
        String mobile = mInstance.getUserMobile();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("orderId", orderId);
        map.put("voucherId", vouncherId);
        map.put("addressId", addressrId);
        Map<String, Object> map1 = Tool.signData(map);
        Xutils.Post(Constant.Url.ZI_ZHU_SEH_JI_JIE_SUAN, map1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("card", "去结算订单数据" + result);
                ApiResult<OrdersBean.DataEntity.RowsEntity> refollowBean = AACom.getGson().fromJson(result, new TypeToken<ApiResult<OrdersBean.DataEntity.RowsEntity>>() {
                }.getType());
                // On code 1 the returned order and this screen's source are stored for the order
                // info screen. Any other code, an error or a cancel leaves the user here with no
                // message.
                if (refollowBean.getCode() == 1) {
                    OrdersBean.DataEntity.RowsEntity data1 = refollowBean.getData();
                    MyAppli appi = (MyAppli) getApplication();
                    appi.setmJieSuanOrder(data1);
                    appi.setOrderSrouce(orderFrom);
                    Intent intent = new Intent();
                    intent.setClass(SureCoustomJieSuanOrderActivity.this, SureCoustomOrderInfoActivity.class);
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Back key: the same source-to-screen mapping as the back button, checked in a different
     * order, with each index going to the same class. False is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            if (Constant.IntentName.ORDER_SROUCE[0].equals(orderFrom)) {
                intent.setClass(this, ShopCartActivity.class);
            } else if (Constant.IntentName.ORDER_SROUCE[1].equals(orderFrom)) {
                intent.setClass(this, MineAllOrderActivity.class);
            } else if (Constant.IntentName.ORDER_SROUCE[2].equals(orderFrom)) {
                intent.setClass(this, MineCustomActivity.class);
            } else {
                intent.setClass(this, SureOrderJieSuanActivity.class);
            }
            startActivity(intent);
            finish();

        }
        return false;
    }

    /**
     * Several fields are bound to the same id (mBack and order_back_tv, jieSuan and jie_suan_tv,
     * mJianShu and zong_jian_shu_tv, and others), so each pair refers to one view, and the second
     * listener call repeats the first.
     */
    private void initView() {
        mBack = (ImageView) findViewById(R.id.order_back_tv);
        mBack.setOnClickListener(this);

        name = (TextView) findViewById(R.id.order_name);
        telephone = (TextView) findViewById(R.id.order_telephone);

        selectAdd = (TextView) findViewById(R.id.default_add_tv);
        selectAdd.setOnClickListener(this);
        orderAddress = (TextView) findViewById(R.id.order_address11_tv);
        orderAddress.setOnClickListener(this);



        jieSuan = (TextView) findViewById(R.id.jie_suan_tv);
        jieSuan.setOnClickListener(this);
        zongJi = (TextView) findViewById(R.id.zong_ji_tv);
        zong_jian_shu_tv = (TextView) findViewById(R.id.zong_jian_shu_tv);
        // zong_jian_shu_tv, bound just above, is bound again further down; all of them point to
        // the piece-count view.
        mJianShu = (TextView) findViewById(R.id.zong_jian_shu_tv);
        mZongJINe = (TextView) findViewById(R.id.shang_pin_zong_shu_tv);
        mRecyclerView = (RecyclerView) findViewById(R.id.order_rl);

        // The voucher prompt and the applied-voucher row both open the voucher picker with the
        // same extras.
        voucherSelectTV = (TextView) findViewById(R.id.si_ren_ding_zhi_select_vocher_tv);
        voucherSelectTV.setOnClickListener(this);

        show_use_vouncher_ll = (LinearLayout) findViewById(R.id.show_use_vouncher_ll);
        show_use_vouncher_ll.setOnClickListener(this);
        usedVouecher = (TextView) findViewById(R.id.used_vouncher_tv);
        usedVouecher1 = (TextView) findViewById(R.id.used_vouncher1_tv);

        order_back_tv = (ImageView) findViewById(R.id.order_back_tv);
        order_back_tv.setOnClickListener(this);
        shou_huo_ren_tv = (TextView) findViewById(R.id.shou_huo_ren_tv);
        // The receiver label, name, phone, list, totals and bottom bar get the listener but have
        // no case in onClick, so taps on them reach the default branch and do nothing.
        shou_huo_ren_tv.setOnClickListener(this);

        order_name = (TextView) findViewById(R.id.order_name);
        order_name.setOnClickListener(this);
        order_telephone = (TextView) findViewById(R.id.order_telephone);
        order_telephone.setOnClickListener(this);
        default_add_tv = (TextView) findViewById(R.id.default_add_tv);
        default_add_tv.setOnClickListener(this);
        order_address_rl = (LinearLayout) findViewById(R.id.order_address_rl);
        order_address_rl.setOnClickListener(this);
        order_address11_tv = (TextView) findViewById(R.id.order_address11_tv);
        order_address11_tv.setOnClickListener(this);
        order_rl = (RecyclerView) findViewById(R.id.order_rl);
        order_rl.setOnClickListener(this);
        zong_jian_shu_tv = (TextView) findViewById(R.id.zong_jian_shu_tv);
        zong_jian_shu_tv.setOnClickListener(this);
        shang_pin_zong_shu_tv = (TextView) findViewById(R.id.shang_pin_zong_shu_tv);
        shang_pin_zong_shu_tv.setOnClickListener(this);
        zong_ji_tv = (TextView) findViewById(R.id.zong_ji_tv);
        zong_ji_tv.setOnClickListener(this);

        jie_suan_tv = (TextView) findViewById(R.id.jie_suan_tv);
        jie_suan_tv.setOnClickListener(this);
        bttom_ll22 = (LinearLayout) findViewById(R.id.bttom_ll22);
        bttom_ll22.setOnClickListener(this);
    }
}

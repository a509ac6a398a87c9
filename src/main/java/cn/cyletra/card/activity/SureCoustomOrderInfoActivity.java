/*
 * Shows a confirmation screen for an order waiting to be settled, and on request submits it for
 * payment. initView finds the views and then calls initData. initData reads the order and its
 * source from the MyAppli application object and fills in the address, voucher, totals and item
 * list. The settle button calls payOrder, which posts the order and address ids. On success it
 * stores the returned order back on MyAppli and opens PayOrderActivity. The source captured in
 * initData decides where the hardware back key returns.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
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

public class SureCoustomOrderInfoActivity extends BaseActivity {
    private ImageView mBack;
    private TextView name;
    private TextView telephone;
    private TextView orderAddress;
    private RecyclerView mRecyclerView;
    private LinearLayout vouncherLL;
    private TextView usedVouecher;
    private TextView usedVouecher1;
    private TextView jieSuan;
    private TextView zongJi;
    private TextView mJianShu;
    private TextView mZongJINe;
    /**
     * A separate list filled from the order's items and handed to the adapter, so the RecyclerView
     * shows exactly the items read in initData.
     */
    private List<OrdersBean.DataEntity.RowsEntity.ItemListEntity> myGoods;
    private MineOrderDetailAdapter mAdapter;
    private String mobile;
    /**
     * Set in initData from the order and address numbers by string concatenation, then sent as
     * request fields by payOrder.
     */
    private String orderId;
    /**
     * Stays null when the order carried no address, because initData only assigns it inside the
     * null check.
     */
    private String addressrId;
    /**
     * Read once in initData; payOrder writes it back to MyAppli and onKeyDown uses it to choose
     * the back target.
     */
    private String orderFrom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_order_coustom_info);
        initView();

    }

    /**
     * initData has to run after every findViewById here, because it writes text and visibility
     * into these views straight away.
     */
    private void initView() {
        mBack = (ImageView) findViewById(R.id.sr_order_back_tv);
        name = (TextView) findViewById(R.id.sr_order_name);
        telephone = (TextView) findViewById(R.id.sr_order_telephone);
        orderAddress = (TextView) findViewById(R.id.sr_order_address11_tv);
        jieSuan = (TextView) findViewById(R.id.sr_jie_suan_tv);
        zongJi = (TextView) findViewById(R.id.sr_zong_ji_tv);
        TextView mZongJian = (TextView) findViewById(R.id.zong_jian_shu_tv);
        mJianShu = (TextView) findViewById(R.id.sr_zong_jian_shu_tv);
        mZongJINe = (TextView) findViewById(R.id.sr_shang_pin_zong_shu_tv);
        mRecyclerView = (RecyclerView) findViewById(R.id.sr_order_rl);
        vouncherLL = (LinearLayout) findViewById(R.id.sr_show_use_vouncher_ll);
        usedVouecher = (TextView) findViewById(R.id.sr_used_vouncher_tv);
        usedVouecher1 = (TextView) findViewById(R.id.sr_used_vouncher1_tv);
        initData();
        // The on-screen back arrow always returns to ShopCartActivity, whatever orderFrom holds;
        // only the hardware back key looks at the source.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SureCoustomOrderInfoActivity.this, ShopCartActivity.class);
                startActivity(intent);
                finish();
            }
        });
        jieSuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOrder();
            }
        });

    }

    private void initData() {
        MyAppli appli = (MyAppli) getApplication();
        orderFrom = appli.getOrderSrouce();
        // The order is dereferenced with no null check, so the application must already hold a
        // settlement order when this screen opens.
        OrdersBean.DataEntity.RowsEntity order = appli.getmJieSuanOrder();
        AddressBean.TdAddress mtdAddress = order.getAddress();
        List<OrdersBean.DataEntity.RowsEntity.ItemListEntity> itemList = order.getItemList();
        // Without an address the name, phone and address views keep their layout defaults.
        if (mtdAddress != null) {
            addressrId = (mtdAddress.getAddressId()) + "";
            name.setText(mtdAddress.getRealname());
            telephone.setText(mtdAddress.getMobile());
            orderAddress.setText("收货地址：" + mtdAddress.getProvince() + mtdAddress.getCity() + mtdAddress.getTown() + mtdAddress.getStreet());
        }
        double voucherPrice = order.getVoucherPrice();
        // The voucher rows are shown only for a positive discount. A value of zero or below hides
        // both text views.
        if (voucherPrice > 0) {
            usedVouecher.setText("满"+order.getVoucherDesc() + "减" + order.getVoucherPrice());
            usedVouecher1.setText("-￥" +voucherPrice);
        } else {//不显示优惠卷信息
            usedVouecher.setVisibility(View.GONE);
            usedVouecher1.setVisibility(View.GONE);
        }
        orderId = order.getOrderId() + "";
        // The pattern gives exactly two decimals and at least one integer digit, so 12.5 becomes
        // "12.50" and 0.456 becomes "0.46".
        DecimalFormat df = new DecimalFormat("#0.00");
        String format = df.format(order.getOrderAmount());
        mZongJINe.setText("商品总额:￥" + format);
        String source = mZongJINe.getText().toString();
        SpannableString spanString = new SpannableString(source);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.app_red));
        // Index 5 is the ￥ sign in "商品总额:￥", so the red colour covers the currency sign and the
        // amount but not the label.
        spanString.setSpan(span, 5, source.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mZongJINe.setText(spanString);
        int jianshu = 0;
        // The count adds each item's quantity rather than counting rows. Items with quantities 2
        // and 3 show "共5件".
        for (int i = 0; i < itemList.size(); i++) {
            jianshu += itemList.get(i).getNum();
        }
        mJianShu.setText("共" + jianshu + "件");
        zongJi.setText("合计:￥" + df.format(order.getOrderAmount()));
        String source1 = zongJi.getText().toString();
        SpannableString spanString1 = new SpannableString(source1);
        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.app_red));
        // Here the label "合计:" is three characters, so the red span begins at index 3, the ￥ sign.
        spanString1.setSpan(span1, 3, source1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        zongJi.setText(spanString1);
        myGoods = new ArrayList<>();
        myGoods.addAll(order.getItemList());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new MineOrderDetailAdapter(this, myGoods);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The loading dialog is dismissed in every callback. The request carries the user's mobile,
     * orderId and addressrId, and the map goes through Tool.signData before being posted.
     */
    private void payOrder() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        PreferenceManager instance = PreferenceManager.getInstance();
        mobile = instance.getUserMobile();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        map.put("orderId", orderId);
        map.put("addressId", addressrId);
        final Map<String, Object> keyValue = Tool.signData(map);
        Log.i("card", "orderId:" + orderId + "addressrId :" + addressrId);
        Xutils.Post(Constant.Url.PAY_ORDER, keyValue, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("card", "调用支付按钮返回订单结果:" + result);
                dialog.dismiss();
                TypeToken<ApiResult<OrdersBean.DataEntity.RowsEntity>> myData = new TypeToken<ApiResult<OrdersBean.DataEntity.RowsEntity>>() {
                };
                ApiResult<OrdersBean.DataEntity.RowsEntity> orderResult = AACom.getGson().fromJson(result, myData.getType());
                // Only code 1 counts as success. The returned order becomes the application's pay
                // order, and orderFrom is saved again so the payment screen keeps the same source.
                if (orderResult.getCode() == 1) {
                    OrdersBean.DataEntity.RowsEntity data = orderResult.getData();
                    MyAppli appli = (MyAppli) getApplication();
                    appli.setPayOrder(data);
                    appli.setOrderSrouce(orderFrom);//保存当前订单来源
                    Intent intent = new Intent();
                    intent.setClass(SureCoustomOrderInfoActivity.this, PayOrderActivity.class);
                    startActivity(intent);
                    finish();
                }
                // The server message is toasted on every successful response, both after a
                // successful hand-off to PayOrderActivity and when the code is not 1.
                AAToast.toastShow(SureCoustomOrderInfoActivity.this, orderResult.getMsg());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Source index 0 goes back to ShopCartActivity and index 2 goes to MineCustomActivity. Any
        // other value, including a null orderFrom, goes to MineAllOrderActivity, because equals is
        // called on the constant.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            if (Constant.IntentName.ORDER_SROUCE[0].equals(orderFrom)) {//来自购物车
                intent.setClass(this, ShopCartActivity.class);
            } else if (Constant.IntentName.ORDER_SROUCE[2].equals(orderFrom)) {//来自个人订制
                intent.setClass(this, MineCustomActivity.class);
            } else {//来自全部订单
                intent.setClass(this, MineAllOrderActivity.class);
            }
            startActivity(intent);
            finish();
        }
        return false;
    }
}

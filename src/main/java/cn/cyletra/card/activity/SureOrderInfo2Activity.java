/*
 * Shows an unpaid order and lets the user pay for it, cancel it or contact the seller. initView
 * reads the order source and the order from the MyAppli application object, fills the views and
 * keeps the order and address ids in fields. payOrder posts those ids, signed, to the pay
 * endpoint, stores the returned order in MyAppli and opens PayOrderActivity. Cancelling opens a
 * confirm dialog; on confirm, cancleMineOrder posts to the cancel endpoint and hands the order to
 * SureOrderDeleteActivity through MyAppli. The dialogs are kept in fields so the request callbacks
 * can dismiss them.
 */
package cn.cyletra.card.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待付款订单详情
 *
 * 待付款：联系卖家，取消订单，取消订单展示dialog,去支付：将订单id和收货地址id传递给服务器返回购买order数据，
 * 将数据保存到全局变量中，跳转到支付界面。
 */
public class SureOrderInfo2Activity extends BaseActivity {

    /**
     * These views are looked up once in initView and filled from the order held by MyAppli; the
     * three wait_pay_* views act as the contact, cancel and pay buttons.
     */
    private ImageView order_info_back2_tv;
    private TextView ding_dan_bian_hao2_tv;
    private TextView xia_dan_shi_jian2_tv;
    private TextView shou_huo_ren2_tv;
    private TextView shou_ji_hao2_tv;
    private TextView default_address2_tv;
    private RecyclerView mRecyclerView;
    private TextView order_toatal_count2_tv;
    private TextView sahng_pin_zong_jia2_tv;
    private TextView you_hui_quan2_tv;
    private TextView you_hui_quan_p2_tv;
    private TextView pei_song_info2_tv;
    private TextView wait_pay_order_connect2_tv;
    private TextView wait_pay_cancle_order2_tv;
    private TextView wait_pay_order2_pay;

    private LinearLayout you_yui_quan2_ll;//优惠劵布局，没有优惠劵时设置为gone.
    /**
     * Supplies the user's mobile to payOrder; deleteOrder and cancleMineOrder fetch their own
     * local reference instead.
     */
    private PreferenceManager instance;

    /**
     * Read from MyAppli in initView and written back before PayOrderActivity opens, so the next
     * screen sees the same source.
     */
    private String orderFormWhere;
    /**
     * String form of the order id, filled in initView and stays null when MyAppli holds no order.
     */
    private String orderId;
    /**
     * Set only when the order has an address; otherwise it stays null and payOrder puts that null
     * into its request map.
     */
    private String addressrId;
    /**
     * Held as fields rather than locals so the network callbacks, which run after the creating
     * method returns, can dismiss them.
     */
    private Dialog detelteDilog;
    private Dialog cancelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_order_info2);
        // initView must run after setContentView because every findViewById call depends on the
        // inflated layout.
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same route as the back icon: open the order list and close this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(SureOrderInfo2Activity.this, MineAllOrderActivity.class);
            startActivity(intent);
            finish();
        }
        // Returns false for every key, back included, so the key event is never reported as
        // consumed.
        return false;
    }

    private void initView() {
        instance = PreferenceManager.getInstance();
        order_info_back2_tv = (ImageView) findViewById(R.id.order_info_back2_tv);
        order_info_back2_tv = (ImageView) findViewById(R.id.order_info_back2_tv);
        ding_dan_bian_hao2_tv = (TextView) findViewById(R.id.ding_dan_bian_hao2_tv);
        xia_dan_shi_jian2_tv = (TextView) findViewById(R.id.xia_dan_shi_jian2_tv);
        shou_huo_ren2_tv = (TextView) findViewById(R.id.shou_huo_ren2_tv);
        shou_ji_hao2_tv = (TextView) findViewById(R.id.shou_ji_hao2_tv);
        default_address2_tv = (TextView) findViewById(R.id.default_address2_tv);
        mRecyclerView = (RecyclerView) findViewById(R.id.order_info2_rv);
        order_toatal_count2_tv = (TextView) findViewById(R.id.order_toatal_count2_tv);
        sahng_pin_zong_jia2_tv = (TextView) findViewById(R.id.sahng_pin_zong_jia2_tv);
        you_hui_quan2_tv = (TextView) findViewById(R.id.you_hui_quan2_tv);
        you_yui_quan2_ll = (LinearLayout) findViewById(R.id.you_yui_quan2_ll);
        you_hui_quan_p2_tv = (TextView) findViewById(R.id.you_hui_quan_p2_tv);
        pei_song_info2_tv = (TextView) findViewById(R.id.pei_song_info2_tv);
        wait_pay_order_connect2_tv = (TextView) findViewById(R.id.wait_pay_order_connect2_tv);
        wait_pay_cancle_order2_tv = (TextView) findViewById(R.id.wait_pay_cancle_order2_tv);
        wait_pay_order2_pay = (TextView) findViewById(R.id.wait_pay_order2_pay);

        // The application object carries order data between screens, so this activity needs no
        // Intent extras.
        MyAppli appli = (MyAppli) getApplication();
        orderFormWhere = appli.getOrderSrouce();
        // Final so the click listeners below can read it; when it is null the views keep their
        // layout defaults, but the listeners are still attached.
        final OrdersBean.DataEntity.RowsEntity payOrder = appli.getmJieSuanOrder();
        if (payOrder != null) {
            ding_dan_bian_hao2_tv.setText("订单编号：" + payOrder.getOrderSn());//订单编号
            xia_dan_shi_jian2_tv.setText("下单时间：" + payOrder.getCreateTime());

            AddressBean.TdAddress address = payOrder.getAddress();//收货信息
            if (address != null) {
                // Kept as a string for the pay request.
                addressrId = String.valueOf(address.getAddressId());
                shou_huo_ren2_tv.setText("收货人：" + address.getRealname());
                shou_ji_hao2_tv.setText(address.getMobile());//"手机号"
                default_address2_tv.setText("收货地址：" + address.getProvince() + address.getCity() +
                        address.getTown() + address.getStreet());
            }

            // Captured here so payOrder can send it without reading MyAppli again.
            orderId = String.valueOf(payOrder.getOrderId());
//        商品展示
            List<OrdersBean.DataEntity.RowsEntity.ItemListEntity> itemList = payOrder.getItemList();
            // The adapter draws one row per item in the order's item list.
            MineOrderDetailAdapter mAdapter = new MineOrderDetailAdapter(this, itemList);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mRecyclerView.setHasFixedSize(true);
            //设置默认动画
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(mAdapter);
            // Sums the quantity of each item, not the number of rows: items with num 2 and 3 give
            // "共5件", and an empty list gives "共0件".
            int jianshu = 0;
            for (int i = 0; i < itemList.size(); i++) {
                jianshu += itemList.get(i).getNum();
            }
            order_toatal_count2_tv.setText("共" + jianshu + "件");//展示产品的总件数,

            sahng_pin_zong_jia2_tv.setText("商品总额:￥" + payOrder.getOrderAmount());
            // Reads the text back so the span can cover the amount part of it.
            String source1 = sahng_pin_zong_jia2_tv.getText().toString();
            SpannableString spanString1 = new SpannableString(source1);
            ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.app_red));
            // Index 5 is the "￥" sign, because "商品总额:" has five characters. For an amount of 99.0
            // the text is "商品总额:￥99.0" with length 10, so characters 5 to 10, "￥99.0", turn red.
            spanString1.setSpan(span1, 5, source1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sahng_pin_zong_jia2_tv.setText(spanString1);


            // The delivery method always shows a fixed "_".
            pei_song_info2_tv.setText("_");//配送方式

            // A voucher price of 10 with description 100 shows "满100减10" and "-￥10"; a price of
            // zero or less hides the whole voucher row.
            if (payOrder.getVoucherPrice() > 0) {
                you_hui_quan2_tv.setText("满" + payOrder.getVoucherDesc() + "减" + payOrder.getVoucherPrice());
                you_hui_quan_p2_tv.setText("-￥" + payOrder.getVoucherPrice());
            } else {
                you_yui_quan2_ll.setVisibility(View.GONE);
            }
        }

//      返回上一层。
        order_info_back2_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                返回上一层
                Intent intent = new Intent();
                // The back icon has the same effect as the back key handled in onKeyDown.
                intent.setClass(SureOrderInfo2Activity.this, MineAllOrderActivity.class);
                startActivity(intent);
                finish();
            }
        });

        /**
         * 1,联系卖家
         * 2，取消订单，弹出Dialog点击确定触发取消订单接口
         */
        wait_pay_order_connect2_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connectSeller();//联系卖家。
            }
        });
        wait_pay_cancle_order2_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an order there is nothing to cancel, so the click does nothing.
                if (payOrder != null) {
                    cancelOrderDilog(payOrder);//取消订单，弹出Dialog点击确定触发取消订单接口
                }
            }
        });
//去支付，使用本地封装的实体类传递数据
        wait_pay_order2_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payOrder();//去支付
            }
        });
    }

    /**
     * 去支付，使用本地封装的实体类传递数据
     */
    private void payOrder() {
        // The loading dialog is dismissed in every callback, so it is closed whichever way the
        // request ends.
        final LoadingDialog dialog = new LoadingDialog(this);
        final String mobile = instance.getUserMobile();

        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("orderId", orderId);
        map.put("addressId", addressrId);

        // The signed map returned here is what gets posted, not the raw map.
        Map<String, Object> keyValue = Tool.signData(map);
        Log.i("card", "orderId:" + orderId + "addressrId :" + addressrId);
        Xutils.Post(Constant.Url.PAY_ORDER, keyValue, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                Log.i("card", "去支付返回数据:" + s);
                dialog.dismiss();
                ApiResult<OrdersBean.DataEntity.RowsEntity> result = AACom.getGson().fromJson(s, new TypeToken<ApiResult<OrdersBean.DataEntity.RowsEntity>>() {
                }.getType());
                // Code 1 means success; only then is the returned order stored and the pay screen
                // opened.
                if (result.getCode() == 1) {
                    OrdersBean.DataEntity.RowsEntity data = result.getData();
//                    使用本地封装的类传递数据.
                    MyAppli appli = (MyAppli) getApplication();
                    // The source and the new order are both set on MyAppli before PayOrderActivity
                    // starts, so that screen can read them.
                    appli.setOrderSrouce(orderFormWhere);
                    appli.setPayOrder(data);

                    Intent intent = new Intent();
                    intent.setClass(SureOrderInfo2Activity.this, PayOrderActivity.class);
                    startActivity(intent);
                    finish();
                }
                // The server message is shown as a toast on success and failure alike.
                AAToast.toastShow(SureOrderInfo2Activity.this, result.getMsg());
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                // Called at the end of the request after the success, error or cancel callback, so
                // this dismiss runs on every path.
                dialog.dismiss();
            }
        });

    }

    private void cancelOrderDilog(final OrdersBean.DataEntity.RowsEntity tdOrder) {
        // The same layout serves the delete dialog; only its message text and confirm action
        // differ.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(SureOrderInfo2Activity.this).inflate(R.layout.sure_shou_huo_dialog, null);
        cancelDialog = new AlertDialog.Builder(SureOrderInfo2Activity.this).create();
        // Not cancelable, so only the two buttons in the custom layout can close it.
        cancelDialog.setCancelable(false);
        cancelDialog.show();
        // The custom layout is set after show() so that it replaces the content AlertDialog
        // installs when it is first shown.
        cancelDialog.getWindow().setContentView(layout);
        TextView order_dialog_tv = (TextView) layout.findViewById(R.id.order_dialog_tv);
        order_dialog_tv.setText("您确定要取消订单吗");
        TextView cancelTV = (TextView) layout.findViewById(R.id.cancel__connect_tv11);
        TextView confrimTV = (TextView) layout.findViewById(R.id.confrim__connect_tv11);

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                }
            }
        });

        confrimTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does not close the dialog here; the callbacks in cancleMineOrder dismiss
                // it when the request ends.
                cancleMineOrder(tdOrder);
            }
        });

    }

    /**
     * Works like cancelOrderDilog, but with the delete message, its dialog stored in detelteDilog,
     * and confirm calling deleteOrder.
     */
    private void deleteOrderDilog(final OrdersBean.DataEntity.RowsEntity tdOrder) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(SureOrderInfo2Activity.this).inflate(R.layout.sure_shou_huo_dialog, null);
        detelteDilog = new AlertDialog.Builder(SureOrderInfo2Activity.this).create();
        detelteDilog.setCancelable(false);
        detelteDilog.show();
        detelteDilog.getWindow().setContentView(layout);
        TextView order_dialog_tv = (TextView) layout.findViewById(R.id.order_dialog_tv);
        order_dialog_tv.setText("您确定要删除订单吗");
        TextView cancelTV = (TextView) layout.findViewById(R.id.cancel__connect_tv11);
        TextView confrimTV = (TextView) layout.findViewById(R.id.confrim__connect_tv11);

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detelteDilog != null && detelteDilog.isShowing()) {
                    detelteDilog.dismiss();
                }
            }
        });

        confrimTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with cancel, the dialog stays open until the delete request's callbacks
                // dismiss it.
                deleteOrder(tdOrder);
            }
        });
    }

    //删除我的订单
    private void deleteOrder(OrdersBean.DataEntity.RowsEntity tdOrder) {
        PreferenceManager instance = PreferenceManager.getInstance();
        final String mobile = instance.getUserMobile();

        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("orderId", String.valueOf(tdOrder.getOrderId()));

        Map<String, Object> keyValue = Tool.signData(map);
        Xutils.Post(Constant.Url.DELETE_ORDER, keyValue, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                // Parsed as a raw ApiResult because only the code and message are read.
                ApiResult apiResult = AACom.getGson().fromJson(s, ApiResult.class);
                // The dialog is dismissed before the toast, whatever the result code.
                if (detelteDilog != null && detelteDilog.isShowing()) {
                    detelteDilog.dismiss();
                }
                AAToast.toastShow(SureOrderInfo2Activity.this, apiResult.getMsg());
                // On success the user goes back to the order list and this screen closes.
                if (apiResult.getCode() == 1) {
                    Intent intent = new Intent(SureOrderInfo2Activity.this, MineAllOrderActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (detelteDilog != null && detelteDilog.isShowing()) {
                    detelteDilog.dismiss();
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                if (detelteDilog != null && detelteDilog.isShowing()) {
                    detelteDilog.dismiss();
                }
            }

            @Override
            public void onFinished() {
                if (detelteDilog != null && detelteDilog.isShowing()) {
                    detelteDilog.dismiss();
                }
            }
        });

    }

    //取消我的订单接口
    private void cancleMineOrder(OrdersBean.DataEntity.RowsEntity tdOrder) {
        PreferenceManager instance = PreferenceManager.getInstance();
        final String mobile = instance.getUserMobile();

        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("orderId", String.valueOf(tdOrder.getOrderId()));

        Map<String, Object> keyValue = Tool.signData(map);
        Xutils.Post(Constant.Url.CANCEL_ORDER, keyValue, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                // Only the code and message of the reply are used, so no data type is given.
                ApiResult apiResult = AACom.getGson().fromJson(s, ApiResult.class);
                AAToast.toastShow(SureOrderInfo2Activity.this, apiResult.getMsg());
                if (apiResult.getCode() == 1) {
                    Intent intent = new Intent();
                    // The cancelled order is stored in MyAppli through setmOrder so
                    // SureOrderDeleteActivity can read it after it starts.
                    intent.setClass(SureOrderInfo2Activity.this, SureOrderDeleteActivity.class);
                    ((MyAppli) getApplication()).setmOrder(tdOrder);
                    startActivity(intent);
                    finish();
                }
                // The dialog is dismissed after any navigation, and onFinished dismisses it again
                // when it is still showing.
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                }
            }

            @Override
            public void onFinished() {
                // Dismisses the cancel dialog when the request ends, so a reply that fails to
                // arrive still closes it.
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                }
            }
        });
    }
}

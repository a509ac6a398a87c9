/*
 * Shows the detail page for a delivered order held on the application object and lets the user
 * confirm receipt. initView binds the stored order's fields, item list, total, shipping code and
 * voucher row, then wires the clicks. The confirm button opens sureShouHuoDilog, whose confirm
 * button calls shouHuo; that sends a signed POST and, when the server returns code 1, switches the
 * status to received and hides the contact and confirm buttons. The consigneeDialog field links
 * the dialog to the request callbacks, which close it on every outcome. Unlike the status part,
 * the voucher row and the listeners are set up even when no order is stored.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xutils.common.Callback;

import cn.cyletra.card.Bean.AddressBean;
import cn.cyletra.card.Bean.ApiResult;
import cn.cyletra.card.Bean.OrdersBean;
import cn.cyletra.card.Bean.Shopping;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.MineOrderDetailAdapter;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */

public class SureOrderInfo4Activity extends BaseActivity {


    private TextView dingdan_zhuan_tai4_tv;
    private ImageView order_info_back4_tv;
    private TextView ding_dan_bian_hao4_tv;
    private TextView xia_dan_shi_jian4_tv;
    private TextView shou_huo_ren4_tv;
    private TextView shou_ji_hao4_tv;
    private TextView default_address4_tv;
    private RecyclerView mRecyclerView;
    private MineOrderDetailAdapter mAdapter;
    private TextView order_toatal_count4_tv;
    private TextView sahng_pin_zong_jia4_tv;
    private TextView pei_song_info4_tv;
    private LinearLayout you_hui_quan4_ll;
    private TextView you_hui_quan4_tv;
    private TextView you_hui_quan4_p_tv;
    private TextView wait_pay_order_connect4_tv;
    private TextView wait_pay_order4_pay;
    /**
     * Set on each call to sureShouHuoDilog and read by the request callbacks in shouHuo to close
     * whichever dialog is current.
     */
    private Dialog consigneeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_order_info4);
        initView();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(SureOrderInfo4Activity.this, MineAllOrderActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }

    private void initView() {

        order_info_back4_tv = (ImageView) findViewById(R.id.order_info_back4_tv);
        dingdan_zhuan_tai4_tv = (TextView) findViewById(R.id.dingdan_zhuan_tai4_tv);
        ding_dan_bian_hao4_tv = (TextView) findViewById(R.id.ding_dan_bian_hao4_tv);
        xia_dan_shi_jian4_tv = (TextView) findViewById(R.id.xia_dan_shi_jian4_tv);
        shou_huo_ren4_tv = (TextView) findViewById(R.id.shou_huo_ren4_tv);
        shou_ji_hao4_tv = (TextView) findViewById(R.id.shou_ji_hao4_tv);
        default_address4_tv = (TextView) findViewById(R.id.default_address4_tv);
        mRecyclerView = (RecyclerView) findViewById(R.id.order_info4_rv);
        order_toatal_count4_tv = (TextView) findViewById(R.id.order_toatal_count4_tv);
        sahng_pin_zong_jia4_tv = (TextView) findViewById(R.id.sahng_pin_zong_jia4_tv);
        you_hui_quan4_ll = (LinearLayout) findViewById(R.id.you_hui_quan4_ll);
        you_hui_quan4_tv = (TextView) findViewById(R.id.you_hui_quan4_tv);
        you_hui_quan4_p_tv = (TextView) findViewById(R.id.you_hui_quan4_p_tv);
        pei_song_info4_tv = (TextView) findViewById(R.id.pei_song_info4_tv);

        wait_pay_order_connect4_tv = (TextView) findViewById(R.id.wait_pay_order_connect4_tv);
        wait_pay_order4_pay = (TextView) findViewById(R.id.wait_pay_order4_pay);


        MyAppli myAppli = (MyAppli) getApplication();
        // final so the confirm-receipt listener can capture it and pass it to the dialog.
        final OrdersBean.DataEntity.RowsEntity tdOrder = myAppli.getPayOrder();
        if (tdOrder != null) {

            // State 5 means received: the label changes and both action buttons are hidden, the
            // same end state a successful shouHuo produces.
            if (tdOrder.getOrderState() == 5) {
                dingdan_zhuan_tai4_tv.setText("已收货");
                wait_pay_order_connect4_tv.setVisibility(View.GONE);
                wait_pay_order4_pay.setVisibility(View.GONE);

            }

            AddressBean.TdAddress addressList = tdOrder.getAddress();
            List<OrdersBean.DataEntity.RowsEntity.ItemListEntity> itemList = tdOrder.getItemList();

            mAdapter = new MineOrderDetailAdapter(SureOrderInfo4Activity.this, itemList);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(SureOrderInfo4Activity.this));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(mAdapter);
            // Total quantity across lines, e.g. num 1 and 4 give 5, shown as 共5件.
            int jianshu = 0;
            for (int i = 0; i < itemList.size(); i++) {
                jianshu += itemList.get(i).getNum();
            }


            ding_dan_bian_hao4_tv.setText("订单编号：" + tdOrder.getOrderSn());
            xia_dan_shi_jian4_tv.setText("下单时间：" + tdOrder.getCreateTime());
            if (addressList != null) {
                shou_huo_ren4_tv.setText("收货人：" + addressList.getRealname());
                shou_ji_hao4_tv.setText(addressList.getMobile());
                default_address4_tv.setText("收货地址：" + addressList.getProvince() + addressList.getCity() + addressList.getTown() + addressList.getStreet());
            }
            order_toatal_count4_tv.setText("共" + jianshu + "件");
            sahng_pin_zong_jia4_tv.setText("商品总额:￥" + tdOrder.getOrderAmount());
            //局部设置使用颜色
            String price = sahng_pin_zong_jia4_tv.getText().toString();
            SpannableString spanString = new SpannableString(price);
            //利用ForegroundColorSpan 改变字段颜色
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.app_red));
            //设置颜色
            spanString.setSpan(span, 6, price.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sahng_pin_zong_jia4_tv.setText(spanString);

            Shopping shopping = tdOrder.getShopping();
            // With no shipping record the delivery line keeps its layout text.
            if (shopping != null) {

                pei_song_info4_tv.setText(shopping.getCode());
            }

        }

        // Checked outside the order block so a missing order also hides the voucher row; a
        // positive price shows, e.g., 满100减10 and -￥10.
        if(tdOrder != null && tdOrder.getVoucherPrice()>0){
            you_hui_quan4_tv.setText("满"+tdOrder.getVoucherDesc()+"减"+tdOrder.getVoucherPrice());
            you_hui_quan4_p_tv.setText("-￥"+tdOrder.getVoucherPrice());
        }else{

            you_hui_quan4_ll.setVisibility(View.GONE);

        }


        order_info_back4_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SureOrderInfo4Activity.this, MineAllOrderActivity.class);
                startActivity(intent);
                finish();


            }
        });


        wait_pay_order_connect4_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Calls the connectSeller method inherited from BaseActivity.
                connectSeller();
            }
        });


        //确认收货
        wait_pay_order4_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the order captured at setup, so the request uses the order that was
                // stored when the screen was built.
                sureShouHuoDilog(tdOrder);
            }
        });


    }


    /**
     * Builds the confirm-receipt dialog from a custom layout; cancel only closes it, while confirm
     * starts the request and leaves the dialog open until a request callback closes it.
     */
    private void sureShouHuoDilog(final OrdersBean.DataEntity.RowsEntity payOrder) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(SureOrderInfo4Activity.this).inflate(R.layout.sure_shou_huo_dialog, null);
        consigneeDialog = new AlertDialog.Builder(SureOrderInfo4Activity.this).create();
        // Back presses and outside taps don't close it, so it ends only through cancel or a
        // request outcome.
        consigneeDialog.setCancelable(false);
        consigneeDialog.show();
        Window window = consigneeDialog.getWindow();
        // The custom view is set after show() because AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        window.setContentView(view);
        //取消
        TextView cancelTV = (TextView) view.findViewById(R.id.cancel__connect_tv11);
        //确定
        TextView confrimTV = (TextView) view.findViewById(R.id.confrim__connect_tv11);

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (consigneeDialog != null && consigneeDialog.isShowing()) {
                    consigneeDialog.dismiss();
                }
            }
        });

        confrimTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shouHuo(payOrder);
            }
        });

    }


    /**
     * Sends the confirm-receipt request for the order, identified by the stored user mobile and
     * the order id sent as a string.
     */
    public void shouHuo(final OrdersBean.DataEntity.RowsEntity payOrder) {

        PreferenceManager preferenceManager = PreferenceManager.getInstance();


        String mobile = preferenceManager.getUserMobile();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("orderId", String.valueOf(payOrder.getOrderId()));
        // Tool.signData turns the two fields into the map actually posted.
        final Map<String, Object> data = Tool.signData(map);

        Xutils.Post(Constant.Url.SURE_GET_GOODS, data, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                // Parses the reply into ApiResult; only its code and msg are used.
                ApiResult receive_result = AACom.getGson().fromJson(result, ApiResult.class);
                int code = receive_result.getCode();

                // Only code 1 updates the screen; any other code leaves it unchanged but still
                // shows the server's message.
                if (code == 1) {

                    dingdan_zhuan_tai4_tv.setText("已收货");

                    wait_pay_order_connect4_tv.setVisibility(View.GONE);
                    wait_pay_order4_pay.setVisibility(View.GONE);

                }

                AAToast.toastShow(SureOrderInfo4Activity.this, receive_result.getMsg());


                // Each callback checks isShowing before dismissing, so when more than one of them
                // runs, only the first closes the dialog.
                if (consigneeDialog != null && consigneeDialog.isShowing()) {
                    consigneeDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (consigneeDialog != null && consigneeDialog.isShowing()) {
                    // On a network error no message is shown; the dialog just closes and the
                    // screen is unchanged.
                    consigneeDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (consigneeDialog != null && consigneeDialog.isShowing()) {
                    consigneeDialog.dismiss();
                }
            }

            @Override
            public void onFinished() {
                // Runs after the other callbacks, and also closes the dialog if they didn't.
                if (consigneeDialog != null && consigneeDialog.isShowing()) {
                    consigneeDialog.dismiss();
                }
            }
        });
    }


}

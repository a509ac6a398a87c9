/*
 * Shows a stored order read-only, with a button that deletes it on the server after a confirmation
 * dialog. onCreate finds the views and takes the order from MyAppli.getmOrder(). initdata fills
 * the order number, time, address, item list, totals and voucher, and attaches the click handlers.
 * The delete button opens deleteOrderDilog, whose confirm button calls deleteOrder. On success
 * deleteOrder hides the order layout and shows the empty-state text. Both the arrow and the
 * hardware back key return to MineAllOrderActivity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyletra.card.Bean.AddressBean;
import cn.cyletra.card.Bean.ApiResult;
import cn.cyletra.card.Bean.OrdersBean;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.MineOrderDetailAdapter;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SureOrderDeleteActivity extends BaseActivity {
    private ImageView order_info_back_de_tv;
    private TextView ding_dan_bian_hao_de_tv;
    private TextView xia_dan_shi_jian_de_tv;
    private TextView shou_huo_ren_de_tv;
    private TextView shou_ji_hao_de_tv;
    private TextView default_address_de_tv;
    private RecyclerView mRecyclerView;
    private TextView order_toatal_count_de_tv;
    private TextView sahng_pin_zong_jia_de_tv;
    private LinearLayout delete_you_hui_quan_ll;
    private TextView you_hui_quan_de_tv;
    private TextView you_hui_quan_de_p_tv;
    private TextView pei_song_info_de_tv;
    private TextView wait_pay_order_de_pay;
    private MineOrderDetailAdapter mAdapter;
    /**
     * Holds the confirmation dialog currently open. Each call to deleteOrderDilog replaces it, and
     * the request callbacks read it to close it.
     */
    private Dialog detelteDilog;
    private LinearLayout shan_chu_ding_dan_ll;
    /**
     * Hidden until a successful delete. The success path then swaps it in for
     * shan_chu_ding_dan_ll.
     */
    private TextView emptyTV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_order_delete);
        order_info_back_de_tv = (ImageView) findViewById(R.id.order_info_back_de_tv);
        ding_dan_bian_hao_de_tv = (TextView) findViewById(R.id.ding_dan_bian_hao_de_tv);
        xia_dan_shi_jian_de_tv = (TextView) findViewById(R.id.xia_dan_shi_jian_de_tv);
        shou_huo_ren_de_tv = (TextView) findViewById(R.id.shou_huo_ren_de_tv);
        shou_ji_hao_de_tv = (TextView) findViewById(R.id.shou_ji_hao_de_tv);
        default_address_de_tv = (TextView) findViewById(R.id.default_address_de_tv);
        mRecyclerView = (RecyclerView) findViewById(R.id.order_info_de_rv);
        order_toatal_count_de_tv = (TextView) findViewById(R.id.order_toatal_count_de_tv);
        sahng_pin_zong_jia_de_tv = (TextView) findViewById(R.id.sahng_pin_zong_jia_de_tv);
        delete_you_hui_quan_ll = (LinearLayout) findViewById(R.id.delete_you_hui_quan_ll);
        you_hui_quan_de_tv = (TextView) findViewById(R.id.you_hui_quan_de_tv);
        you_hui_quan_de_p_tv = (TextView) findViewById(R.id.you_hui_quan_de_p_tv);
        pei_song_info_de_tv = (TextView) findViewById(R.id.pei_song_info_de_tv);
        wait_pay_order_de_pay = (TextView) findViewById(R.id.wait_pay_order_de_pay);
        shan_chu_ding_dan_ll = (LinearLayout) findViewById(R.id.shan_chu_ding_dan_ll);
        emptyTV = (TextView) findViewById(R.id.delete_order_shu_ju_tv);
        // When the application holds no order, initdata is skipped. The views stay unfilled and
        // neither the arrow nor the delete button gets a click handler; the hardware back key
        // still works.
        MyAppli appli= (MyAppli) getApplication();
           final OrdersBean.DataEntity.RowsEntity payOrder= appli.getmOrder();
          if(payOrder!=null){
              initdata(payOrder);
          }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Every back key press returns to the full order list, unlike the confirmation screen,
        // which picks its target from the order source.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(this, MineAllOrderActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }

    /**
     * Takes the order as a final parameter so the delete button's listener can pass the same
     * object on to deleteOrderDilog.
     */
    private void initdata(final OrdersBean.DataEntity.RowsEntity payOrder) {
        AddressBean.TdAddress address = payOrder.getAddress();
        List<OrdersBean.DataEntity.RowsEntity.ItemListEntity> itemList = payOrder.getItemList();
       int jianshu=0;
        // Adds up each item's quantity. Rows with quantities 1 and 4 show "共5件".
        for (int i = 0; i <itemList.size() ; i++) {
             jianshu+=itemList.get(i).getNum();
        }
        mAdapter = new MineOrderDetailAdapter(SureOrderDeleteActivity.this, itemList);
        ding_dan_bian_hao_de_tv.setText("订单编号：" + payOrder.getOrderSn());
        xia_dan_shi_jian_de_tv.setText("下单时间：" + payOrder.getCreateTime());
        // Without an address the recipient, phone and address views keep their layout defaults.
        if(address!=null){
            shou_huo_ren_de_tv.setText("收货人：" + address.getRealname());
            shou_ji_hao_de_tv.setText(address.getMobile());
            default_address_de_tv.setText("收货地址：" + address.getProvince() + address.getCity() + address.getTown() + address.getStreet());
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(SureOrderDeleteActivity.this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        order_toatal_count_de_tv.setText("共" + jianshu + "件");
        // The amount is joined unformatted, so a total of 12.5 shows as "12.5", not "12.50".
        sahng_pin_zong_jia_de_tv.setText("商品总额:￥" + payOrder.getOrderAmount());
        String source1 = sahng_pin_zong_jia_de_tv.getText().toString();
        SpannableString spanString1 = new SpannableString(source1);
        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.app_red));
        // Index 5 is the ￥ after "商品总额:", so the red span covers the currency sign and the amount.
        spanString1.setSpan(span1, 5, source1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sahng_pin_zong_jia_de_tv.setText(spanString1);
        // A voucher price of zero or below hides the whole voucher row layout, not just its text
        // views.
        if(payOrder.getVoucherPrice()>0){
            you_hui_quan_de_tv.setText("满减"+payOrder.getVoucherPrice());
            you_hui_quan_de_p_tv.setText("-￥"+payOrder.getVoucherPrice());
        }else{
           delete_you_hui_quan_ll.setVisibility(View.GONE);
        }

        pei_song_info_de_tv.setText("配送信息");
        order_info_back_de_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SureOrderDeleteActivity.this, MineAllOrderActivity.class));
                finish();
            }
        });
        wait_pay_order_de_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            deleteOrderDilog(payOrder);
            }
        });

    }
    /**
     * Builds a non-cancelable dialog, so the back key and outside taps do not close it. Only the
     * cancel button or the end of the delete request dismisses it.
     */
    private void deleteOrderDilog(final OrdersBean.DataEntity.RowsEntity tdOrder) {
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(SureOrderDeleteActivity.this).inflate(R.layout.sure_shou_huo_dialog, null);
        detelteDilog = new AlertDialog.Builder(SureOrderDeleteActivity.this).create();
        detelteDilog.setCancelable(false);
        detelteDilog.show();
        // The custom layout is set after show(), because an AlertDialog builds its window content
        // when shown and would otherwise replace this view.
        detelteDilog.getWindow().setContentView(inflate);
        TextView dialogTV = (TextView) inflate.findViewById(R.id.order_dialog_tv);
        dialogTV.setText("您确定要删除订单吗");
        TextView cancelTV = (TextView) inflate.findViewById(R.id.cancel__connect_tv11);
        TextView confrimTV = (TextView) inflate.findViewById(R.id.confrim__connect_tv11);
        //点击取消按钮，关闭对话框
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detelteDilog != null && detelteDilog.isShowing()) {
                    detelteDilog.dismiss();
                }
            }
        });
        confrimTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open while the request runs. The deleteOrder callbacks close
                // it.
                deleteOrder(tdOrder);
            }
        });

    }

    /**
     * Posts the user's mobile and the order id, run through Tool.signData, to the delete endpoint.
     * The response is parsed as a raw ApiResult, since only its code and message are read.
     */
    private void deleteOrder(OrdersBean.DataEntity.RowsEntity tdOrder) {
        PreferenceManager instance = PreferenceManager.getInstance();
        String mobile = instance.getUserMobile();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        map.put("orderId", tdOrder.getOrderId() + "");
        Map<String, Object> keyValue = Tool.signData(map);
        Xutils.Post(Constant.Url.DELETE_ORDER, keyValue, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ApiResult apiResult = AACom.getGson().fromJson(result, ApiResult.class);
                // The server message is toasted before the code is checked, so success and failure
                // messages both reach the user.
                AAToast.toastShow(SureOrderDeleteActivity.this, apiResult.getMsg());
                // Only code 1 counts as a completed delete. Any other code leaves the order layout
                // visible.
                if (apiResult.getCode() == 1) {
                    shan_chu_ding_dan_ll.setVisibility(View.GONE);//隐藏订单有数据的tab
                    emptyTV.setVisibility(View.VISIBLE);//显示无数据TV
                }
                // Every callback closes the dialog behind a null and isShowing check, so a dialog
                // already dismissed by an earlier callback is not dismissed again.
                if (null != detelteDilog && detelteDilog.isShowing()) {
                    detelteDilog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (null != detelteDilog && detelteDilog.isShowing()) {
                    detelteDilog.dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (null != detelteDilog && detelteDilog.isShowing()) {
                    detelteDilog.dismiss();
                }
            }

            @Override
            public void onFinished() {
                if (null != detelteDilog && detelteDilog.isShowing()) {
                    detelteDilog.dismiss();
                }
            }
        });
    }
}

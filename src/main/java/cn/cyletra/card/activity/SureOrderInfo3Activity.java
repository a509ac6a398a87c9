/*
 * Shows a read-only detail page for the order held by the application object
 * (MyAppli.getPayOrder()). It fills in production status, order number, time, consignee, item
 * list, item count, total and voucher row. onCreate sets the layout, then initView binds every
 * view and wires the clicks in one pass. If no order is stored, the views keep their layout
 * defaults and no click listener is attached. The back key and the back image both reopen
 * MineAllOrderActivity and finish this screen, so leaving never simply drops back to the previous
 * screen.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyletra.card.Bean.AddressBean;
import cn.cyletra.card.Bean.OrdersBean;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.MineOrderDetailAdapter;

import java.util.List;

/**
 * 订单详情
 */

public class SureOrderInfo3Activity extends BaseActivity {


    private TextView dingdan_zhuan_tai3_tv;
    private ImageView order_info_back3_tv;
    private TextView ding_dan_bian_hao3_tv;
    private TextView xia_dan_shi_jian3_tv;
    private TextView shou_huo_ren3_tv;
    private TextView shou_ji_hao3_tv;
    private TextView default_address3_tv;
    private RecyclerView mRecyclerView;
    private MineOrderDetailAdapter mAdapter;
    private TextView order_toatal_count3_tv;
    private TextView sahng_pin_zong_jia3_tv;
    private TextView you_hui_quan3_tv;
    private LinearLayout you_hui_quan_bj_rl;
    private TextView pei_song_info3_tv;
    private TextView wait_pay_order3_pay;
    private TextView you_hui_quan3_p_tv;
    /**
     * Link to the contract screen; hidden when the order is already in production (itemState 2).
     */
    private TextView downContract;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_oreder_info3);
        // The views are filled only here, so later changes to the stored order show only once the
        // activity is created again.
        initView();
    }


    /**
     * Back opens the order list instead of returning to the previous screen. Every key, back
     * included, returns false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(SureOrderInfo3Activity.this, MineAllOrderActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }

    private void initView() {

        dingdan_zhuan_tai3_tv = (TextView) findViewById(R.id.dingdan_zhuan_tai3_tv);
        order_info_back3_tv = (ImageView) findViewById(R.id.order_info_back3_tv);
        ding_dan_bian_hao3_tv = (TextView) findViewById(R.id.ding_dan_bian_hao3_tv);
        xia_dan_shi_jian3_tv = (TextView) findViewById(R.id.xia_dan_shi_jian3_tv);
        shou_huo_ren3_tv = (TextView) findViewById(R.id.shou_huo_ren3_tv);
        shou_ji_hao3_tv = (TextView) findViewById(R.id.shou_ji_hao3_tv);
        default_address3_tv = (TextView) findViewById(R.id.default_address3_tv);
        mRecyclerView = (RecyclerView) findViewById(R.id.order_info3_rv);
        order_toatal_count3_tv = (TextView) findViewById(R.id.order_toatal_count3_tv);
        sahng_pin_zong_jia3_tv = (TextView) findViewById(R.id.sahng_pin_zong_jia3_tv);
        you_hui_quan3_tv = (TextView) findViewById(R.id.you_hui_quan3_tv);
        you_hui_quan3_p_tv = (TextView) findViewById(R.id.you_hui_quan3_p_tv);
        you_hui_quan_bj_rl = (LinearLayout) findViewById(R.id.you_hui_quan_bj_rl);

        pei_song_info3_tv = (TextView) findViewById(R.id.pei_song_info3_tv);

        wait_pay_order3_pay = (TextView) findViewById(R.id.wait_pay_order3_pay);
        downContract = (TextView) findViewById(R.id.down_contract_tv);

        MyAppli myAppli = (MyAppli) getApplication();
        // The order is shared through the Application object rather than the Intent, so the screen
        // that opens this one must store it there first.
        OrdersBean.DataEntity.RowsEntity tdOrder = myAppli.getPayOrder();
        // With no stored order the listeners below are never set, so the back image, pay and
        // contract views do nothing.
        if (tdOrder != null) {

            int itemState = tdOrder.getItemState();//订单状态:1未制作 2:制作中

            // Only states 1 and 2 set a label; any other value leaves the status text from the
            // layout.
            if (itemState == 1) {
                dingdan_zhuan_tai3_tv.setText("未制作");
            }
            if (itemState == 2) {
                dingdan_zhuan_tai3_tv.setText("制作中");
                downContract.setVisibility(View.GONE);
            }

            AddressBean.TdAddress addressList = tdOrder.getAddress();
            List<OrdersBean.DataEntity.RowsEntity.ItemListEntity> itemList = tdOrder.getItemList();
            // Adds up the quantities of all lines, e.g. lines with num 2 and 3 give 5, shown below
            // as 共5件.
            int jianshu = 0;
            for (int i = 0; i < itemList.size(); i++) {
                jianshu += itemList.get(i).getNum();
            }
            mAdapter = new MineOrderDetailAdapter(SureOrderInfo3Activity.this, itemList);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(SureOrderInfo3Activity.this));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(mAdapter);

            ding_dan_bian_hao3_tv.setText("订单编号：" + tdOrder.getOrderSn());
            xia_dan_shi_jian3_tv.setText("下单时间：" + tdOrder.getCreateTime());

            // With no address, the consignee, phone and address views keep their layout text.
            if (addressList != null) {

                shou_huo_ren3_tv.setText("收货人：" + addressList.getRealname());
                shou_ji_hao3_tv.setText(addressList.getMobile());
                // The parts are joined with no separator, so the address reads as one run of text.
                default_address3_tv.setText("收货地址：" + addressList.getProvince() + addressList.getCity() + addressList.getTown() + addressList.getStreet());
            }
            order_toatal_count3_tv.setText("共" + jianshu + "件");
            sahng_pin_zong_jia3_tv.setText("商品总额:￥" + tdOrder.getOrderAmount());
            //局部设置使用颜色
            String price = sahng_pin_zong_jia3_tv.getText().toString();
            SpannableString spanString = new SpannableString(price);
            //利用ForegroundColorSpan 改变字段颜色
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.app_red));
            //设置颜色
            spanString.setSpan(span, 5, price.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sahng_pin_zong_jia3_tv.setText(spanString);
            // A voucher price of zero or less hides the whole voucher row. Otherwise the row shows
            // the threshold and discount, e.g. desc 100 and price 10 give 满100减10 and -￥10.
            if(tdOrder.getVoucherPrice()>0){
                you_hui_quan3_tv.setText("满"+tdOrder.getVoucherDesc()+"减"+tdOrder.getVoucherPrice());
                you_hui_quan3_p_tv.setText("-￥"+tdOrder.getVoucherPrice());
            }else{

                you_hui_quan_bj_rl.setVisibility(View.GONE);

            }

            // The delivery line always shows a fixed "_" on this screen.
            pei_song_info3_tv.setText("_");



            order_info_back3_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(SureOrderInfo3Activity.this, MineAllOrderActivity.class);
                    startActivity(intent);
                    finish();


                }
            });


            wait_pay_order3_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Calls the connectSeller method inherited from BaseActivity.
                    connectSeller();
                }
            });
            downContract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent();
                    intent.setClass(SureOrderInfo3Activity.this, DownContractActivity.class);
                    startActivity(intent);
                    // Finishing here means returning from the contract screen does not come back
                    // to this page.
                    finish();
                }
            });

        }
    }


}

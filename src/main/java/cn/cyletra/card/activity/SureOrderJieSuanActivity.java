/*
 * Shows an order awaiting checkout and lets the user pick a delivery address and a voucher, then
 * settle, cancel or delete the order. onCreate takes the order and its source from the application
 * object, and any chosen address and voucher from the intent. It then fills the views, starts the
 * default-address lookup and applies the voucher. The chosen address id and voucher id are kept in
 * addressrId and voucherId, which accountOrder sends with the order id; on success the returned
 * order goes to the next screen through the application object. Picking an address or voucher,
 * going back, settling and deleting each start another screen and finish this one, so each chooser
 * is handed the other selection as an intent extra.
 */
package cn.cyletra.card.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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
import cn.cyletra.card.Bean.OrdersBean.DataEntity;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SureOrderJieSuanActivity extends BaseActivity {
    private ImageView order_info_back2_tv;
    private TextView default_address0_tv;
    private TextView mo_ren_dizhi_tv;
    private TextView ding_dan_bian_hao2_tv;
    private TextView xia_dan_shi_jian2_tv;
    private TextView shou_huo_ren2_tv;
    private TextView shou_ji_hao2_tv;
    private RecyclerView mRecyclerView;
    private TextView order_toatal_count2_tv;
    private TextView sahng_pin_zong_jia2_tv;
    private TextView youHuiQuanTV;
    private TextView pei_song_info2_tv;
    private TextView wait_pay_order_connect2_tv;
    private TextView wait_pay_cancle_order2_tv;
    private TextView wait_pay_order0_pay;
    /**
     * Order source read from the application in onCreate and written back to it in accountOrder
     * just before the next screen opens.
     */
    private String orderFormWhere;
    /**
     * Address handed in through the intent; when non-null it takes priority over the stored
     * default for both the display and the checkout request.
     */
    private AddressBean.TdAddress mTdAddress;
    /**
     * Voucher handed in through the intent; null means none was chosen, and selectVouncher then
     * leaves the voucher views as laid out.
     */
    private TdVoucherBean.TdVoucher tdVoucher;
    private TextView man_jian_jin_e_tv;
    private TextView you_hui_jin_e_tv;
    private LinearLayout jie_suan_you_hui_quan_ll;
    /**
     * Sent as voucherId at checkout; stays null unless selectVouncher found a voucher.
     */
    private String voucherId;
    private PreferenceManager instance;
    private String orderId;
    /**
     * Sent as addressId at checkout; written either by the delayed runnable for a passed-in
     * address or by the lookup's matching default entry, and still null if neither has run when
     * checkout is tapped.
     */
    private String addressrId;
    /**
     * Both dialogs are held in fields so the request callbacks, which run later, can close them.
     */
    private Dialog cancelDialog;
    private Dialog detelteDilog;
    /**
     * Goods amount of the order, handed to the voucher chooser as jine; it comes from
     * getGoodsAmount, while the displayed total uses getOrderAmount.
     */
    private double toatalPriceLimt;
    private boolean addressRetried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_order_info);
        Intent intent = getIntent();
        mTdAddress = (AddressBean.TdAddress) intent.getSerializableExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA);
        tdVoucher = (TdVoucherBean.TdVoucher) intent.getSerializableExtra(Constant.IntentName.VOUCHER_BEAN);
        // The order and its source are read from the application object rather than the intent, so
        // they must be stored there before this screen starts.
        MyAppli appli= (MyAppli) getApplication();
        orderFormWhere = appli.getOrderSrouce();
        DataEntity.RowsEntity order = appli.getmOrder();
        instance = PreferenceManager.getInstance();
        // Views must be bound first, because initview, selectAddrdress and selectVouncher all
        // write to them.
        findViewByID();
        // With a null order nothing is filled and no click handler is attached, because
        // onclickEvent is only called from inside initview.
        initview(order);
        selectAddrdress();
        selectVouncher();

    }

    private void initview(DataEntity.RowsEntity order) {
        if (order != null) {
            toatalPriceLimt = order.getGoodsAmount();
            // Kept as a string because it goes straight into the checkout map.
            orderId = String.valueOf(order.getOrderId());
            List<DataEntity.RowsEntity.ItemListEntity> itemList = order.getItemList();
            MineOrderDetailAdapter mAdapter = new MineOrderDetailAdapter(this, itemList);

            // Counts pieces, not lines: two items with num 2 and 3 display as 共5件.
            int jianshu = 0;
            for (int i = 0; i < itemList.size(); i++) {
                jianshu += itemList.get(i).getNum();
            }

            ding_dan_bian_hao2_tv.setText("订单编号：" + order.getOrderSn());
            xia_dan_shi_jian2_tv.setText("下单时间：" + order.getCreateTime());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(mAdapter);
            order_toatal_count2_tv.setText("共" + jianshu + "件");
            sahng_pin_zong_jia2_tv.setText("商品总金额:￥" + order.getOrderAmount());
            pei_song_info2_tv.setText("_");

            // The text is read back after the setText above, so the span covers exactly what is
            // shown.
            String source1 = sahng_pin_zong_jia2_tv.getText().toString();
            SpannableString spanString1 = new SpannableString(source1);
            // Index 6 is the ￥ sign after the five characters of 商品总金额 and the colon, so for
            // 商品总金额:￥25.0 the red colour covers ￥25.0.
            spanString1.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.app_red)), 6, source1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            sahng_pin_zong_jia2_tv.setText(spanString1);
            onclickEvent(order);

        }


    }

    private void onclickEvent(final DataEntity.RowsEntity order) {
        //联系卖家
        wait_pay_order_connect2_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                connectSeller();
            }
        });
        //取消订单
        wait_pay_cancle_order2_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelOrderDilog(order);
            }
        });
        //去支付/删除
        wait_pay_order0_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One button both pays and deletes: after a successful cancel, cancleMineOrder
                // relabels it 删除订单, and this text check then routes the click to the delete dialog
                // instead of checkout.
                String payOrDelete = wait_pay_order0_pay.getText().toString().trim();
                if ("删除订单".equals(payOrDelete)) {
                    deleteOrderDilog(order);
                } else {
                    accountOrder();

                }
            }
        });

        youHuiQuanTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen finishes after starting the chooser, so the current address travels
                // in the extras along with the goods amount.
                Intent intent = new Intent();
                if (mTdAddress != null) {
                    intent.putExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA, mTdAddress);
                }
                intent.putExtra("vouncherToOrder", 99);
                   intent.putExtra("jine", toatalPriceLimt);
                intent.setClass(SureOrderJieSuanActivity.this, MineSelectVouncherActivity.class);
                startActivity(intent);
                finish();


            }
        });
        // Same navigation as the voucher text above, attached to the row that is shown once a
        // voucher is applied.
        jie_suan_you_hui_quan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                if (mTdAddress != null) {
                    intent.putExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA, mTdAddress);
                }
                intent.putExtra("vouncherToOrder", 99);
                intent.putExtra("jine", toatalPriceLimt);
                intent.setClass(SureOrderJieSuanActivity.this, MineSelectVouncherActivity.class);
                startActivity(intent);
                finish();
            }
        });
        default_address0_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyAppli appli= (MyAppli) getApplication();
                // Stores the second entry of SURE_OREDR_TO_LOGIN_EXTRA on the application before
                // opening the address list, and the current voucher rides along in the extras
                // since this screen finishes.
                appli.setToGetAddress(Constant.IntentName.SURE_OREDR_TO_LOGIN_EXTRA[1]);
                Intent intent = new Intent();
                if (tdVoucher != null) {
                    intent.putExtra(Constant.IntentName.VOUCHER_BEAN,tdVoucher);
                }
                intent.setClass(SureOrderJieSuanActivity.this,MineAddressActivity.class);
                startActivity(intent);
                finish();
            }
        });
        order_info_back2_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow opens the full order list rather than just finishing, the same as
                // the back key in onKeyDown.
                startActivity(new Intent(SureOrderJieSuanActivity.this,MineAllOrderActivity.class));
                finish();

            }
        });

    }

    /**
     * Posts the signed userId to fetch the user's addresses and fills the receiver fields from the
     * entry whose id matches the stored default.
     */
    public void selectDeafualtAddress() {
        final LoadingDialog dialog=new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        String userId =instance.getUserId();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // Each request in this class passes its plain map through Tool.signData and posts the
        // result, never the raw map.
        Map<String, Object> stringObjectMap = Tool.signData(map);
        Xutils.Post(Constant.Url.SEE_ADDRESS, stringObjectMap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String address) {
                dialog.dismiss();
                // The body is parsed as an AddressBean; only code 1 means the list in data is
                // used.
                AddressBean addressBean = AACom.getGson().fromJson(address, AddressBean.class);
                if (addressBean.getCode()==1) {
                    List<AddressBean.TdAddress> data = addressBean.getData();
                    for (int i = 0; i < data.size(); i++) {
                        AddressBean.TdAddress tdaddress = data.get(i);
                        long addressid=tdaddress.getAddressId();
                        long defaultAddressId = instance.getDefaultAddressId();
                        // Only the entry whose id equals the stored default id fills the fields,
                        // and only when no address was passed in.
                        // If none match, or the list is empty, the fields and addressrId keep
                        // whatever they held.
                        if (mTdAddress == null && addressid ==defaultAddressId) {
                            addressrId=addressid+"";
                            shou_huo_ren2_tv.setText("收货人："+tdaddress.getRealname());
                            shou_ji_hao2_tv.setText(tdaddress.getMobile());;
                            default_address0_tv.setText("收货地址："+tdaddress.getProvince() + tdaddress.getCity() + tdaddress.getTown() + tdaddress.getStreet());
                        }
                    }
                }else if (!addressRetried) {
                    // When the address lookup fails, this goes back once through selectAddrdress, which
                    // issues the same request again. It also reschedules the delayed display of a
                    // passed-in address.
                    addressRetried = true;
                    selectAddrdress();
                }




            }

            // The loading dialog is dismissed on success, error, cancel and finish alike.
            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();

            }
        });
    }





    /**
     * 点击新增或者修改地址得到数据
     */
    private void selectAddrdress() {
        // The lookup answers asynchronously, so the branch below runs before its response arrives.
        selectDeafualtAddress();
        if (mTdAddress != null) {

            // The default badge stays visible only when the passed-in address has the stored
            // default id.
            if (mTdAddress.getAddressId()!=PreferenceManager.getInstance().getDefaultAddressId()){
                mo_ren_dizhi_tv.setVisibility(View.GONE);
            }
            // When an address was passed in, only this delayed runnable writes addressrId and the
            // receiver fields, so the passed-in address is shown and sent at checkout.
            Handler handler = new Handler();
            //延迟200ms后显示传入的地址
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addressrId=mTdAddress.getAddressId()+"";
                    shou_huo_ren2_tv.setText("收货人："+mTdAddress.getRealname());
                    shou_ji_hao2_tv.setText(mTdAddress.getMobile());;
                    default_address0_tv.setText("收货地址："+mTdAddress.getProvince() + mTdAddress.getCity() + mTdAddress.getTown() + mTdAddress.getStreet());

                }
            }, 200);

        }
    }


    /**
     * Applies an intent-supplied voucher: stores its id for checkout, hides the select-voucher
     * text and shows the voucher row with its threshold and discount.
     */
    private void selectVouncher() {
        if (tdVoucher != null) {
            voucherId = tdVoucher.getVoucherId() + "";
            youHuiQuanTV.setVisibility(View.GONE);
            jie_suan_you_hui_quan_ll.setVisibility(View.VISIBLE);
            // Limit and price are concatenated as returned, giving 满 then the limit, 减 then the
            // price, and -￥ then the price.
            man_jian_jin_e_tv.setText("满" + tdVoucher.getLimitAmount() + "减" + tdVoucher.getPrice());
            you_hui_jin_e_tv.setText("-￥" + tdVoucher.getPrice());
        }

    }

    /**
     * Posts mobile, order id, voucher id and address id to settle the order; the ids are whatever
     * the address and voucher steps have stored by the moment the button is tapped.
     */
    private void accountOrder() {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        String mobile = preferenceManager.getUserMobile();
        Map<String, Object> datamap = new HashMap<>();
        datamap.put("mobile", mobile);
        datamap.put("orderId", orderId);
        datamap.put("voucherId", voucherId);
        datamap.put("addressId", addressrId);
        Map<String, Object> data = Tool.signData(datamap);
        Log.i("card","结算参数："+orderId+","+voucherId+","+addressrId);

        Xutils.Post(Constant.Url.ZI_ZHU_SEH_JI_JIE_SUAN, data, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("card","去结算返回数据"+s);
                ApiResult<DataEntity.RowsEntity> apiResult =
                        AACom.getGson().fromJson(s, new TypeToken<ApiResult<DataEntity.RowsEntity>>() {
                        }.getType());

                // On code 1 the settled order and the original source go to the application
                // object, where the next screen reads them, and this screen finishes; the server
                // message is toasted whether or not the code was 1.
                if (apiResult.getCode() == 1) {
                    DataEntity.RowsEntity tdOrder = apiResult.getData();
                    MyAppli appi = (MyAppli) getApplication();
                    appi.setmJieSuanOrder(tdOrder);
                    appi.setOrderSrouce(orderFormWhere);
                    Intent intent = new Intent();
                    intent.setClass(SureOrderJieSuanActivity.this, SureCoustomOrderInfoActivity.class);
                    startActivity(intent);
                    finish();


                }
                AAToast.toastShow(SureOrderJieSuanActivity.this, apiResult.getMsg());


            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds a confirm dialog from sure_shou_huo_dialog that cannot be cancelled, so only its two
     * buttons close it.
     */
    private void cancelOrderDilog(DataEntity.RowsEntity tdOrder) {
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sure_shou_huo_dialog, null);
        cancelDialog = new AlertDialog.Builder(SureOrderJieSuanActivity.this).create();
        cancelDialog.setCancelable(false);
        // show() comes before setContentView on the window, because AlertDialog installs its own
        // layout when first shown and would replace a view set earlier.
        cancelDialog.show();
        cancelDialog.getWindow().setContentView(inflate);
        TextView order_dialog_tv = (TextView) inflate.findViewById(R.id.order_dialog_tv);
        order_dialog_tv.setText("您确定要取消订单吗");
        TextView cancelTV = (TextView) inflate.findViewById(R.id.cancel__connect_tv11);
        TextView confrimTV = (TextView) inflate.findViewById(R.id.confrim__connect_tv11);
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
                // Confirm leaves the dialog open; cancleMineOrder's callbacks dismiss it when the
                // request ends.
                cancleMineOrder(tdOrder);

            }
        });


    }

    /**
     * 取消订单
     * @param tdOrder
     */
    private void cancleMineOrder(DataEntity.RowsEntity tdOrder) {
        // Posts the signed mobile and order id to cancel the order; the message is toasted
        // whatever the code.
        PreferenceManager instance = PreferenceManager.getInstance();
        String mobile = instance.getUserMobile();
        Map<String, Object> keyValueMap = new HashMap<>();
        keyValueMap.put("mobile", mobile);
        keyValueMap.put("orderId", tdOrder.getOrderId()+"");
        Map<String, Object> data = Tool.signData(keyValueMap);
        Xutils.Post(Constant.Url.CANCEL_ORDER, data, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ApiResult apiResult = AACom.getGson().fromJson(s, ApiResult.class);
                AAToast.toastShow(SureOrderJieSuanActivity.this, apiResult.getMsg());
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();

                }
                // On code 1 the contact and cancel buttons disappear and the pay button becomes
                // the delete button, which switches its click path in onclickEvent.
                if (apiResult.getCode() == 1) {
                    wait_pay_order_connect2_tv.setVisibility(View.GONE);
                    wait_pay_cancle_order2_tv.setVisibility(View.GONE);
                    wait_pay_order0_pay.setText("删除订单");


                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The dialog is closed on every outcome; the isShowing check keeps the repeated
                // dismiss calls harmless.
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();

                }
            }

            @Override
            public void onCancelled(CancelledException e) {
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();

                }

            }

            @Override
            public void onFinished() {
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();

                }

            }
        });


    }

    //删除订单dialog
    private void deleteOrderDilog(DataEntity.RowsEntity tdOrder) {
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sure_shou_huo_dialog, null);
        // Same layout as the cancel dialog, with delete text and its own field, so the two dialogs
        // never share state.
        detelteDilog = new AlertDialog.Builder(SureOrderJieSuanActivity.this).create();
        detelteDilog.setCancelable(false);
        detelteDilog.show();
        detelteDilog.getWindow().setContentView(inflate);
        TextView order_dialog_tv = (TextView) inflate.findViewById(R.id.order_dialog_tv);
        order_dialog_tv.setText("您确定要删除订单吗");
        TextView cancelTV = (TextView) inflate.findViewById(R.id.cancel__connect_tv11);
        TextView confrimTV = (TextView) inflate.findViewById(R.id.confrim__connect_tv11);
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
                // Confirm leaves the dialog open; deleteOrder's callbacks dismiss it when the
                // request ends.
                deleteOrder(tdOrder);

            }
        });


    }

    //删除订单
    private void deleteOrder(DataEntity.RowsEntity tdOrder) {
        // Posts the signed mobile and order id to delete the order, mirroring cancleMineOrder.
        PreferenceManager instance = PreferenceManager.getInstance();
        String mobile = instance.getUserMobile();
        Map<String, Object> keyValueMap = new HashMap<>();
        keyValueMap.put("mobile", mobile);
        keyValueMap.put("orderId", tdOrder.getOrderId() + "");
        Map<String, Object> data = Tool.signData(keyValueMap);
        Xutils.Post(Constant.Url.DELETE_ORDER, data, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ApiResult apiResult = AACom.getGson().fromJson(s, ApiResult.class);
                if (detelteDilog != null && detelteDilog.isShowing()) {
                    detelteDilog.dismiss();

                }
                AAToast.toastShow(SureOrderJieSuanActivity.this, apiResult.getMsg());
                // On code 1 this screen is replaced by the order list; on any other code the
                // dialog closes and only the message is shown.
                if (apiResult.getCode() == 1) {
                    Intent intent = new Intent(SureOrderJieSuanActivity.this, MineAllOrderActivity.class);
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
            public void onCancelled(CancelledException e) {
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
    /**
     * The back key opens the order list instead of returning to the previous screen, and the
     * method returns false for every key, back included.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent=new Intent();
            intent.setClass(this,MineAllOrderActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }

    /**
     * Several fields named with 2 are bound to ids named with 0, so look up the layout by the id
     * shown here, not by the field name.
     */
    private void findViewByID() {
        order_info_back2_tv = (ImageView) findViewById(R.id.order_info_back2_tv);
        default_address0_tv = (TextView) findViewById(R.id.default_address0_tv);
        mo_ren_dizhi_tv= (TextView) findViewById(R.id.mo_ren_dizhi_tv);
        order_info_back2_tv = (ImageView) findViewById(R.id.order_info_back0_tv);
        ding_dan_bian_hao2_tv = (TextView) findViewById(R.id.ding_dan_bian_hao0_tv);
        xia_dan_shi_jian2_tv = (TextView) findViewById(R.id.xia_dan_shi_jian0_tv);
        shou_huo_ren2_tv = (TextView) findViewById(R.id.shou_huo_ren0_tv);
        shou_ji_hao2_tv = (TextView) findViewById(R.id.shou_ji_hao0_tv);
        mRecyclerView = (RecyclerView) findViewById(R.id.order_info0_rv);
        order_toatal_count2_tv = (TextView) findViewById(R.id.order_toatal_count0_tv);
        sahng_pin_zong_jia2_tv = (TextView) findViewById(R.id.sahng_pin_zong_jia0_tv);
        youHuiQuanTV = (TextView) findViewById(R.id.you_hui_quan_xuan0_tv);
        jie_suan_you_hui_quan_ll = (LinearLayout) findViewById(R.id.jie_suan_you_hui_quan_ll);

        man_jian_jin_e_tv= (TextView) findViewById(R.id.man_jian_jin_e_tv);
        you_hui_jin_e_tv= (TextView) findViewById(R.id.you_hui_jin_e_tv);
        pei_song_info2_tv = (TextView) findViewById(R.id.pei_song_info0_tv);
        wait_pay_order_connect2_tv = (TextView) findViewById(R.id.wait_pay_order_connect0_tv);
        wait_pay_cancle_order2_tv = (TextView) findViewById(R.id.wait_pay_cancle_order0_tv);
        wait_pay_order0_pay = (TextView) findViewById(R.id.wait_pay_order0_pay);

    }
}

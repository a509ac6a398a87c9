/*
 * Lets the user pick a voucher for an order. The screen receives the order's address, a target
 * type and the order amount as extras. showMyVouncher posts the mobile number with status "1" and
 * keeps only vouchers whose limitAmount is at most the amount. Each exit (back icon, "don't use"
 * text, back key or tapped voucher) starts SureCoustomJieSuanOrderActivity when the type is 100
 * and SureOrderJieSuanActivity otherwise, passing the address back. Only a tapped voucher also
 * adds VOUCHER_BEAN.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.xutils.common.Callback;

import cn.cyletra.card.Bean.AddressBean;
import cn.cyletra.card.Bean.TdVoucherBean;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.VoucherAdapter;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择优惠券
 */
public class MineSelectVouncherActivity extends AppCompatActivity {

    private ImageView vouncher_back_iv;

    private RecyclerView mRecyclerView;
    private VoucherAdapter mAdapter;
    /**
     * mData holds only the vouchers that pass the amount filter, and the adapter's positions index
     * into it.
     */
    private List<TdVoucherBean.TdVoucher> mData;
    private TextView emptyIV,unuse_vouncher_tv;
    /**
     * The address is carried through this screen so the order screen gets it back on every exit.
     */
    private AddressBean.TdAddress mtdAddress;
    /**
     * The value 100 selects the custom-order screen; any other value, including the default 0 when
     * the extra is missing, selects SureOrderJieSuanActivity.
     */
    private int vouncherType;
    /**
     * This is the order total from the "jine" extra. With the default 0, only vouchers whose
     * limitAmount is 0 or less qualify.
     */
    private double countAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_select_vouncher);
        initView();
    }


    private void initView() {
        Intent intent = getIntent();
        mtdAddress = (AddressBean.TdAddress) intent.getSerializableExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA);
        vouncherType = intent.getIntExtra("vouncherToOrder", 0);
        countAmount = intent.getDoubleExtra("jine", 0);
        vouncher_back_iv = (ImageView) findViewById(R.id.vouncher_back_iv);
        unuse_vouncher_tv = (TextView) findViewById(R.id.unuse_vouncher_tv);
        mRecyclerView = (RecyclerView) findViewById(R.id.use_vouncher_rv);
        emptyIV = (TextView) findViewById(R.id.emapty_null_vouncher_iv);
        vouncher_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Both branches put the same address extra; only the target class differs.
                if (vouncherType==100){
                    intent.putExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA, mtdAddress);
                    intent.setClass(MineSelectVouncherActivity.this,SureCoustomJieSuanOrderActivity.class);
                }else {
                    intent.putExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA, mtdAddress);
                    intent.setClass(MineSelectVouncherActivity.this,SureOrderJieSuanActivity.class);
                }
                startActivity(intent);
                MineSelectVouncherActivity.this.finish();
            }
        });
        unuse_vouncher_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving through the "don't use" text matches the back icon: no VOUCHER_BEAN is
                // attached, so the order screen gets no voucher.
                Intent intent = new Intent();
                if (vouncherType==100){
                    intent.putExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA, mtdAddress);
                    intent.setClass(MineSelectVouncherActivity.this,SureCoustomJieSuanOrderActivity.class);
                }else {
                    intent.putExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA, mtdAddress);
                    intent.setClass(MineSelectVouncherActivity.this,SureOrderJieSuanActivity.class);
                }
                startActivity(intent);
                MineSelectVouncherActivity.this.finish();
            }
        });
        mData = new ArrayList<>();
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is attached while the list is still empty; onSuccess fills mData in place
        // and notifies it.
        mAdapter = new VoucherAdapter(this, mData, 1);
        mRecyclerView.setAdapter(mAdapter);
        showMyVouncher();
        mAdapter.setSelectVoucherListner(new VoucherAdapter.SelectVoucherListner() {
            @Override
            public void select(int position) {
                // The position indexes the filtered mData, not the server's full list.
                TdVoucherBean.TdVoucher tdVoucher = mData.get(position);
                Intent intent = new Intent();
                if (vouncherType==100){
                    intent.putExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA, mtdAddress);
                    intent.setClass(MineSelectVouncherActivity.this,SureCoustomJieSuanOrderActivity.class);
                }else {
                    intent.putExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA, mtdAddress);
                    intent.setClass(MineSelectVouncherActivity.this,SureOrderJieSuanActivity.class);
                }
                // Only this path attaches the chosen voucher.
                intent.putExtra(Constant.IntentName.VOUCHER_BEAN,tdVoucher);
                startActivity(intent);
                MineSelectVouncherActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys get default handling. The back key is consumed by starting the order screen
        // and finishing, and returning false does not undo that.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        Intent intent = new Intent();
        if (vouncherType == 100) {
            intent.putExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA, mtdAddress);
            intent.setClass(this, SureCoustomJieSuanOrderActivity.class);
        } else {
            intent.putExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA, mtdAddress);
            intent.setClass(this, SureOrderJieSuanActivity.class);
        }
        startActivity(intent);
        finish();
        return false;
    }

    //显示满足订单金额的优惠券
    private void showMyVouncher() {
        PreferenceManager instance = PreferenceManager.getInstance();
        String userMobile = instance.getUserMobile();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", userMobile);
        // The status is sent as the string "1", not as a number.
        map.put("status", String.valueOf(1));
        Map<String, Object> signData = Tool.signData(map);
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        Xutils.Post(Constant.Url.FAVORABLE_CARD, signData, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                TdVoucherBean tdVoucherBean = AACom.getGson().fromJson(s, TdVoucherBean.class);
                Log.i("card", "优惠券总数：" +  s);
                if (tdVoucherBean.getCode() == 1) {
                    List<TdVoucherBean.TdVoucher> data = tdVoucherBean.getData();
                    if (data != null) {
                        for (int i = 0; i < data.size() ; i++) {
                            TdVoucherBean.TdVoucher tdVoucher = data.get(i);
                            // With countAmount 50, vouchers limited at 30 and 50 are kept and one
                            // limited at 80 is dropped.
                            if (tdVoucher.getLimitAmount() <= countAmount) {
                                mData.add(tdVoucher);
                            }
                        }
                        // The adapter is notified once after the loop rather than once per added
                        // voucher.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // The empty view is shown only when data is null. A list whose vouchers
                        // all exceed the amount leaves mData empty and emptyIV hidden.
                        emptyIV.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A non-1 code is handled like having no vouchers.
                    emptyIV.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Errors and cancellation both show the empty view after closing the dialog.
                dialog.dismiss();
                emptyIV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog.dismiss();
                emptyIV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }


}

/*
 * Lists the user's delivery addresses during checkout. initView sets up a vertical RecyclerView
 * and the list, then calls initAddressData. That method posts the stored user id, signed by
 * Tool.signData, to SEE_ADDRESS. On code 1 it appends the returned addresses to mData and attaches
 * a new OrderSelectAddressAdapter. The back icon reopens SureCoustomJieSuanOrderActivity and
 * finishes this screen.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.xutils.common.Callback;

import cn.cyletra.card.Bean.AddressBean;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.OrderSelectAddressAdapter;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择送货地址
 */
public class MineSelectAddressActivity extends AppCompatActivity {

    private ImageView back11_iv;
    private RecyclerView mRecyclerView;
    private OrderSelectAddressAdapter mAdapter;

    /**
     * mData is created before the request and handed to the adapter, which is built only once the
     * response arrives.
     */
    private List<AddressBean.TdAddress> mData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_select_address);
        initView();
    }

    private void initView() {
        back11_iv = (ImageView) findViewById(R.id.back11_iv);
        back11_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MineSelectAddressActivity.this,SureCoustomJieSuanOrderActivity.class));
                MineSelectAddressActivity.this.finish();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.select_recyclerView_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list must exist before initAddressData runs, because onSuccess appends to it.
        mData = new ArrayList<>();
        initAddressData();
    }

    //加载收货地址列表
    public void initAddressData() {

        // Every callback dismisses the dialog, and onFinished runs as well, so dismiss can be
        // called more than once for one request.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        PreferenceManager instance = PreferenceManager.getInstance();
        String userId = instance.getUserId();
        Map<String, Object> map = new HashMap<>();
        map.put("userId",userId);
        Map<String, Object> signData = Tool.signData(map);
        Xutils.Post(Constant.Url.SEE_ADDRESS, signData, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                AddressBean addressBean = AACom.getGson().fromJson(s, AddressBean.class);
                // Code 1 means success, and data is the list of addresses.
                if (addressBean.getCode()==1){
                    List<AddressBean.TdAddress> data = addressBean.getData();
                    // addAll appends without clearing first, so calling initAddressData a second
                    // time would list each address twice.
                    mData.addAll(data);
                    mAdapter = new OrderSelectAddressAdapter(MineSelectAddressActivity.this,mData);
                    mRecyclerView.setAdapter(mAdapter);
                }else {
                    // On a non-1 code the server message is toasted; the adapter built here is not
                    // set on the RecyclerView.
                    mAdapter = new OrderSelectAddressAdapter(MineSelectAddressActivity.this,mData);
                    AAToast.toastShow(MineSelectAddressActivity.this, addressBean.getMsg());
                }
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network error only closes the dialog and shows no message.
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
}

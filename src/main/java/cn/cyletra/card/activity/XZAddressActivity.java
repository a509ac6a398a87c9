/*
 * Lists the signed-in user's saved addresses in a vertical RecyclerView and lets the user pick,
 * edit, delete, add or mark one as default. The list comes from a signed POST keyed on the user id
 * held in PreferenceManager. Each successful load refills mData in place, builds a fresh
 * MineAddressAdapter with the default id, and only then attaches the listeners through
 * deleteUpdateAddress, so they must be attached again after every load. Picking an address returns
 * it as a result, forwards it to one of two checkout screens chosen by the MY_ACTIVITY extra, or
 * both. Choosing a default stores its id locally and reloads so the adapter marks the new row.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.Bean.AddressBean;
import cn.cyletra.card.Bean.ApiResult;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.MineAddressAdapter;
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
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能：地址管理
 */

@ContentView(R.layout.activity_mine_address)
public class XZAddressActivity extends BaseActivity{
    @ViewInject(R.id.back_address_iv)
    private ImageView back_address;
    @ViewInject(R.id.address_rv)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.add_adrress_tv)
    private TextView add_adrress_tv;
    /**
     * A new instance replaces this one on every successful load, so listeners set on an older
     * instance no longer apply.
     */
    private MineAddressAdapter mAdapter;
    /**
     * The same list object is given to each adapter, so positions reported by the adapter index
     * straight into it.
     */
    private ArrayList<AddressBean.TdAddress> mData;

    private String intentExra; //判断来自于哪个页面
    /**
     * Set by the first back press and cleared by a timer 3000 ms later; a back press while it is
     * true leaves for the home screen.
     */
    private boolean isfinish;
    /**
     * Read once from PreferenceManager in initWidget and used when the list is reloaded after a
     * delete.
     */
    private long defaultAddressId;
    /**
     * Taken from the "adrress" int extra, 0 when absent; 300 makes a picked address come back
     * through setResult(100).
     */
    private int requestCode;  // 判断以什么方式跳转过来


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection sets the layout and assigns the @ViewInject fields, so it must run before
        // initWidget touches mRecyclerView.
        x.view().inject(this);
        initWidget();
        initAddressData(defaultAddressId);
    }

    @Event(type = View.OnClickListener.class, value = {R.id.back_address_iv, R.id.add_adrress_tv, R.id.address_rv})
    private void getEvent(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.back_address_iv:   // 返回
                finish();
                break;
            case R.id.add_adrress_tv:   // 增加一个地址
                intent.setClass(this,MineAddAddressActivity.class);
                startActivity(intent);
                // This screen is finished rather than kept behind the add screen.
                this.finish();
                break;
        }
    }

    public void initWidget(){
        Intent intent = getIntent();
        intentExra = intent.getStringExtra(Constant.IntentName.MY_ACTIVITY);
        // A missing extra gives 0, which does not trigger the result branch in select.
        requestCode = intent.getIntExtra("adrress", 0);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        PreferenceManager instance = PreferenceManager.getInstance();
        // Read before the first load so the adapter can mark the stored default.
        defaultAddressId = instance.getDefaultAddressId();
        mData = new ArrayList<>();
        initAddressData(defaultAddressId);
    }

    /***
     * 给适配器设置选择、删除、编辑和设置默认地址的监听
     */
    private void deleteUpdateAddress(){
        // mAdapter stays null until a load succeeds; initAddressData calls this right after
        // assigning it, so the listeners land on the adapter just built.
        if(mAdapter != null){
            mAdapter.setSelectAddress(new OrderSelectAddressAdapter.SelectAddress() {
                /*
                选择地址，然后跳转页面
                 */
                @Override
                public void select(AddressBean.TdAddress tdAddress) {
                    Intent intent = new Intent();
                    // The result branch and the checkout branches below are independent checks, so
                    // a single pick can do both.
                    if (requestCode==300){
                        intent.putExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA,tdAddress);
                        setResult(100, intent);
                        finish();
                    }
                    // Index 0 of SURE_OREDR_TO_LOGIN_EXTRA opens SureCoustomJieSuanOrderActivity
                    // and index 1 opens SureOrderJieSuanActivity with an extra flag; any other
                    // value, null included, opens neither because equals on the constant returns
                    // false.
                    if (Constant.IntentName.SURE_OREDR_TO_LOGIN_EXTRA[0].equals(intentExra)) {
                        intent.putExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA,tdAddress);
                        intent.setClass(XZAddressActivity.this, SureCoustomJieSuanOrderActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (Constant.IntentName.SURE_OREDR_TO_LOGIN_EXTRA[1].equals(intentExra)){
                        intent.putExtra("daijiesuan", "待结算");
                        intent.putExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA, tdAddress);
                        intent.setClass(XZAddressActivity.this, SureOrderJieSuanActivity.class );
                        startActivity(intent);
                        finish();
                    }


                }
            });
            /*
            删除某一个地址
             */
            mAdapter.setmDeleteListener(new MineAddressAdapter.DeleteListener() {
                @Override
                public void delete(long addressId,int position) {
                    // The id is sent as a string, and the list is refreshed by a full reload on
                    // success rather than by removing the row at position.
                    deleteAddress(String.valueOf(addressId),position);
                }
            });
            /*
            编辑地址
             */
            mAdapter.setmEditorListener(new MineAddressAdapter.EditorListener() {
                @Override
                public void editor(AddressBean.TdAddress tdAddress) {
                    Intent intent = new Intent();
                    intent.putExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA, tdAddress);
                    intent.setClass(XZAddressActivity.this, MineModifyAddressActivity.class);
                    XZAddressActivity.this.startActivity(intent);
                    // The list is finished, so it is rebuilt from the server when opened again.
                    XZAddressActivity.this.finish();
                }
            });
            /*
            设置默认地址
             */
            mAdapter.setmDefaulatAddressListener(new MineAddressAdapter.DefaultAddressListener() {
                @Override
                public void selectDefaultAddress(int position) {
                    // 默认地址保存在本地，然后重新加载地址列表
                    AddressBean.TdAddress tdAddress = mData.get(position);
                    // The id is saved first so later screens read the new default, then passed
                    // straight to the reload so the adapter marks it without rereading
                    // preferences.
                    PreferenceManager instance = PreferenceManager.getInstance();
                    instance.setDefalutAddressId(tdAddress.getAddressId());
                    initAddressData(tdAddress.getAddressId());
                }
            });
        }
    }
/*
请求地址数据
 */
    public void initAddressData(final long defaultAddressId){
        // The same dialog is dismissed from every callback, so it closes whether the request
        // succeeds, fails or is cancelled.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        PreferenceManager instance = PreferenceManager.getInstance();
        String userId = instance.getUserId();
        Map<String, Object> map = new HashMap<>();
        map.put("userId" , userId);
        // The signed map returned by Tool.signData is what gets posted; the raw map is only its
        // input.
        Map<String, Object> stringObjectMap = Tool.signData(map);
        Xutils.Post(Constant.Url.SEE_ADDRESS, stringObjectMap, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                AddressBean addressBean = AACom.getGson().fromJson(result, AddressBean.class);
                // A code of 1 means success; any other code leaves the current list and adapter as
                // they were and shows the server message.
                if (addressBean.getCode() == 1){
                    List<AddressBean.TdAddress> data = addressBean.getData();
                    // Clearing and refilling keeps the list reference the adapter holds; if the
                    // server returns three addresses, mData holds exactly those three afterwards,
                    // whatever it held before.
                    mData.clear();
                    mData.addAll(data);
                    // defaultAddressId here is the method parameter, not the field, so a newly
                    // chosen default is marked immediately.
                    mAdapter = new MineAddressAdapter(XZAddressActivity.this,mData,defaultAddressId);
                    mRecyclerView.setAdapter(mAdapter);
                    deleteUpdateAddress();
                } else {
                    AAToast.toastShow(XZAddressActivity.this, addressBean.getMsg());
                }
                dialog.dismiss();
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

    /*
删除地址
 */
    public void deleteAddress(String addressId, final int position){
        Map<String, Object> map = new HashMap<>();
        map.put("addressId",addressId );
        Map<String, Object> stringObjectMap = Tool.signData(map);
        Xutils.Post(Constant.Url.DELETE_ADDRESS, stringObjectMap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ApiResult apiResult = AACom.getGson().fromJson(result, ApiResult.class);
                // On success the whole list is fetched again with the default id read in
                // initWidget.
                if (apiResult.getCode() == 1){
                    initAddressData(defaultAddressId);
                }
                // The server message is shown whether or not the delete succeeded; no loading
                // dialog is used for this request.
                AAToast.toastShow(XZAddressActivity.this, apiResult.getMsg());

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*
    设置默认地址
     */
    private void setDefaultAddress(String addressId){
        // Posts a signed request that marks the address as default on the server, then shows the
        // server message for either outcome.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        Map<String, Object> map = new HashMap<>();
        map.put("addressId" , addressId);
        Map<String, Object> data = Tool.signData(map);
        Xutils.Post(Constant.Url.SET_DEFAULT_ADDRESS, data, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("card", "设置默认地址"+result);
                dialog.dismiss();
                ApiResult apiResult = AACom.getGson().fromJson(result, ApiResult.class);
                if (apiResult.getCode() == 1){
                    AAToast.toastShow(XZAddressActivity.this, apiResult.getMsg());
                } else {
                    AAToast.toastShow(XZAddressActivity.this, apiResult.getMsg());
                }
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

    /*
关闭应用程序
 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        // Two back presses within 3000 ms lead to the home screen: presses at 0 s and 2 s go home,
        // while presses at 0 s and 4 s only re-arm the flag on the second press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isfinish){
                Intent i = new Intent(Intent.ACTION_MAIN);      // 回到桌面
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
            }else{
                isfinish = true;
                AAToast.toastShow(this,"再次点击返回键将退出应用");
                TimerTask tt = new TimerTask() {

                    @Override
                    public void run() {
                        isfinish = false;
                    }
                };
                // The Timer runs the reset task on its own background thread after the delay.
                Timer t = new Timer();
                t.schedule(tt, 3000);
            }
        }
        return false;

    }


}

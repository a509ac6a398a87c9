/*
 * Shows the user's saved addresses, fetched from the server, and decides where to go next from two
 * flags on the MyAppli application object: isFromMe and getToGetAddress. Both onCreate and
 * onResume call initWidget, which reads the voucher extra, sets up the list and starts
 * initAddressData with the stored default address id. When the request succeeds, a new
 * MineAddressAdapter is built over the shared mData list, and crudAddress attaches its select,
 * delete, edit and default-address callbacks. Leaving the screen leads to one of the two
 * settlement screens with the voucher, to MineActivity, or simply finishes.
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

import cn.cyletra.card.Bean.AddressBean;
import cn.cyletra.card.Bean.ApiResult;
import cn.cyletra.card.Bean.TdVoucherBean;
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

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_mine_address)
public class MineAddressActivity extends AppCompatActivity {

    @ViewInject(R.id.back_address_iv)
    private ImageView back_address;

    @ViewInject(R.id.add_adrress_tv)
    private TextView add_adrress_tv;

    @ViewInject(R.id.address_rv)
    private RecyclerView mRecyclerView;

    /**
     * Read from the intent in initWidget and handed back to either settlement screen; it is null
     * when the extra is absent.
     */
    private TdVoucherBean.TdVoucher tdVoucher;
    private int requestCode;
    /**
     * Null until the first successful fetch, and replaced by a new instance after each one; while
     * it is null, crudAddress attaches nothing.
     */
    private MineAddressAdapter mAdapter;
    /**
     * The same list object is kept for the whole activity, and the default-address callback
     * indexes into it by adapter position.
     */
    private ArrayList<AddressBean.TdAddress> mData;

    /**
     * Read from preferences in initWidget; deleteAddress reloads with this value, while
     * selectDefaultAddress passes its chosen id directly and does not update this field.
     */
    private long defaultAddressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the @ContentView layout and fills the @ViewInject fields, so it must run before
        // initWidget uses mRecyclerView.
        x.view().inject(this);
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate is followed by onResume, so the first launch runs initWidget twice and sends
        // two list requests; after that the list is fetched again each time the screen returns to
        // the foreground.
        initWidget();
    }

    /**
     * xUtils binds one click listener to all three ids; address_rv has no case in the switch, so a
     * click on it builds an intent and does nothing else.
     */
    @Event(value = {R.id.back_address_iv, R.id.add_adrress_tv, R.id.address_rv}, type = View.OnClickListener.class)
    private void getEvent(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back_address_iv://返回键
                MyAppli instance = MyAppli.getInstance();
                // From the "me" flow, finishing simply reveals the screen underneath; the other
                // branches start their target screen first and then finish at the end.
                if (instance.isFromMe()) {

                    finish();
                } else {
                    // SURE_OREDR_TO_LOGIN_EXTRA[1] goes to SureOrderJieSuanActivity and [0] goes
                    // to SureCoustomJieSuanOrderActivity, each with the voucher; any other value,
                    // null included, goes to MineActivity.
                    if (Constant.IntentName.SURE_OREDR_TO_LOGIN_EXTRA[1].equals(instance.getToGetAddress())) {

                        intent.putExtra(Constant.IntentName.VOUCHER_BEAN, tdVoucher);
                        intent.setClass(MineAddressActivity.this, SureOrderJieSuanActivity.class);
                        startActivity(intent);
                    } else if (Constant.IntentName.SURE_OREDR_TO_LOGIN_EXTRA[0].equals(instance.getToGetAddress())) {
                        intent.putExtra(Constant.IntentName.VOUCHER_BEAN, tdVoucher);
                        intent.setClass(MineAddressActivity.this, SureCoustomJieSuanOrderActivity.class);
                        startActivity(intent);
                    } else {
                        intent.setClass(MineAddressActivity.this, MineActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }

                break;
            // Both branches open MineAddAddressActivity; only outside the "me" flow is this screen
            // also finished.
            case R.id.add_adrress_tv:
                MyAppli myAppli = MyAppli.getInstance();
                if (myAppli.isFromMe()) {
                    intent.setClass(this, MineAddAddressActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(this, MineAddAddressActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The checks run in a different order than for the back arrow: toGetAddress is tested
        // before isFromMe. For example, with isFromMe true and toGetAddress equal to [1], the back
        // key opens SureOrderJieSuanActivity, while the arrow would only finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyAppli myAppi = MyAppli.getInstance();
            MyAppli myAppli = (MyAppli) getApplication();

            Intent intent = new Intent();
            if (Constant.IntentName.SURE_OREDR_TO_LOGIN_EXTRA[1].equals(myAppli.getToGetAddress())) {
                intent.putExtra(Constant.IntentName.VOUCHER_BEAN, tdVoucher);
                intent.setClass(MineAddressActivity.this, SureOrderJieSuanActivity.class);
                startActivity(intent);
            } else if (Constant.IntentName.SURE_OREDR_TO_LOGIN_EXTRA[0].equals(myAppli.getToGetAddress())) {
                intent.putExtra(Constant.IntentName.VOUCHER_BEAN, tdVoucher);
                intent.setClass(MineAddressActivity.this, SureCoustomJieSuanOrderActivity.class);
                startActivity(intent);
            } else if (myAppi.isFromMe()) {
                finish();
            } else {
                intent.setClass(MineAddressActivity.this, MineActivity.class);
                startActivity(intent);

            }
            // Runs on every back-key branch, including the one that already called finish.
            finish();
        }

        // super.onKeyDown is never called, so the navigation above takes the place of the default
        // handling for every key this method sees.
        return false;
    }

    public void initWidget() {
        Intent intent = getIntent();
        tdVoucher = (TdVoucherBean.TdVoucher) intent.getSerializableExtra(Constant.IntentName.VOUCHER_BEAN);
        // Falls back to 0 when the "address" extra is missing.
        requestCode = intent.getIntExtra("address", 0);

        mRecyclerView.setHasFixedSize(true);
        // A fresh layout manager and animator are set on each call, which happens on every resume.
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        PreferenceManager instance = PreferenceManager.getInstance();
        // Passed to the adapter so it can mark the default entry.
        defaultAddressId = instance.getDefaultAddressId();
        // Created once and kept across calls. The adapter built in initAddressData holds this
        // instance, so it must exist before the request returns.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        initAddressData(defaultAddressId);


    }

    /**
     * Each fetch creates an adapter with no listeners, so this must run after mAdapter is
     * reassigned in onSuccess, as it does there.
     */
    private void crudAddress() {
        if (mAdapter != null) {
            mAdapter.setSelectAddress(new OrderSelectAddressAdapter.SelectAddress() {
                @Override
                public void select(AddressBean.TdAddress addressBean) {
                    MyAppli myAppli = (MyAppli) getApplication();
                    String toGetAddress = myAppli.getToGetAddress();
                    Intent intent = new Intent();
                    // In the "me" flow the chosen address goes back to the caller with result code
                    // 99 under "applyBnaLi"; setResult only hands this intent back, and the class
                    // set on it starts nothing.
                    if (myAppli.isFromMe()){
                        intent.setClass(MineAddressActivity.this,CardMInfoActivity.class);
                        intent.putExtra("applyBnaLi",addressBean);

                        setResult(99,intent);
                        finish();
                    }else {

                        // When toGetAddress matches neither settlement value, picking an address
                        // does nothing and the screen stays open.
                        if (Constant.IntentName.SURE_OREDR_TO_LOGIN_EXTRA[1].equals(toGetAddress)) {

                            intent.putExtra(Constant.IntentName.VOUCHER_BEAN, tdVoucher);
                            intent.putExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA, addressBean);
                            intent.setClass(MineAddressActivity.this, SureOrderJieSuanActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (Constant.IntentName.SURE_OREDR_TO_LOGIN_EXTRA[0].equals(toGetAddress)) {
                            intent.putExtra(Constant.IntentName.VOUCHER_BEAN, tdVoucher);
                            intent.putExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA, addressBean);
                            intent.setClass(MineAddressActivity.this, SureCoustomJieSuanOrderActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                }
            });

            mAdapter.setmDeleteListener(new MineAddressAdapter.DeleteListener() {
                @Override
                public void delete(long addressId, int position) {
                    deleteAddress(String.valueOf(addressId), position);
                }
            });

            // Opens the modify screen with the chosen address and finishes this one.
            mAdapter.setmEditorListener(new MineAddressAdapter.EditorListener() {
                @Override
                public void editor(AddressBean.TdAddress addressBean) {
                    Intent intent = new Intent();
                    intent.putExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA, addressBean);
                    intent.setClass(MineAddressActivity.this, MineModifyAddressActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

            mAdapter.setmDefaulatAddressListener(new MineAddressAdapter.DefaultAddressListener() {
                @Override
                public void selectDefaultAddress(int position) {
                    // position is an adapter position into mData, which holds exactly the list the
                    // current adapter was built from.
                    AddressBean.TdAddress bean = mData.get(position);
                    PreferenceManager instance = PreferenceManager.getInstance();
                    // The default is saved only in local preferences; no server call is made here.
                    // The reload then passes the new id so the rebuilt adapter marks that entry.
                    instance.setDefalutAddressId(bean.getAddressId());
                    initAddressData(bean.getAddressId());
                }
            });

        }

    }

    public void initAddressData(final long defaultAddressId) {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        PreferenceManager instance = PreferenceManager.getInstance();
        String userId = instance.getUserId();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        // The request body is the result of Tool.signData applied to the map holding only userId.
        Map<String, Object> params = Tool.signData(map);
        Xutils.Post(Constant.Url.SEE_ADDRESS, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                AddressBean addressBean = AACom.getGson().fromJson(s, AddressBean.class);
                // Only code 1 is treated as success; any other code shows the server's message and
                // leaves the current list and adapter unchanged.
                if (addressBean.getCode() == 1) {
                    List<AddressBean.TdAddress> addressList = addressBean.getData();
                    // Clearing and refilling in place keeps mData the same object that the
                    // callbacks read; addAll throws NullPointerException if getData returns null.
                    mData.clear();
                    mData.addAll(addressList);
                    // A new adapter is built for every successful response, which is why
                    // crudAddress must run right after it.
                    mAdapter = new MineAddressAdapter(MineAddressActivity.this, mData, defaultAddressId);
                    mRecyclerView.setAdapter(mAdapter);
                    crudAddress();
                } else {
                    AAToast.toastShow(MineAddressActivity.this, addressBean.getMsg());
                }
                // dismiss is called here and again in onFinished, which the callback also invokes
                // after the result.
                dialog.dismiss();
            }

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

    public void deleteAddress(String addressId, final int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("addressId", addressId);
        Map<String, Object> params = Tool.signData(map);
        Xutils.Post(Constant.Url.DELETE_ADDRESS, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ApiResult apiResult = AACom.getGson().fromJson(s, ApiResult.class);
                // On code 1 the list is fetched again using the field value, not an id chosen
                // later; the server message is shown whatever the code is.
                if (apiResult.getCode() == 1) {
                    initAddressData(defaultAddressId);
                }
                AAToast.toastShow(MineAddressActivity.this, apiResult.getMsg());
            }

            // Network errors and cancellation are ignored, so the user gets no feedback and the
            // list is not refreshed.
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

    //设置默认地址

    private void setDefaultAddress(String addressId) {
        // Posts the signed addressId to SET_DEFAULT_ADDRESS; both code branches show the server
        // message, so the result differs only in its text.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        Map<String, Object> map = new HashMap<>();
        map.put("addressId", addressId);
        Map<String, Object> params = Tool.signData(map);
        Xutils.Post(Constant.Url.SET_DEFAULT_ADDRESS, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("card", "设置默认地址" + s);
                // Dismissed before parsing, so the dialog closes even if the response cannot be
                // parsed.
                dialog.dismiss();
                ApiResult apiResult = AACom.getGson().fromJson(s, ApiResult.class);
                if (apiResult.getCode() == 1) {
                    AAToast.toastShow(MineAddressActivity.this, apiResult.getMsg());
                } else {
                    AAToast.toastShow(MineAddressActivity.this, apiResult.getMsg());
                }
            }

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


}

/*
 * Edits or deletes a saved shipping address. initView takes the TdAddress from the intent, fills
 * the form, and keeps province, city and town in separate fields. getNameAndPhone then overlays
 * two optional extras: a space-separated region string and a "name:…,phone:…,detail:…" string.
 * Tapping the area packs the form into that string and opens ProvinceActivity, finishing this
 * screen. Save validates the form and posts signed parameters to ADD_UPDATE_ADDRESS, and delete
 * posts addressId to DELETE_ADDRESS; on success, both paths open MineAddressActivity.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.Bean.AddressBean;
import cn.cyletra.card.Bean.ApiResult;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 说明:修改地址页
 */

public class MineModifyAddressActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView back_iv;
    private TextView save_tv;

    private String phone;
    private EditText name_atv;
    private AutoCompleteTextView phone_atv;
    private TextView area_atv;
    private String name;
    private TextView delete_btn;
    /**
     * Stays 0 when no address extra arrives, and save then sends "0" as the addressId.
     */
    private long tdAddressid;
    private AddressBean.TdAddress tdAddress;
    private String detail;
    private EditText streetET;
    private String town;
    private String procince;
    private String city;
    /**
     * Forwarded to MineAddressActivity only after a successful update; the back and delete paths
     * do not pass it.
     */
    private String myAddressType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_modify_address);
        initView();
    }

    /**
     * 删除地址信息
     *
     * @param addressId
     */
    public void deleteAddress(String addressId) {
        Map<String, Object> map = new HashMap<>();
        map.put("addressId", addressId);
        // The signed map returned by Tool.signData is what gets posted, not the raw map.
        Map<String, Object> keyValue = Tool.signData(map);

        Xutils.Post(Constant.Url.DELETE_ADDRESS, keyValue, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ApiResult apiResult = AACom.getGson().fromJson(s, ApiResult.class);
                // Code 1 means success; either way the server's msg is toasted.
                if (apiResult.getCode() == 1) {
                    AAToast.toastShow(MineModifyAddressActivity.this, apiResult.getMsg());
                    // Navigation waits 1000 ms after the toast, then replaces this screen with the
                    // address list.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setClass(MineModifyAddressActivity.this, MineAddressActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, 1000);
                } else {
                    AAToast.toastShow(MineModifyAddressActivity.this, apiResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 修改地址
     *
     * @param addressId
     */
    public void updateAddress(String addressId) {
        // Refreshes name, phone and detail from the inputs; province, city and town are not read
        // from the text views but come from initView or getNameAndPhone.
        getTextString();
        if (TextUtils.isEmpty(name)) {
            Tool.showToast(MineModifyAddressActivity.this, "收货人不能为空");
        } else if (TextUtils.isEmpty(phone)) {
            Tool.showToast(MineModifyAddressActivity.this, "手机号不能为空");
        } else if (TextUtils.isEmpty(procince)) {
            Tool.showToast(MineModifyAddressActivity.this, "请选择地址");
        } else if (TextUtils.isEmpty(city)) {
            Tool.showToast(MineModifyAddressActivity.this, "请选择地址");
        } else if (TextUtils.isEmpty(town)) {
            Tool.showToast(MineModifyAddressActivity.this, "请选择地址");
        } else if (detail.length() < 5) {
            Tool.showToast(MineModifyAddressActivity.this, "详细地址不能少于5个字");
        } else {
            Map<String, Object> map = new HashMap<>();
            PreferenceManager instance = PreferenceManager.getInstance();
            String userId = instance.getUserId();
            map.put("userId", userId);
            map.put("addressId", addressId);
            map.put("realname", name);
            map.put("mobile", phone);
            map.put("province", procince);
            map.put("city", city);
            map.put("town", town);
            map.put("street", detail);
            Map<String, Object> flitmap = Tool.signData(map);
            Xutils.Post(Constant.Url.ADD_UPDATE_ADDRESS, flitmap, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.i("card", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // A missing code or msg key throws JSONException, which is caught and
                        // printed, so the user sees no toast in that case.
                        if (jsonObject.getInt("code") == 1) {
                            AAToast.toastShow(MineModifyAddressActivity.this, jsonObject.getString("msg"));
                            Intent intent = new Intent();
                            intent.setClass(MineModifyAddressActivity.this, MineAddressActivity.class);
                            intent.putExtra(Constant.IntentName.MY_ACTIVITY, myAddressType);
                            startActivity(intent);
                            finish();
                        } else {
                            AAToast.toastShow(MineModifyAddressActivity.this, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        back_iv = (ImageView) findViewById(R.id.back113_iv);
        back_iv.setOnClickListener(this);
        save_tv = (TextView) findViewById(R.id.save1_tv);
        save_tv.setOnClickListener(this);
        delete_btn = (TextView) findViewById(R.id.delete1_btn);
        delete_btn.setOnClickListener(this);

        area_atv = (TextView) findViewById(R.id.area1_atv);
        area_atv.setOnClickListener(this);

        name_atv = (EditText) findViewById(R.id.name1_atv);
        phone_atv = (AutoCompleteTextView) findViewById(R.id.phone1_atv);
        streetET = (EditText) findViewById(R.id.my_modify_street_et);

        Intent intent = getIntent();
        tdAddress = (AddressBean.TdAddress) intent.getSerializableExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA);
        myAddressType = intent.getStringExtra(Constant.IntentName.MY_ACTIVITY);
        if (tdAddress != null) {
            tdAddress = (AddressBean.TdAddress) intent.getSerializableExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA);
            tdAddressid = tdAddress.getAddressId();
            name_atv.setText(tdAddress.getRealname());
            phone_atv.setText(tdAddress.getMobile());
            // The display joins the three parts with no separator, while the posted values stay
            // separate in procince, city and town.
            area_atv.setText(tdAddress.getProvince() + tdAddress.getCity() + tdAddress.getTown());
            streetET.setText(tdAddress.getStreet());
            procince = tdAddress.getProvince();
            city = tdAddress.getCity();
            town = tdAddress.getTown();
        }

        // Runs after the address fill, so region, name, phone and street extras override what the
        // TdAddress supplied.
        getNameAndPhone();
    }

    /**
     * 获取传来的数据
     */
    private void getNameAndPhone() {
        Intent intent = getIntent();
        String temp = intent.getStringExtra(Constant.IntentName.PROVINCE_CITY_TWON_NAME);
        String nameAndPhone = intent.getStringExtra(Constant.IntentName.MODIFY_ADDRESS_WITH_NAME_PHONE);
        //传过来的显示地区自定义分割
        if (temp != null) {
            area_atv.setText(temp);
            // Expects at least three space-separated parts; for example, "A B C" gives procince A,
            // city B and town C, and fewer parts throw ArrayIndexOutOfBoundsException.
            String[] splits = temp.split(" ");
            procince = splits[0];
            city = splits[1];
            town = splits[2];
        }

        if (nameAndPhone != null) {
            // Parses the format built in onClick: for example, "name:Li,phone:,detail:Road 5" sets
            // the name to Li, clears the phone (split drops the empty trailing part, leaving
            // length 1) and sets the street to Road 5; a value containing ',' or ':' is cut at
            // that character.
            String[] splits = nameAndPhone.split(",");
            String[] split0 = splits[0].split(":");
            String[] split1 = splits[1].split(":");
            String[] split2 = splits[2].split(":");
            if (split0.length == 1) {
                name_atv.setText("");
            } else {
                name_atv.setText(split0[1]);
            }
            if (split1.length == 1) {
                phone_atv.setText("");
            } else {
                phone_atv.setText(split1[1]);
            }
            if (split2.length == 1) {
                streetET.setText("");
            } else {
                streetET.setText(split2[1]);
            }
        }

    }

    /**
     * 获取文本
     */
    private void getTextString() {
        name = name_atv.getText().toString().trim();
        phone = phone_atv.getText().toString().trim();
        detail = streetET.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back113_iv:
                Intent intent = new Intent();
                intent.setClass(MineModifyAddressActivity.this, MineAddressActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.save1_tv:
                //保存数据
                updateAddress(tdAddressid + "");
                break;
            case R.id.area1_atv:
                //跳转到更改地址信息页面
                getTextString();
                Intent areaIntent = new Intent();
                // Packs the current inputs so they can be restored later by getNameAndPhone, which
                // splits on ',' and ':'.
                String modifyNamePhoneaAndArea = "name:" + name + "," + "phone:" + phone + "," + "detail:" + detail;
                areaIntent.putExtra(Constant.IntentName.MODIFY_ADDRESS_WITH_NAME_PHONE, modifyNamePhoneaAndArea);
                areaIntent.putExtra(Constant.IntentName.TYPE_ACTIVITY, Constant.IntentName.MODIFY_ADSRESS);
                // Sends the original address with the picker request so its id stays available.
                areaIntent.putExtra(Constant.IntentName.MY_ADDRESS_TO_MODIFY_EXTRA, tdAddress);
                areaIntent.setClass(MineModifyAddressActivity.this, ProvinceActivity.class);
                startActivity(areaIntent);
                // This screen is finished rather than kept on the back stack, so returning here
                // needs a new instance started with the extras.
                finish();
                break;
            case R.id.delete1_btn:
                //删除数据信息
                if (tdAddress != null) {
                    deleteAddress(tdAddress.getAddressId() + "");
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called; the back key opens MineAddressActivity without the
        // myAddressType extra, and false is returned for every key.
        switch (keyCode) {
            //点击返回按钮的时候
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.setClass(MineModifyAddressActivity.this, MineAddressActivity.class);
                startActivity(intent);
                finish();
                break;

        }
        return false;
    }
}

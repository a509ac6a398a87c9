/*
 * Lets a logged-in user enter a new delivery address and posts it to the server. The layout and
 * view fields are bound by xUtils annotations, and the region, contact and detail values are
 * restored from intent extras on creation. Tapping the region field packs the typed text into one
 * string, hands it to ProvinceActivity and finishes this screen. Saving validates the fields,
 * signs the parameters with Tool.signData and posts them; on success it either finishes or reopens
 * the address list. Back also reopens the address list.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_mine_add_address)
public class MineAddAddressActivity extends BaseActivity {
    //返回上一级
    @ViewInject(R.id.back_iv)
    private ImageView back_iv;
    //保存按钮
    @ViewInject(R.id.save_tv)
    private TextView save_tv;
    //收货人
    private String name;
    //手机号
    private String phone;
    //地址
    private String area;
    //详细地址
    private String detail;
    //省
    private String procince;
    //市
    private String city;
    //镇
    private String town;
    //收货人
    @ViewInject(R.id.name_atv)
    private AutoCompleteTextView name_atv;
    //手机号
    @ViewInject(R.id.phone_atv)
    private AutoCompleteTextView phone_atv;
    //地址
    @ViewInject(R.id.area_atv)
    private TextView area_atv;
    //详细地址
    @ViewInject(R.id.detail_address_atv)
    private AutoCompleteTextView detail_address_atv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inject sets the layout from @ContentView, fills the @ViewInject fields and wires the
        // @Event handler, so it must come before getNameAndPhone touches any view.
        x.view().inject(this);
        getNameAndPhone();
    }

    /**
     * 填充地区、收货人、电话和详细地址
     */
    private  void getNameAndPhone(){
        Intent intent=getIntent();
        //        当前县区信息
        String temp=intent.getStringExtra(Constant.IntentName.PROVINCE_CITY_TWON_NAME);
       String nameAndPhone= intent.getStringExtra(Constant.IntentName.ADD_ADDRESS_WITH_NAME_PHONE);
        if (temp!=null){
            area_atv.setText(temp);
            //获取地址
            String[]splits=temp.split(" ");
            procince=splits[0];
            city=splits[1];
            town=splits[2];
        }
        if (nameAndPhone!=null){
            // Parses the string built by the region click handler, "name:X,phone:Y,detail:Z", and
            // expects three comma-separated parts. split drops trailing empty strings, so "name:"
            // yields one element and an empty field: "name:,phone:138,detail:Road 5" restores an
            // empty name, 138 and Road 5. A value holding a comma or colon is cut at that
            // character.
            String[] splits=nameAndPhone.split(",");
            String[]split0=splits[0].split(":");
            String[]split1=splits[1].split(":");
            String[]split2=splits[2].split(":");
           if (split0.length==1){
               name_atv.setText("");
           }else {
               name_atv.setText(split0[1]);
           }
            if (split1.length==1){
                phone_atv.setText("");
            }else {
                phone_atv.setText(split1[1]);
            }
            if (split2.length==1){
                detail_address_atv.setText("");
            }else {
                detail_address_atv.setText(split2[1]);
            }

        }

    }
    /**
     * 收货人、收货人电话、收货地址、详细地址
     */
    private void getViewText() {
        name = name_atv.getText().toString().trim();
        phone = phone_atv.getText().toString().trim();
        area = area_atv.getText().toString().trim();
        detail = detail_address_atv.getText().toString().trim();
    }

    @Event(type = View.OnClickListener.class, value = {
            R.id.back_iv, R.id.save_tv, R.id.area_atv
    })
    private void getEvent(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back_iv:
                //回到上一级
                intent.setClass(this, MineAddressActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.save_tv:
                //保存，添加地址
                addAddress();
                break;
            case R.id.area_atv:
                //跳转到地区
                getViewText();
                // Values are joined as label:value pairs separated by commas, the format
                // getNameAndPhone parses from this same extra.
                String nameAndPhone="name:"+name+",phone:"+phone+",detail:"+detail;
                intent.putExtra(Constant.IntentName.ADD_ADDRESS_WITH_NAME_PHONE,nameAndPhone);
                intent.putExtra(Constant.IntentName.TYPE_ACTIVITY, Constant.IntentName.ADD_ADSRESS);
                intent.setClass(this, ProvinceActivity.class);
                startActivity(intent);
                // This screen finishes, so the typed values can come back only through the extras
                // of the intent that next opens it.
                finish();
                break;

        }
    }

    /**
     * 添加地址
     */
    public void addAddress() {
        getViewText();
        // Checks run in order and only the first failing one shows a toast: name, phone, then
        // province, city and town, which come only from the intent. Last, the trimmed detail must
        // be at least 5 characters, so "Road" (4) is rejected and "Road 5" (6) accepted.
        if (TextUtils.isEmpty(name))
            Tool.showToast(this, "收货人不能为空");
        else if (TextUtils.isEmpty(phone))
            Tool.showToast(this, "手机号不能为空");
        else if (TextUtils.isEmpty(procince))
            Tool.showToast(this, "请选择地址");
        else if (TextUtils.isEmpty(city))
            Tool.showToast(this, "请选择地址");
        else if (TextUtils.isEmpty(town))
            Tool.showToast(this, "请选择地址");
        else if (detail.length() < 5)
            Tool.showToast(this, "详细地址不能少于5个字");
        else {
            Map<String, Object> map = new HashMap<String, Object>();
            PreferenceManager instance = PreferenceManager.getInstance();
            String userId = instance.getUserId();
            map.put("userId", userId);
            map.put("realname", name);
            map.put("mobile", phone);
            map.put("province", procince);
            map.put("city", city);
            map.put("town", town);
            map.put("street", detail);
            // Only the map returned by signData is posted, not the raw parameter map.
            final Map<String, Object> flitmap = Tool.signData(map);
            Xutils.Post(Constant.Url.ADD_UPDATE_ADDRESS, flitmap, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.i("card", "添加地址返回数据" + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("code");
                        // Only code 1 counts as success; any other code shows the server's msg and
                        // keeps the screen open for correction. A reply that is not JSON or lacks
                        // code or msg is only logged.
                        if (code == 1) {
                            AAToast.toastShow(MineAddAddressActivity.this,jsonObject.getString("msg"));
                            Intent intent = new Intent();
                            //根据来源决定是否回到地址列表
                            MyAppli instance = MyAppli.getInstance();
                            // When isFromMe is set this screen just finishes; otherwise a new
                            // address list is started before finishing.
                            if (instance.isFromMe()){
                                finish();
                            }else {
                                intent.setClass(MineAddAddressActivity.this, MineAddressActivity.class);
                                startActivity(intent);
                                finish();
                            }

                        }else{
                            AAToast.toastShow(MineAddAddressActivity.this,jsonObject.getString("msg"));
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
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is replaced by reopening the address list and finishing; false is returned for
        // every key, back included.
        if (keyCode == event.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(this, MineAddressActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }
}

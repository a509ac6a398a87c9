/*
 * Screen for entering an address. onCreate fills the area field from an intent extra and splits it
 * into province, city and town. getEvent handles the back, save and area taps. addAddress sends
 * the signed address fields to the server. The area and detail fields hold only the text captured
 * by the last getViewText call, so each path that reads them calls getViewText first.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.Bean.AddressBean;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 添加地址页面
 */
@ContentView(R.layout.activity_add_address)
public class AddAddressActivity extends BaseActivity {

    @ViewInject(R.id.back_iv)
    private ImageView back_iv;
    @ViewInject(R.id.area_atv)
    private AutoCompleteTextView area_atv;

    @ViewInject(R.id.detail_address_atv)
    private AutoCompleteTextView detail_address_atv;

    private String area;
    private String detail;

    @ViewInject(R.id.save_tv)
    private TextView save_tv;

    private String city;
    private String procince;
    private String town;
    private String name;
    private String phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and the @Event handler; it must run before area_atv is used
        // below, or that field is still null.
        x.view().inject(this);
        Intent intent = getIntent();
        // When the extra is absent, nothing is prefilled and procince, city and town stay null, so
        // addAddress later shows its "choose address" toast.
        String temp = intent.getStringExtra(Constant.IntentName.PROVINCE_CITY_TWON_NAME);
        if (temp != null) {
            area_atv.setText(temp);
            // Expects "province city town" joined by single spaces. "A B C" gives procince A, city
            // B, town C. A missing town part leaves town empty, and extra
            // parts are ignored.
            String[] splits = temp.split(" ");
            // The value must hold at least two space-separated parts, because splits[1] throws
            // ArrayIndexOutOfBoundsException on a single word such as "A".
            procince = splits[0];
            city = splits[1];
            town = splits.length > 2 ? splits[2] : "";
        }
    }

    /**
     * 获取控件文本
     */
    private void getViewText() {
        // Trimming drops leading and trailing spaces, so input made only of spaces counts as empty
        // in the isEmpty checks in addAddress.
        area = area_atv.getText().toString().trim();
        detail = detail_address_atv.getText().toString().trim();
    }


    /**
     * 控件的点击事件处理
     *
     * @param v
     */
    @Event(value = {R.id.back_iv, R.id.save_tv, R.id.address})
    private void getEvent(View v) {

        // Only the area-tap case uses this Intent; the save case builds its own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.save_tv:
                getViewText();
                Intent intent1 = new Intent();
                // Area and detail are joined with no separator, so area "A B C" and detail "Road
                // 5" return "A B CRoad 5" to the caller under result code 205.
                intent1.putExtra("address", area + detail);
                setResult(205, intent1);
                finish();
                break;
            case R.id.address:
                // Marks the request as coming from this screen, then finishes this one, so this
                // instance does not receive the province screen's result.
                intent.putExtra(Constant.IntentName.TYPE_ACTIVITY, Constant.IntentName.ADD_ADSRESS);
                intent.setClass(this, ProvinceActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Checks proceed in order. With no province it toasts "请选择地址". With a province but no detail
     * it toasts "请填写详细地址". Only when both are present does it sign and post the map.
     */
    public void addAddress() {
        getViewText();
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(procince)) {
            map.put("provincid", procince);
            // An empty or null town is still sent, as "", so the townId key is always present once
            // a province exists.
            if (!TextUtils.isEmpty(town)) {
                map.put("townId", town);
            } else {
                map.put("townId", "");
            }
            if (!TextUtils.isEmpty(detail)) {
                map.put("Street", detail);
                // The map is signed only after every field is in place, because a key added after
                // signing would not be covered by the signed map.
                Map<String, Object> flitmap = Tool.signData(map);
                Xutils.Post(Constant.Url.ADD_UPDATE_ADDRESS, flitmap, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The reply is parsed as an AddressBean, and a code of 1 counts as
                        // success; either way the server's msg is shown as a toast.
                        AddressBean addressBean = AACom.getGson().fromJson(s, AddressBean.class);
                        if (addressBean.getCode() == 1) {
                            AAToast.toastShow(AddAddressActivity.this, addressBean.getMsg());
                            addressBean.getData();

                        } else {
                            AAToast.toastShow(AddAddressActivity.this, addressBean.getMsg());
                        }
                    }

                    // Errors, cancellation and completion trigger nothing here, so a failed
                    // request shows the user no message.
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
            } else {
                Tool.showToast(this, "请填写详细地址");
            }

        } else {
            Tool.showToast(this, "请选择地址");
        }
    }
}

/*
 * Final step of adding a bank card: verifies the phone by SMS code, then binds the card on the
 * server. The get-code button validates the typed phone, posts it with type 5 to the code URL and,
 * on success, starts a 60-second countdown. The complete button posts the typed code for checking,
 * and only when the server answers code 1 does it call blindBankCard with the user object from
 * USER_BEAN. A successful bind saves the bank name, a bound flag and the card number to
 * PreferenceManager and opens MineBank2Activity; a refused bind shows the server message and opens
 * MineBankActivity.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.Bean.LoginResult;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.LoadingDialog;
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
 * 验证短信
 */

public class MineAddBankCard3Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the phone read at the last code request, and checkCode sends this value, so the code
     * is checked against the number it was sent to even if the field is edited later. Without a
     * prior request it keeps the text read in initView.
     */
    String phoneString = "";
    /**
     * Refreshed from the code field on each complete click, before checkCode reads it.
     */
    String checkNumString = "";
    private CheckedTextView get_code;
    private EditText bank_card_phone;
    private ImageView add_bank_card4_iv;
    private EditText checkNum;
    private TextView compelete_tv;
    private LoginResult.TdUser user;//实例对象
    private PreferenceManager manager;
    private CountDownTimer countTimer;
    /**
     * Seconds left in the countdown, set on each tick and zeroed on finish.
     */
    private int dtime = 60;//时间秒
    /**
     * Gate against repeated code requests. It is cleared once a valid number is sent and set back
     * to true in the countdown's onFinish or when the code request fails.
     */
    private boolean isgetcode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bank_card3);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent1 = new Intent(this, MineAddBankCard2Activity.class);
            intent1.putExtra(Constant.IntentName.USER_BEAN, user);
            startActivity(intent1);
            finish();
        }
        return false;
    }

    private void initView() {
        manager = PreferenceManager.getInstance();
        add_bank_card4_iv = (ImageView) findViewById(R.id.add_bank_card4_iv);
        bank_card_phone = (EditText) findViewById(R.id.bank_card_phone);
        checkNum = (EditText) findViewById(R.id.checkNum);
        compelete_tv = (TextView) findViewById(R.id.compelete_tv);
        get_code = (CheckedTextView) findViewById(R.id.get_card1_get_code);
        get_code.setOnClickListener(this);
        add_bank_card4_iv.setOnClickListener(this);
        compelete_tv.setOnClickListener(this);
        // These reads run before the user can type, so they only capture the fields' initial text.
        phoneString = bank_card_phone.getText().toString();
        checkNumString = checkNum.getText().toString();
        //获取传递过来的姓名等信息实体
        Intent intent = getIntent();
        user = (LoginResult.TdUser) intent.getSerializableExtra(Constant.IntentName.USER_BEAN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //跳向上一步
            case R.id.add_bank_card4_iv:
                Intent intent1 = new Intent(this, MineAddBankCard2Activity.class);
                intent1.putExtra(Constant.IntentName.USER_BEAN, user);
                startActivity(intent1);
                finish();
                break;
            case R.id.get_card1_get_code:
                // The checked state marks the button while a request may run; it is cleared on
                // invalid input, on a failed request and at each countdown tick. While isgetcode
                // is false, a click only sets it, and the next tick clears it again.
                get_code.setChecked(true);
                phoneString = bank_card_phone.getText().toString().trim();
                if (isgetcode) {
                    // Example: an empty field shows the empty-phone toast, and a value failing
                    // Tool.isMobileNO shows the format toast. Only a valid number clears isgetcode
                    // before the request, so a second tap cannot send another.
                    if (!TextUtils.isEmpty(phoneString)) {
                        if (Tool.isMobileNO(phoneString)) {
                            isgetcode = false;
                            getCheckCode();
                        } else {
                            get_code.setChecked(false);
                            AAToast.toastShow(this, "手机号码格式不正确");
                        }
                    } else {
                        get_code.setChecked(false);
                        AAToast.toastShow(this, "手机号不能为空");
                    }
                }
                break;
            case R.id.compelete_tv:
                checkNumString = checkNum.getText().toString().trim();
                // Only emptiness is checked here; whether the code is correct is decided by the
                // server in checkCode.
                if (!TextUtils.isEmpty(checkNumString)) {
                    checkCode();
                } else {
                    AAToast.toastShow(this, "验证码不能为空");
                }
                break;
        }
    }

    /**
     * Sends mobile, realname, bankNo, idcard and bankId from the object filled in the earlier
     * steps, signed by Tool.signData, to the bind URL. The mobile sent is the one from the holder
     * step, not the one typed on this screen. Needs a non-null user, since every field is read
     * from it.
     */
    public void blindBankCard() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在绑定银行卡");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", user.getMobile());
        map.put("realname", user.getRealname());
        map.put("bankNo", user.getBankNo());
        // Concatenating with an empty string sends these two values as strings whatever their
        // declared type.
        map.put("idcard", user.getIdcard() + "");
        map.put("bankId", user.getBankId() + "");
        Log.i("card", "绑定银行参数" + ",bankid" + user.getBankId());
        Map<String, Object> flitmap = Tool.signData(map);
        Xutils.Post(Constant.Url.MINE_BLIND_BANK, flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.i("card", "绑定银行卡接口服务器返回数据");
                dialog.dismiss();

                // The reply is parsed as a LoginResult; on code 1 its data supplies the bank name
                // and number stored in preferences together with bound flag 1.
                LoginResult apiResult = AACom.getGson().fromJson(result, LoginResult.class);
                    if(apiResult.getCode() == 1){
                        LoginResult.TdUser user1 = apiResult.getData();
                        manager.setBnakName(user1.getBankName());
                        manager.setBlindCard(1);
                        manager.setCardNum(user1.getBankNo());
                        Intent intent = new Intent();
                        intent.setClass(MineAddBankCard3Activity.this,MineBank2Activity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        AAToast.toastShow(MineAddBankCard3Activity.this,apiResult.getMsg());
                        Intent intent = new Intent();
                        intent.setClass(MineAddBankCard3Activity.this,MineBankActivity.class);
                        startActivity(intent);
                        finish();
                    }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                AAToast.toastShow(MineAddBankCard3Activity.this, "绑定失败，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Posts the phone, type 5 and the entered code to the validation URL. Binding is chained from
     * the success callback, so the bind request is only sent after the server accepts the code. A
     * reply that is not JSON is logged and nothing else happens.
     */
    private void checkCode() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在校验验证码...");
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phoneString);
        map.put("type", "5");
        map.put("code", checkNumString);
        Map<String, Object> flitmap = Tool.signData(map);
        Xutils.Post(Constant.Url.ValidCode_URL, flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.optInt("code");
                    String msg = object.optString("msg");
                    if (code == 1) {
                        blindBankCard();
                    } else {
                        AAToast.toastShow(MineAddBankCard3Activity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AAToast.toastShow(MineAddBankCard3Activity.this, "绑定失败，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });

    }

    /**
     * 获取验证码
     */
    private void getCheckCode() {
        // Uses the same type value 5 that checkCode sends along with the code.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在获取验证码...");
        Map<String, Object> map = new HashMap<>();
        map.put("type", "5");
        map.put("mobile", phoneString);
        Map<String, Object> flitmap = Tool.signData(map);
        Xutils.Post(Constant.Url.GetCode_URL, flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // On code 1 the countdown keeps isgetcode false until it finishes; any other
                    // code resets the gate and the button at once so the user can retry. The
                    // server message is shown in both cases.
                    if (code == 1) {
                        startCountDownTime(60);
                    } else {
                        get_code.setChecked(false);
                        isgetcode = true;
                    }
                    String msg = jsonObject.optString("msg");
                    AAToast.toastShow(MineAddBankCard3Activity.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure also reopens the gate; otherwise the button would stay locked
                // with no countdown to release it.
                get_code.setChecked(false);
                isgetcode = true;
                AAToast.toastShow(MineAddBankCard3Activity.this, "获取验证码失败，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 启动定时器
     */
    private void startCountDownTime(long time) {
        // For time 60 this runs 60000 ms with a tick every 1000 ms, so the label counts down from
        // about 60s to 1s. onFinish then relabels the button and reopens isgetcode.
        countTimer = new CountDownTimer(time * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                get_code.setText("倒计时" + millisUntilFinished / 1000L + "s");
                get_code.setChecked(false);
                dtime = (int) millisUntilFinished / 1000;
            }

            @Override
            public void onFinish() {
                get_code.setText("重新获取验证码");
                get_code.setChecked(false);
                // A new code can be requested again.
                isgetcode = true;
                dtime = 0;
                get_code.setChecked(false);
            }
        };
        countTimer.start();
    }
}

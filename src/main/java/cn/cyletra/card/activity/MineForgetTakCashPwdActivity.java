/*
 * Resets the withdrawal password through an SMS code. The user first requests a code for a phone
 * number, and a countdown blocks repeat requests. On submit, the code is checked with the server,
 * the two password fields are compared, and the new pay password is posted; success goes to the
 * home screen. The isgetcode flag is shared by the click handler, the request callbacks and the
 * timer to gate code requests. phoneString is filled only when the code button is pressed, so both
 * later requests use the number entered at that moment.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 忘记提现密码
 */
public class MineForgetTakCashPwdActivity extends AppCompatActivity {
    private ImageView back;
    private EditText phone,checkNum,pawd, re_pawd;
    private TextView login;
    private CheckedTextView login_get_code, login_get_code_tx;
    private int dtime = 60;
    /**
     * True means a code may be requested. It is cleared before each request and set again on any
     * failure or when the countdown ends.
     */
    private boolean isgetcode = true;
    private CountDownTimer countTimer;
    String phoneString,checkNumString,pawdString,  repawd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_mine_forget_tak_cash_pwd);
        initView();
    }

    private void initView() {

        back = (ImageView) findViewById(R.id.forget_tixiann_pwd_tv);
        phone = (EditText) findViewById(R.id.phone_tx);
        checkNum = (EditText) findViewById(R.id.checkNum_tx);
        pawd = (EditText) findViewById(R.id.pawd_tx);
        re_pawd = (EditText) findViewById(R.id.re_pawd_tx);
        login = (TextView) findViewById(R.id.login_tx);
        login_get_code_tx = (CheckedTextView) findViewById(R.id.login_get_code_tx);
        // Both fields point to the same view; the countdown writes its text through
        // login_get_code.
        login_get_code = login_get_code_tx;
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNumString = checkNum.getText().toString().trim();
                pawdString = pawd.getText().toString().trim();
                repawd = re_pawd.getText().toString().trim();
                // The code is checked for emptiness first, then both passwords; whether they match
                // is checked only after the server accepts the code.
                if(!TextUtils.isEmpty(checkNumString)){
                    if(!TextUtils.isEmpty(pawdString) && !TextUtils.isEmpty(repawd)){
                        checkCode();
                    }else{
                        AAToast.toastShow(MineForgetTakCashPwdActivity.this,"请输入密码");
                    }
                }else{
                    AAToast.toastShow(MineForgetTakCashPwdActivity.this,"请输入短信验证码");
                }
            }
        });

        login_get_code_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is marked checked on every tap, even when the tap is ignored below.
                login_get_code_tx.setChecked(true);
                phoneString = phone.getText().toString().trim();
                // While a request is pending or the countdown runs, taps do nothing and show no
                // message.
                if(isgetcode){
                    if(!TextUtils.isEmpty(phoneString)){
                        if(Tool.isMobileNO(phoneString)){
                            // The gate closes before the network call so a quick second tap cannot
                            // send another request.
                            isgetcode = false;
                            getCheckCode();
                        }else{
                            AAToast.toastShow(MineForgetTakCashPwdActivity.this,"手机号码格式不正确");
                        }
                    }else{
                        AAToast.toastShow(MineForgetTakCashPwdActivity.this,"手机号不能为空");
                    }
                }
            }
        });
    }

    /**
     * 校验验证码
     */
    private void checkCode() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在校验验证码...");
        Map<String, Object> map = new HashMap<>();
        map.put("mobile",phoneString);
        // Type is sent as the integer 2 here, while getCheckCode sends the string "2".
        map.put("type",2);
        map.put("code",checkNumString);
        Map<String, Object> map1 = Tool.signData(map);
        Xutils.Post(Constant.Url.ValidCode_URL, map1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(s);
                    int optInt = object.optInt("code");
                    // A code of 1 means the server accepted the code; only then are the two
                    // passwords compared, so a mismatch is reported after the round trip.
                    if(optInt == 1){
                        if(pawdString.equals(repawd)){
                            setZhiFuPwd();
                        }else{
                            AAToast.toastShow(MineForgetTakCashPwdActivity.this,"密码输入不一致");
                        }

                    }else{
                        AAToast.toastShow(MineForgetTakCashPwdActivity.this,"验证码错误");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // No retry is made; onFinished still runs and dismisses the dialog.
                AAToast.toastShow(MineForgetTakCashPwdActivity.this, "请检查网络稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    //设置支付密码
    private void setZhiFuPwd() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        Map<String,Object> map = new HashMap<>();
        map.put("mobile",phoneString);
        // Only the phone and the new password are sent; the verified code is not part of this
        // request.
        map.put("payPasswd",pawdString);
        Map<String, Object> map1 = Tool.signData(map);
        Xutils.Post(Constant.Url.MODIFTY_TAKE_CASH_PWD, map1, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(s);
                    int optInt = object.optInt("code");
                    String optString = object.optString("msg");
                    // The server's msg is shown whatever the result code, so failures surface the
                    // server's own text.
                    AAToast.toastShow(MineForgetTakCashPwdActivity.this,optString);
                    if(optInt == 1){
                        // On success the whole reset flow ends on the home screen with the slide
                        // animation, and this screen is closed.
                        animStartActivity(new Intent(MineForgetTakCashPwdActivity.this,HomeActivity.class));
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                AAToast.toastShow(MineForgetTakCashPwdActivity.this, "请检查网络稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /*** 获取验证码 */
    private void getCheckCode() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在获取验证码...");
        Map<String,Object> map = new HashMap<>();
        map.put("type","2");
        map.put("mobile",phoneString);
        Map<String, Object> map1 = Tool.signData(map);
        Xutils.Post(Constant.Url.GetCode_URL, map1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(s);
                    int optInt = object.optInt("code");
                    // Only code 1 starts the 60-second lock; any other code reopens the gate at
                    // once so the user can retry.
                    if(optInt == 1){
                        startCountDownTime(60);
                    }else{
                        isgetcode = true;
                    }
                    // The message is toasted for both success and failure codes.
                    String optString = object.optString("msg");
                    AAToast.toastShow(MineForgetTakCashPwdActivity.this,optString);
                } catch (JSONException e) {
                    // An unparsable reply also reopens the gate, otherwise the button would stay
                    // blocked with no countdown to release it.
                    isgetcode = true;
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network error only reopens the gate; unlike the other requests, it shows no
                // toast.
                isgetcode = true;
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                isgetcode = true;
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /*** 倒计时 秒*/
    private void startCountDownTime(long time) {
        // Time is in seconds. For example, 60 gives 60000 ms in total with a tick every 1000 ms.
        countTimer = new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59999 ms remaining shows as "59s".
                login_get_code.setText("倒计时"+millisUntilFinished / 1000 + "s");
                // The cast applies before the division; millisecond values under a minute fit
                // easily in an int.
                dtime = (int) millisUntilFinished / 1000;
            }

            @Override
            public void onFinish() {
                login_get_code.setText("重新获取验证码");
                // The gate reopens only here, after the full countdown, so a successful request
                // locks the button for the whole period.
                isgetcode = true;
                dtime = 0;
            }
        };
        countTimer.start();
    }
    public void animStartActivity(Intent intent) {
        startActivity(intent);
        // Called right after startActivity, this replaces the default transition for that launch
        // with the slide animations.
        overridePendingTransition(R.anim.sl_fragment_enter, R.anim.sl_fragment_exit);
    }
}

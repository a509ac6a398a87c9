/*
 * Resets a forgotten password through an SMS code. The code button checks the phone number
 * locally, requests a code of type 2 and, on success, starts a 60-second countdown on the button.
 * The isgetcode flag blocks further requests until a failure or the end of the countdown clears
 * it. Submitting checks that the code and both password fields are filled, asks the server to
 * validate the code, compares the two passwords only after validation succeeds, and then posts the
 * new password. On success it opens HomeActivity and closes this screen.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.AAShowDialog;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_forget)
public class ForgetActivity extends BaseActivity {

    private ImageView back;
    private TextView function_name_tv;
    private TextView regist;
    private EditText phone;
    private EditText checkNum;
    private CheckedTextView login_get_code;
    private EditText pawd;
    private EditText re_pawd;
    private TextView login;

    /**
     * Drives the resend delay shown on the code button; a new timer is created on each successful
     * code request.
     */
    private CountDownTimer countTimer;
    /**
     * Mirrors the whole seconds remaining in the countdown and is set to 0 when it ends.
     */
    private int dtime = 60;
    /**
     * True when a new code may be requested. It is set false before the request is sent, so
     * repeated taps do nothing while a request or countdown is in progress.
     */
    private boolean isgetcode =true;

    /**
     * Read from the inputs at click time. phoneString comes from the latest tap on the code
     * button, and that is the number checkCode and register send, even if the field is edited
     * afterwards.
     */
    String phoneString,checkNumString,pawdString,repawd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        regist = (TextView) findViewById(R.id.regist);
        phone = (EditText) findViewById(R.id.phone);
        checkNum = (EditText) findViewById(R.id.checkNum);
        login_get_code = (CheckedTextView) findViewById(R.id.login_get_code);
        pawd = (EditText) findViewById(R.id.pawd);
        re_pawd = (EditText) findViewById(R.id.re_pawd);
        login = (TextView) findViewById(R.id.login);
        function_name_tv.setText("忘记密码");
        regist.setVisibility(View.GONE);
    }

    @Event({R.id.back,R.id.login_get_code,R.id.login})
    private void getEvent(View v){
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.login_get_code:
                // The button is shown checked on every tap. The branches below uncheck it when no
                // request is started, while a blocked tap (isgetcode false) leaves it checked.
                login_get_code.setChecked(true);
                phoneString = phone.getText().toString().trim();
                if(isgetcode) {
                    // An empty number is rejected first, then Tool.isMobileNO checks the format;
                    // only a number passing both starts a request.
                    if (!TextUtils.isEmpty(phoneString)) {

                    if (Tool.isMobileNO(phoneString)) {
                        isgetcode =false;
                        getCheckCode();
                    } else {
                        AAToast.toastShow(ForgetActivity.this,"手机号码格式不正确");
                        login_get_code.setChecked(false);
                    }
                }else {
                    login_get_code.setChecked(false);
                    AAToast.toastShow(ForgetActivity.this,"手机号不能为空");
                }
                }
                break;
            case R.id.login:
                checkNumString = checkNum.getText().toString().trim();
                pawdString = pawd.getText().toString().trim();
                repawd = re_pawd.getText().toString().trim();
                // The code and both passwords must be non-empty before any request; whether the
                // two passwords match is checked only after the server accepts the code, inside
                // checkCode.
                if(!TextUtils.isEmpty(checkNumString)){
                    if(TextUtils.isEmpty(pawdString)){
                        AAToast.toastShow(this,"请输入密码");
                        return;
                    }
                    if(TextUtils.isEmpty(repawd)){
                        AAToast.toastShow(this,"请输入密码");
                        return;
                    }
                    checkCode();
                }else {
                    AAToast.toastShow(this,"请输入短信验证码");
                }
                break;
        }
    }

    /**
     * 校验短信验证码
     */
    private void checkCode() {
        final LoadingDialog loadingDialog = new LoadingDialog(ForgetActivity.this);
        loadingDialog.setMsg("正在校验验证码...");

        Map<String,Object> map = new HashMap<>();
        map.put("mobile",phoneString);
        // Type 2 is the same type used when the code was requested in getCheckCode.
        map.put("type",2);
        map.put("code",checkNumString);
        Map<String, Object> flitmap = Tool.signData(map);

        Xutils.Post(Constant.Url.ValidCode_URL,flitmap,new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                AAShowDialog.showAlert(true,ForgetActivity.this,"请检查网络稍后重试");
            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String arg0) {
                loadingDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(arg0);
                    int code = object.optInt("code");
                    if(code==1){
                        // The new password is sent only when the server accepts the code and both
                        // entries are equal. On a mismatch the screen stays open, so the user can
                        // correct the fields and submit again.
                        if(pawdString.equals(repawd)){
                            register();
                        }else{
                            AAToast.toastShow(ForgetActivity.this,"密码输入不一致");
                        }
                    }else {
                        AAToast.toastShow(ForgetActivity.this,"验证码错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 重置密码
     */
    private void register() {
        final LoadingDialog loadingDialog = new LoadingDialog(ForgetActivity.this);
        loadingDialog.setMsg("正在处理数据...");

        Map<String,Object> map = new HashMap<>();
        map.put("mobile",phoneString);
        // Sends the phone number from the code request with the trimmed new password; the server
        // message is toasted for any reply code.
        map.put("password",pawdString);
        Map<String, Object> flitmap = Tool.signData(map);

        Xutils.Post(Constant.Url.Forget_URL,flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.optInt("code");
                    String msg = object.optString("msg");
                    AAToast.toastShow(ForgetActivity.this,msg);
                    // On code 1 the user is taken to HomeActivity, and this screen is finished so
                    // Back does not return to it.
                    if(code==1){
                        animStartActivity(new Intent(ForgetActivity.this,HomeActivity.class));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AAShowDialog.showAlert(true,ForgetActivity.this,"请检查网络稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void getCheckCode() {
        final LoadingDialog loadingDialog = new LoadingDialog(ForgetActivity.this);
        loadingDialog.setMsg("正在获取验证码...");

        Map<String,Object> map = new HashMap<>();
        map.put("type","2");
        map.put("mobile",phoneString);
        Map<String, Object> flitmap = Tool.signData(map);

        Xutils.Post(Constant.Url.GetCode_URL,flitmap,new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                loadingDialog.dismiss();
                // A network failure releases the lock and unchecks the button, so the user can
                // request a code again at once.
                login_get_code.setChecked(false);
                isgetcode = true;
                AAShowDialog.showAlert(true,ForgetActivity.this,"请检查网络稍后重试");
            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String arg0) {
                loadingDialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    int code = jsonObject.optInt("code");
                    if(code==1){
                        // The countdown starts only on code 1; any other code releases the lock
                        // immediately, and the server message is shown in both cases.
                        startCountDownTime(60);
                    }else {
                        login_get_code.setChecked(false);
                        isgetcode = true;
                    }
                    String msg = jsonObject.optString("msg");
                    AAToast.toastShow(ForgetActivity.this,msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void startCountDownTime(long time){
        // Ticks once a second for the given number of seconds. Integer division drops the fraction
        // in the label, so for example 59,400 ms left shows "59s".
        countTimer = new CountDownTimer(time * 1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                login_get_code.setText("倒计时"+millisUntilFinished/1000+"s");
                // The int cast applies before the division; 60 seconds in milliseconds fits an
                // int, so the stored value matches the label.
                dtime = (int) millisUntilFinished / 1000;
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button text, checked state and lock are all reset,
                // so a new code can be requested.
                login_get_code.setText("重新获取验证码");
                login_get_code.setChecked(false);
                isgetcode = true;
                dtime = 0;
            }
        };
        countTimer.start();
    }

    @Override
    public void animStartActivity(Intent intent){
        startActivity(intent);
        overridePendingTransition(R.anim.sl_fragment_enter,R.anim.sl_fragment_exit);
    }
}

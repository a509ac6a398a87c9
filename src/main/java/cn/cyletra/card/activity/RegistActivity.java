/*
 * First registration step: the user enters a mobile number, requests an SMS code and submits the
 * code for checking. getEvent dispatches the three buttons. getCheckCode posts the number and, on
 * success, starts a 60-second countdown that keeps the code button locked. checkCode posts the
 * number with the code and, on success, opens RegistActivity2 with the number. The isgetcode flag
 * and the button's checked state are shared between the click handler, both network callbacks and
 * the timer.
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

/**
 * x.view().inject reads this annotation to set the layout, so the findViewById lookups in initView
 * must run after the inject call in onCreate.
 */
@ContentView(R.layout.activity_regist)
public class RegistActivity extends BaseActivity {
    private ImageView back;
    private TextView function_name_tv;
    private TextView regist;
    private EditText phone;
    private EditText checkNum;
    private CheckedTextView login_get_code;
    private TextView login;

    /**
     * Holds the number as it was at the last press of the code button, not the current field text.
     * checkCode sends this value, so an edit made after requesting a code is not sent, and the
     * value stays empty if the code button was never pressed.
     */
    String phoneString = "";
    String checkNumString = "";
    private CountDownTimer countTimer;
    /**
     * Remaining seconds of the countdown, updated on each tick and set to 0 when it ends.
     */
    private int dtime = 60;// 倒计时的时间，默认1分钟
    /**
     * False from the moment a code request is sent until the request fails, the server refuses it,
     * or the countdown ends. While false, presses of the code button send nothing.
     */
    private boolean isgetcode = true;// 定义获取验证码按钮是否可点击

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
        login = (TextView) findViewById(R.id.login);

        function_name_tv.setText("注册");
        regist.setVisibility(View.INVISIBLE);
    }

    @Event(value = {R.id.login, R.id.back, R.id.login_get_code}, type = View.OnClickListener.class)
    private void getEvent(View view) {

        switch (view.getId()) {
            case R.id.login:
                checkNumString = checkNum.getText().toString().trim();

                if (!TextUtils.isEmpty(checkNumString)) {
                    checkCode();


                } else {
                    AAToast.toastShow(RegistActivity.this, "验证码不能为空");
                }


                break;
            case R.id.login_get_code:

                // The button is marked checked before validation and unchecked again on each
                // failure path. While a countdown runs it stays checked.
                login_get_code.setChecked(true);//修改样式状态

                phoneString = phone.getText().toString().trim();
                if (isgetcode) {
                    if (!TextUtils.isEmpty(phoneString)) {

                        if (Tool.isMobileNO(phoneString)) {

                            isgetcode = false;


                            getCheckCode();


                        } else {

                            login_get_code.setChecked(false);
                            AAToast.toastShow(RegistActivity.this, "手机号码格式不正确");
                        }

                    } else {
                        login_get_code.setChecked(false);
                        AAToast.toastShow(RegistActivity.this, "手机号不能为空");
                    }
                }
                break;

            case R.id.back:
                finish();
                break;
        }

    }


    /**
     * 检验验证码
     */
    private void checkCode() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在校验验证码...");
        Map<String, Object> map = new HashMap<>();


        map.put("mobile", phoneString);
        map.put("type", "1");
        map.put("code", checkNumString);


        // The map returned by Tool.signData is what gets posted; the raw map is not sent.
        Map<String, Object> flitmap = Tool.signData(map);

        Xutils.Post(Constant.Url.ValidCode_URL, flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {

                // A network failure only resets the button style. No message is shown, and
                // onFinished closes the dialog.
                login_get_code.setChecked(false);//修改样式状态

            }

            @Override
            public void onFinished() {

                dialog.dismiss();

            }

            @Override
            public void onSuccess(String arg0) {

                dialog.dismiss();

                try {

                    JSONObject object = new JSONObject(arg0);
                    int code = object.optInt("code");
                    String msg = object.optString("msg");
                    // Code 1 means success. Any other code shows the server's msg and keeps the
                    // user on this screen to retry.
                    if (code == 1) {
                        Intent intent = new Intent(RegistActivity.this, RegistActivity2.class);
                        intent.putExtra("mobile", phoneString);
                        animStartActivity(intent);
                        // finish removes this step from the back stack, so pressing back in
                        // RegistActivity2 does not return here.
                        finish();
                    } else {
                        login_get_code.setChecked(false);//修改样式状态
                        AAToast.toastShow(RegistActivity.this, msg);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * 获得验证码
     */
    private void getCheckCode() {


        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在获取验证码...");
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");
        map.put("mobile", phoneString);
        Map<String, Object> flitmap = Tool.signData(map);
        Xutils.Post(Constant.Url.GetCode_URL, flitmap, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {


            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                dialog.dismiss();
                login_get_code.setChecked(false);//修改样式状态
                // Resetting isgetcode lets the user request a new code at once after a network
                // error.
                isgetcode = true;
                AAShowDialog.showAlert(true, RegistActivity.this, "请检查网络稍后重试");

            }

            @Override
            public void onFinished() {

                dialog.dismiss();

            }

            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code == 1) {

                        // Only a success reply starts the countdown. isgetcode stays false until
                        // the countdown ends, which blocks repeat requests for 60 seconds.
                        startCountDownTime(60);


                    } else {

                        login_get_code.setChecked(false);//修改样式状态
                        isgetcode = true;


                    }
                    String msg = jsonObject.optString("msg");
                    // The server's msg is shown for both outcomes.
                    AAToast.toastShow(RegistActivity.this, msg);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void animStartActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.sl_fragment_enter, R.anim.sl_fragment_exit);
    }


    /**
     * 设置CountTimer 倒计时模式
     */
    private void startCountDownTime(long time) {

        // Total and interval are in milliseconds: time 60 gives 60000 ms, with a tick every 1000
        // ms.
        countTimer = new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Integer division truncates, so a tick at 59998 ms left shows 59s.
                login_get_code.setText("倒计时" + millisUntilFinished / 1000 + "s");
                dtime = ((int) millisUntilFinished) / 1000;
            }

            @Override
            public void onFinish() {

                // Resetting the label, the check state and the flag together returns the button to
                // its idle state.
                login_get_code.setText("重新获取验证码");
                login_get_code.setChecked(false);//修改样式状态
                isgetcode = true;
                dtime = 0;
            }
        };

        countTimer.start();
    }


}

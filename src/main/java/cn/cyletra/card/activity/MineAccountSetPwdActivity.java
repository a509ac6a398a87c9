/*
 * Second step of setting a payment password. The user re-enters the password in a grid view. The
 * save button checks the entry with checkNumber and compares it with the first entry read from the
 * launching intent's "mima" extra. Only on a match does it post the user's mobile and password to
 * the server. A server code of 1 marks the pay password as set in PreferenceManager and opens the
 * account safety screen. Both the back arrow and the hardware back key return to
 * MineAccountSetPwd0Activity and finish this screen.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.Bean.ApiResult;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import com.jungly.gridpasswordview.GridPasswordView;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

public class MineAccountSetPwdActivity extends BaseActivity {

    private ImageView account_safety_back_tv;
    private TextView get_cash_pwd_save_tv;
    private GridPasswordView gridPasswordView;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_account_set_pwd);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled: it opens the first-entry screen and finishes this one. The
        // method returns false for every key and never calls super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MineAccountSetPwd0Activity.class));
            finish();
        }
        return false;
    }
    private void initView() {
        // The first entry from the previous step, kept final so the save listener below can
        // compare against it.
        final String password0=getIntent().getStringExtra("mima");
        imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        account_safety_back_tv= (ImageView) findViewById(R.id.account_safety_back_tv);
        get_cash_pwd_save_tv= (TextView) findViewById(R.id.get_cash_pwd_save_tv);
        gridPasswordView= (GridPasswordView) findViewById(R.id.gridpasswordview_gpw);
        account_safety_back_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineAccountSetPwdActivity.this,MineAccountSetPwd0Activity.class));
                finish();
            }
        });
        get_cash_pwd_save_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = gridPasswordView.getPassWord();
                // checkNumber accepts any signed decimal string and does not check length. For
                // example, "123456" passes, but "012345" fails because a leading zero is allowed
                // only for "0" or for a value with a decimal point.
                if (!checkNumber(msg)) {
                    AAToast.toastShow(MineAccountSetPwdActivity.this, "请填写6位数字密码");
                } else {
                    // The re-entered value must equal the first entry exactly before anything is
                    // sent.
                    if (!password0.equals(msg)) {
                        AAToast.toastShow(MineAccountSetPwdActivity.this, "密码不一致");
                    } else {
                        setPayPwd(msg);
                    }
                }
            }

            private void setPayPwd(String msg) {
                final LoadingDialog dialog = new LoadingDialog(MineAccountSetPwdActivity.this);
                dialog.setMsg("正在处理数据...");
                PreferenceManager manager=PreferenceManager.getInstance();
                String mobile = manager.getUserMobile();
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", mobile);
                map.put("payPasswd", msg);
                // Final alias of the singleton so the anonymous callback below can update the
                // pay-password state.
                final PreferenceManager finalManager = manager;
                // The request map goes through Tool.signData, and the map it returns, not the
                // original, is what gets posted.
                Map<String, Object> stringObjectMap = Tool.signData(map);
                Xutils.Post(Constant.Url.MODIFTY_TAKE_CASH_PWD, stringObjectMap, new Callback.CommonCallback<String>() {


                    @Override
                    public void onSuccess(String result) {
                        Log.i("card", result);
                        ApiResult apiResult = AACom.getGson().fromJson(result, ApiResult.class);
                        // Only code 1 counts as success. The server's message is toasted in every
                        // case, and the dialog is dismissed here and again in onFinished.
                        if (apiResult.getCode() == 1){
                            finalManager.setPayPwdState(true);
                            startActivity(new Intent(MineAccountSetPwdActivity.this, MineAccountSafetyActivity.class));
                            finish();
                        }
                        AAToast.toastShow(MineAccountSetPwdActivity.this,apiResult.getMsg());
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dialog.dismiss();
                        AAToast.toastShow(MineAccountSetPwdActivity.this, "请检查网络稍后重试");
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
        });

    }


    /**正则表达式验证是否为数字**/
    public boolean  checkNumber(String va){
        // String.matches must cover the whole input, so the ^ and $ anchors add nothing. The four
        // alternatives accept a nonzero-led number with an optional fraction, a zero-led fraction
        // ending in a nonzero digit, a plain 0, and 0 followed by a point and any digits, each
        // optionally negative. An empty string matches none of them.
        String regex  ="^(-?[1-9]\\d*\\.?\\d*)|" +              //   非零打头的“纯数字”
                "(-?0\\.\\d*[1-9])|(-?[0])|" +                  //正负零
                "(-?[0]\\.\\d*)$";                              //零打头的“纯数字”
        return va.matches(regex);
    }
}

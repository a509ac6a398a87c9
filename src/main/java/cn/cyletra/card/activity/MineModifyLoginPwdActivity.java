/*
 * Lets a logged-in user change their login password. The confirm button runs submit, which checks
 * the three fields on the device and only then calls modifyLoginPwd. That method posts the stored
 * mobile with the old and new passwords to the server. A reply with code 1 clears the saved login
 * flag and opens LoginActivity; any other code shows the server's message. The back key and the
 * back icon both start MineAccountSafetyActivity and finish this screen.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.xutils.common.Callback;

import cn.cyletra.card.Bean.ApiResult;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改登录密码
 */
public class MineModifyLoginPwdActivity extends AppCompatActivity {
    private ImageView modify_login_back_tv;
    /**
     * former_pwd_et holds the current password; new_pwd_et and new_pwd1_et hold the new password
     * typed twice, and submit requires the two to match.
     */
    private EditText former_pwd_et,new_pwd_et,new_pwd1_et;
    private TextView modifty_ped_sure_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_modify_login_pwd);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this,MineAccountSafetyActivity.class));
            this.finish();
        }
        return false;
    }

    private void initView() {
        modify_login_back_tv = (ImageView) findViewById(R.id.modify_login_back_tv);
        former_pwd_et = (EditText) findViewById(R.id.former_pwd_et);
        new_pwd_et = (EditText) findViewById(R.id.new_pwd_et);
        new_pwd1_et = (EditText) findViewById(R.id.new_pwd1_et);
        modifty_ped_sure_tv = (TextView) findViewById(R.id.modifty_ped_sure_tv);

        modify_login_back_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MineModifyLoginPwdActivity.this,MineAccountSafetyActivity.class));
                MineModifyLoginPwdActivity.this.finish();
            }
        });
        modifty_ped_sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    //确认修改
    private void submit() {
        // Each input is trimmed, so leading or trailing spaces never reach the server and a field
        // holding only spaces counts as empty.
        String former_pwd = former_pwd_et.getText().toString().trim();
        String new_pwd = new_pwd_et.getText().toString().trim();
        String new_pwd1 = new_pwd1_et.getText().toString().trim();
        // The checks run in order and stop at the first failure, so only one toast shows; with the
        // old password empty and the new ones mismatched, only the old-password prompt appears.
        if (TextUtils.isEmpty(former_pwd)){
            Toast.makeText(this,"请输入原密码",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(new_pwd)){
            Toast.makeText(this,"请输入新密码",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(new_pwd1)){
            Toast.makeText(this,"请再次输入新密码",Toast.LENGTH_SHORT).show();
        }else if (!new_pwd.equals(new_pwd1)){
            Toast.makeText(this,"两次输入的密码不一致",Toast.LENGTH_SHORT).show();
        }else {
            // new_pwd1 equals new_pwd at this point, so either could be sent as the new password.
            modifyLoginPwd(former_pwd, new_pwd1);
        }
    }

    //修改登录密码: 原密码由服务器核对
    private void modifyLoginPwd(String oldPass, String pass) {
        // The old password is not checked on the device; the server compares it, and a wrong one
        // comes back as a non-1 code with its message.
        PreferenceManager instance = PreferenceManager.getInstance();
        String mobile = instance.getUserMobile();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("oldPassword",oldPass);
        map.put("password",pass);
        // The parameters go through Tool.signData, and the map it returns is what gets posted.
        Map<String, Object> signData = Tool.signData(map);
        Xutils.Post(Constant.Url.MODIFTY_LOGIN_PWD, signData, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("card", "修改登录密码：" + s);
                // The response body is parsed with Gson into ApiResult, and code 1 is treated as
                // success.
                ApiResult apiResult = AACom.getGson().fromJson(s, ApiResult.class);
                if (apiResult.getCode()==1){
                    // Clearing the saved login flag before opening LoginActivity makes the user
                    // log in again with the new password.
                    instance.setIsLogn(false);
                    startActivity(new Intent(MineModifyLoginPwdActivity.this,
                            LoginActivity.class));
                    MineModifyLoginPwdActivity.this.finish();
                } else {
                    Toast.makeText(MineModifyLoginPwdActivity.this,apiResult.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Any transport failure shows the same generic network toast; server messages are
                // shown only from onSuccess.
                Toast.makeText(MineModifyLoginPwdActivity.this,"请检查网络稍后重试",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}

/*
 * Signs a user in. The click handler that xUtils binds sends the login button to submit, which
 * checks both fields, signs the mobile and password with Tool.signData and posts them to the login
 * URL. On a code of 1 the returned user record is copied field by field into the PreferenceManager
 * singleton, a broadcast asks listeners to refresh the cart count, push is resumed and aliased to
 * the user id, and the screen closes. Any other code shows the server message and clears the
 * logged-in flag. The other buttons open the forgot-password or registration screen, or close this
 * one.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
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
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity{

    /**
     * xUtils binds this handler to the four listed view ids once x.view().inject runs in onCreate;
     * taps on other views never reach the switch.
     */
    @Event(type = View.OnClickListener.class,value = {R.id.login,R.id.forget_pwd,R.id.back,R.id.regist})
    private void getEvent(View view){
        switch (view.getId()){
            case R.id.login:
                submit();
                break;
            case R.id.forget_pwd:
                // animStartActivity plays the slide animation and closes this screen itself, so
                // the user cannot come back here from the forgot-password screen.
                animStartActivity(new Intent(LoginActivity.this,ForgetActivity.class));
                finish();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.regist:
                animStartActivity(new Intent(LoginActivity.this,RegistActivity.class));
                finish();
                break;
            default:
                break;
        }
    }
    private ImageView back;
    private TextView function_name_tv;
    private ImageView search_iv;
    private CheckBox imdailishang;
    private EditText phone;
    private EditText pawd;
    private TextView login,forget_pwd;
    /**
     * Avatar value read from preferences before login, kept so that a response with no signature
     * image does not wipe the stored avatar.
     */
    private String uImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initView, because it sets the content view from @ContentView,
        // without which every findViewById below returns null, and it wires getEvent.
        x.view().inject(this);
        initView();
    }

    private void initView(){
        back= (ImageView) findViewById(R.id.back);
        function_name_tv= (TextView) findViewById(R.id.function_name_tv);
        search_iv= (ImageView) findViewById(R.id.search_iv);
        phone= (EditText) findViewById(R.id.phone);
        pawd= (EditText) findViewById(R.id.pawd);
        login= (TextView) findViewById(R.id.login);
        forget_pwd= (TextView) findViewById(R.id.forget_pwd);
        imdailishang= (CheckBox)findViewById(R.id.imdailishang);
        // sp is set here and read later inside the network callbacks, so submit relies on initView
        // having run first.
        sp= PreferenceManager.getInstance();
        uImg=sp.getUImg();
        imdailishang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
    }
    private void submit(){
        // Both fields are trimmed, so input made only of spaces counts as empty and stops the
        // request with a toast.
        String phoneString = phone.getText().toString().trim();
        if(TextUtils.isEmpty(phoneString)){
            Tool.showToast(LoginActivity.this,"手机号不能为空");
            return;
        }
        final String pawdString = pawd.getText().toString().trim();
        if(TextUtils.isEmpty(pawdString)){
            Tool.showToast(LoginActivity.this,"密码不能为空");
            return;
        }

        // The dialog is dismissed in onSuccess, onError and onFinished; onFinished follows either
        // outcome, so every path ends with it closed.
        final LoadingDialog dialog = new LoadingDialog(LoginActivity.this);
        dialog.setMsg("正在处理数据...");
        //建立请求参数
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phoneString);
        map.put("password", pawdString);
        // The map returned by Tool.signData, not the plain parameter map, is what gets posted.
        Map<String, Object> flitmap = Tool.signData(map);
        Xutils.Post(Constant.Url.Login_URL, flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("card","个人信息");
                dialog.dismiss();
                // Parsed with the shared Gson instance; a code of 1 counts as success and any
                // other code as a rejected login.
                LoginResult apiResult = AACom.getGson().fromJson(s, LoginResult.class);
                if (apiResult.getCode() == 1) {
                    LoginResult.TdUser data = apiResult.getData();
                    sp.setIsLogn(true);
                    // Numeric ids are converted to strings before storing, e.g. a user id of 42 is
                    // saved as "42"; the agent id below is handled the same way.
                    sp.setUserId(data.getUserId()+"");
                    sp.setUserMobile(data.getMobile());
                    sp.setUserPhone(data.getPhone());
                    sp.setNickName(data.getNickname());
                    sp.setUserType(data.getType());
                    sp.setUserTrade(data.getTrade());
                    sp.setinvitCode(data.getOwnInvitCode());
                    sp.setCompanyName(data.getCompanyName());
                    sp.setUserfImg(data.getSnImg());
                    // The server sends the literal "none" when the user has no signature image; in
                    // that case the avatar cached in uImg is written back instead of that string.
                    if ("none".equals(data.getSignature())) {
                        sp.setUImg(uImg);
                    } else {
                        sp.setUImg(data.getSignature());
                    }
                    sp.setGuHua(data.getPhone());
                    sp.setEmail(data.getEmail());
                    sp.setAgent(data.getAgentName());
                    sp.setUserAgentId(data.getAgentId()+"");
                    sp.setUserGender(data.getGender());
                    sp.setUserqq(data.getQq());
                    sp.setUserWeixin(data.getWeixin());
                    sp.setUserRealname(data.getRealname());
                    sp.setIntegral(data.getIntegral());
                    sp.setBnakImg(data.getBankImg());
                    sp.setBnakName(data.getBankName());
                    sp.setCardNum(data.getBankNo());
                    sp.setRedate(String.valueOf(data.getRebate()));
                    sp.setBlindCard(data.getBindState());
                    // 更新数量
                    Intent fliter = new Intent("com.card.shop_cart_number");
                    sendBroadcast(fliter);
                    Intent intent = getIntent();
                    // 获取是那一个界面跳转过来的,
                    String stringExtra = intent.getStringExtra(Constant.IntentName.MY_ACTIVITY);
                    if (Constant.IntentName.ORDER_SROUCE[0].equals(stringExtra)) {
                        // 购物车跳转过来的 转到购物车
                        startActivity(new Intent(LoginActivity.this, ShopCartActivity.class));
                        finish();
                    }
                    // 开启推送
                    JPushInterface.resumePush(getApplicationContext());
                    JPushInterface.setAlias(LoginActivity.this, sp.getUserId(), new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String s, Set<String> set) {
                        }
                    });
                    AAToast.toastShow(LoginActivity.this, apiResult.getMsg());
                    finish();
                } else {
                    AAToast.toastShow(LoginActivity.this, apiResult.getMsg());
                    // A rejected login clears the flag, so other screens that read it treat the
                    // user as logged out.
                    PreferenceManager.getInstance().setIsLogn(false);
                }
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network failure only closes the dialog; no message is shown and the stored
                // login state is unchanged.
                dialog.dismiss();
            }
            @Override
            public void onCancelled(CancelledException e) {
            }
            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });

    }

    PreferenceManager sp;
    @Override
    public void animStartActivity(Intent intent) {
        startActivity(intent);
        // The slide animation pair applies to this transition only because it is set right after
        // startActivity.
        overridePendingTransition(R.anim.sl_fragment_enter, R.anim.sl_fragment_exit);
        finish();
    }
}

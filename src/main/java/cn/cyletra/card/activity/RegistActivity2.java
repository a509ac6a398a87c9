/*
 * Second registration step: the user sets a password twice, plus an optional invite code, for the
 * mobile number passed by RegistActivity. submit validates the fields and calls register, which
 * posts them signed. On success register stores the returned user profile in PreferenceManager,
 * marks the user logged in and binds the push alias to the user ID. It then shows a dialog leading
 * to either HomeActivity or ApplyActivity, and both choices pass the mobile number on and close
 * this screen.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.cyletra.card.Bean.LoginResult;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.AAMyAlertDialog;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_regist2)
public class RegistActivity2 extends BaseActivity {
    private ImageView back;
    private TextView function_name_tv;
    private TextView regist;
    private EditText phone;
    private EditText checkNum;
    private EditText yaoqingma;//邀请码
    private TextView login;

    /**
     * Set from the "mobile" extra in initView and sent unchanged by register. It is null if the
     * extra is missing.
     */
    String mobile = "";
    String passwd = "";
    String yaoqingmaString = "";
    PreferenceManager sp;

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
        // Despite the field names, phone is bound to the password box and checkNum to the
        // confirm-password box.
        phone = (EditText) findViewById(R.id.pawd);
        checkNum = (EditText) findViewById(R.id.re_pawd);
        login = (TextView) findViewById(R.id.login);

        function_name_tv.setText("注册");
        regist.setVisibility(View.INVISIBLE);
        yaoqingma = (EditText) findViewById(R.id.yaoqingma);
        // The hint is two coloured spans: a grey prompt followed by a lighter "(选填)" that marks
        // the code as optional.
        yaoqingma.setHint(Html.fromHtml("<font color='#999999'>请输入邀请码</font>"+"<font color='#c2c2c2'>(选填)</font>"));
        mobile = getIntent().getStringExtra("mobile");
        sp=PreferenceManager.getInstance();

    }

    private void submit() {
        // 校验密码
        passwd = phone.getText().toString().trim();
        if (TextUtils.isEmpty(passwd)) {
            AAToast.toastShow(RegistActivity2.this, "请输入6-20位密码");
            return;
        }
        // An empty entry and a failed Tool.isPassword check show the same 6-20 character message.
        // The rule itself is in Tool.isPassword.
        if (!Tool.isPassword(passwd)) {
            AAToast.toastShow(RegistActivity2.this, "请输入6-20位密码");
            return;
        }

        // 校验确认密码
        String checkNumString = checkNum.getText().toString().trim();
        if (TextUtils.isEmpty(checkNumString)) {
            AAToast.toastShow(RegistActivity2.this, "请再次输密码");
            return;
        }

        // Both values were trimmed above, so the match is exact after trimming.
        if (!passwd.equals(checkNumString)) {
            AAToast.toastShow(RegistActivity2.this, "两次输入密码不一致");
            return;
        }
        // The invite code is optional and is sent as an empty string when left blank.
        yaoqingmaString = yaoqingma.getText().toString().trim();

        register();

    }

    /**
     * 注册
     */
    private void register() {

        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", passwd);
        map.put("invitCode",yaoqingmaString);

        Map<String, Object> flitmap = Tool.signData(map);

        Xutils.Post(Constant.Url.Regedit_URL, flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {


            }

            // onFinished still dismisses the dialog.
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                AAToast.toastShow(RegistActivity2.this, "请检查网络稍后重试");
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
                    // The server's msg is shown whether or not registration succeeded. On failure
                    // nothing else happens and the user stays here.
                    AAToast.toastShow(RegistActivity2.this,msg);
                    if (code == 1){

                        // The same reply text is parsed a second time, this time by Gson into
                        // LoginResult, to read the user fields.
                        LoginResult apiResult = AACom.getGson().fromJson(arg0, LoginResult.class);
                        LoginResult.TdUser data = apiResult.getData();
                        // setUserId must come before setAlias, because setAlias reads the ID back
                        // from sp. resumePush restarts the push service before the alias is set.
                        sp.setIsLogn(true);
                        sp.setUserId(data.getUserId() + "");
                        JPushInterface.resumePush(getApplicationContext());
                        JPushInterface.setAlias(RegistActivity2.this,sp.getUserId(),new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                            }
                        });
                        sp.setUserMobile(data.getMobile());
                        sp.setUserPhone(data.getPhone());
                        sp.setNickName(data.getNickname());
                        sp.setUserType(data.getType());
                        sp.setUserTrade(data.getTrade());
                        sp.setCompanyName(data.getCompanyName());
                        sp.setUserAgentId(data.getAgentId()+"");
                        sp.setUserGender(data.getGender());
                        sp.setUserqq(data.getQq());
                        sp.setUserWeixin(data.getWeixin());
                        sp.setUserRealname(data.getRealname());
                        // The rest of the answer is kept as LoginActivity keeps it, so nothing of a
                        // user logged in before stays; "none" is no avatar yet.
                        sp.setinvitCode(data.getOwnInvitCode());
                        sp.setUserfImg(data.getSnImg());
                        sp.setUImg("none".equals(data.getSignature()) ? "" : data.getSignature());
                        sp.setGuHua(data.getPhone());
                        sp.setEmail(data.getEmail());
                        sp.setAgent(data.getAgentName());
                        sp.setIntegral(data.getIntegral());
                        sp.setBnakImg(data.getBankImg());
                        sp.setBnakName(data.getBankName());
                        sp.setCardNum(data.getBankNo());
                        sp.setRedate(String.valueOf(data.getRebate()));
                        sp.setBlindCard(data.getBindState());




                        // Shown only after all user data is saved. Each button opens its screen
                        // with the mobile extra and then finishes, so this step leaves the back
                        // stack.
                        final AAMyAlertDialog mad=new AAMyAlertDialog(RegistActivity2.this);
                        mad.setMessage(getResources().getString(R.string.dialog_msg));
                        mad.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mad.dismiss();
                                Intent intent=new Intent(RegistActivity2.this,HomeActivity.class);
                                intent.putExtra("mobile",mobile);
                                animStartActivity(intent);
                                finish();

                            }
                        });
                        mad.setPositiveButton("去申请", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(RegistActivity2.this,ApplyActivity.class);
                                intent.putExtra("mobile",mobile);
                                animStartActivity(intent);
                                finish();

                            }
                        });
                        mad.show();


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }




    /**
     * These clicks are wired by x.view().inject in onCreate, which reads this annotation.
     */
    @Event(value = {R.id.login, R.id.back}, type = View.OnClickListener.class)
    private void getEvent(View view) {

        switch (view.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.login:

                // submit stops at the first failed check and reaches register only when every
                // check passes.
                submit();


                break;

        }

    }


    @Override
    public void animStartActivity(Intent intent) {
        // Starts the screen and applies the slide animations. Both dialog choices go through here.
        startActivity(intent);
        overridePendingTransition(R.anim.sl_fragment_enter, R.anim.sl_fragment_exit);
    }


}

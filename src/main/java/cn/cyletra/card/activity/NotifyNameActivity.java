/*
 * A single-field editor reused for many profile and card fields, chosen by the "type" intent
 * extra. initView() sets the title for that type and either pre-fills the field from
 * PreferenceManager or sets a hint. submit() rejects blank input, then returns the trimmed text
 * under a type-specific extra key with result code 200 + type and closes. A type with no case
 * leaves the title untouched, and saving then finishes without setting a result, so the caller
 * gets RESULT_CANCELED.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.R;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_notify_name)
public class NotifyNameActivity extends BaseActivity {
    private TextView function_name_tv, regist;
    private ImageView back;
    private EditText ni_cheng_tv;
    PreferenceManager sp;
    /**
     * nickname is reused in submit() to hold whatever the user typed, whatever the type.
     */
    String nickname = "", companyName = "", UserPhone = "", email = "";
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        sp = PreferenceManager.getInstance();
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        regist = (TextView) findViewById(R.id.regist);
        ni_cheng_tv = (EditText) findViewById(R.id.ni_cheng_tv);
        regist.setText("保存");
        // A missing extra gives 0, which matches no case below.
        type = getIntent().getIntExtra("type", 0);
        // Types 1–4, 8, 9 and 13 pre-fill from stored values; types 5, 6, 7 and 12 only set a
        // hint.
        switch (type) {
            case 1:
                function_name_tv.setText("姓名");
                nickname = sp.getCurrentUserNickname();
                // TextUtils.isEmpty treats both null and "" as empty, so a missing stored value
                // falls back to the hint.
                if (!TextUtils.isEmpty(nickname)) {
                    ni_cheng_tv.setText(nickname);
                } else {
                    ni_cheng_tv.setHint("请输入您的姓名");
                }
                break;
            case 2:
                function_name_tv.setText("公司名称");
                companyName = sp.getCompanyName();
                if (!TextUtils.isEmpty(companyName)) {
                    ni_cheng_tv.setText(companyName);
                } else {
                    ni_cheng_tv.setHint("请输入您的公司名称");
                }
                break;
            case 3:
                function_name_tv.setText("固话");
                UserPhone = sp.getUserPhone();
                if (!TextUtils.isEmpty(UserPhone)) {
                    ni_cheng_tv.setText(UserPhone);
                } else {
                    ni_cheng_tv.setHint("请输入您的固定电话");
                }
                break;
            case 4:
                function_name_tv.setText("EMAIL");
                email = sp.getUserEmail();
                if (!TextUtils.isEmpty(email)) {
                    ni_cheng_tv.setText(email);
                } else {
                    ni_cheng_tv.setHint("请输入您的EMAIL");
                }
                break;
            case 5:
                function_name_tv.setText("地址");
                ni_cheng_tv.setHint("请输入您的地址");
                break;
            case 6:
                function_name_tv.setText("所处行业");
                ni_cheng_tv.setHint("请输入您的所处行业");
                break;
            case 7:
                function_name_tv.setText("名称");
                // Types 7 and 12 look the same on screen but return different keys and result
                // codes (207 "name" vs 212 "myName").
                ni_cheng_tv.setHint("例:会员卡、储值卡、积分卡、贵宾卡、金卡、银卡、白金卡、钻石卡等等");
                break;
            case 8:
                function_name_tv.setText("联系电话");
                // Shares the stored phone with type 3, but returns it under "mobile" with code 208
                // instead of "UserPhone" with code 203.
                UserPhone = sp.getUserPhone();
                if (!TextUtils.isEmpty(UserPhone)) {
                    ni_cheng_tv.setText(UserPhone);
                } else {
                    ni_cheng_tv.setHint("请输入您的联系电话");
                }
                break;
            case 9:
                function_name_tv.setText("店名");
                // Types 9 and 13 display the same way and return the same "company_name" key; only
                // the result code differs (209 vs 213).
                companyName = sp.getCompanyName();
                if (!TextUtils.isEmpty(companyName)) {
                    ni_cheng_tv.setText(companyName);
                } else {
                    ni_cheng_tv.setHint("请输入您的店名");
                }
                break;
            case 10:
                function_name_tv.setText("填写卡信息");
                // email is loaded only in case 4, so for type 10 it still holds its initial ""
                // here and the hint is shown.
                if (!TextUtils.isEmpty(email)) {
                    ni_cheng_tv.setText(email);
                } else {
                    ni_cheng_tv.setHint("请输入您的卡信息");
                }
                break;
            case 12:
                function_name_tv.setText("名称");
                ni_cheng_tv.setHint("例:会员卡、储值卡、积分卡、贵宾卡、金卡、银卡、白金卡、钻石卡等等");
                break;
            case 13:
                function_name_tv.setText("店名");
                companyName = sp.getCompanyName();
                if (!TextUtils.isEmpty(companyName)) {
                    ni_cheng_tv.setText(companyName);
                } else {
                    ni_cheng_tv.setHint("请输入您的店名");
                }
                break;
        }
    }

    @Event(value = {R.id.back, R.id.regist}, type = View.OnClickListener.class)
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Hidden before finishing so the keyboard doesn't stay up over the previous
                // screen.
                hideSoftKeyboard();
                finish();
                break;
            case R.id.regist:
                submit();
                // Runs after submit() whether or not validation passed, since a blank entry
                // returns early without finishing.
                hideSoftKeyboard();
                break;
        }
    }

    private void submit() {
        // validate
        nickname = ni_cheng_tv.getText().toString().trim();
        // Each branch uses result code 200 + type. For example, type 4 returns code 204 with the
        // text under "Email".
        switch (type) {
            case 1://  姓名
                if (TextUtils.isEmpty(nickname)) {
                    AAToast.toastShow(this, "请输入您的昵称");
                    // Returning here skips the finish() at the end, so the screen stays open for
                    // correction.
                    return;
                } else {
                    Intent data = new Intent();
                    data.putExtra("nickname", nickname);
                    setResult(201, data);
                }
                break;
            case 2://  店名
                if (TextUtils.isEmpty(nickname)) {
                    AAToast.toastShow(this, "请输入您的店名");
                    return;
                } else {
                    Intent data = new Intent();
                    // Type 2 uses the key "companyName", while types 9 and 13 use "company_name";
                    // the caller must read the key that matches the type it sent.
                    data.putExtra("companyName", nickname);
                    setResult(202, data);
                }
                break;
            case 3://  固定电话
                if (TextUtils.isEmpty(nickname)) {
                    AAToast.toastShow(this, "请输入您的固定电话");
                    return;
                } else {
                    Intent data = new Intent();
                    data.putExtra("UserPhone", nickname);
                    setResult(203, data);
                }
                break;
            case 4://  email
                if (TextUtils.isEmpty(nickname)) {
                    AAToast.toastShow(this, "请输入您的Email");
                    return;
                } else {
                    Intent data = new Intent();
                    data.putExtra("Email", nickname);
                    setResult(204, data);
                }
                break;
            case 5://  地址
                if (TextUtils.isEmpty(nickname)) {
                    AAToast.toastShow(this, "请输入您地址");
                    return;
                } else {
                    Intent data = new Intent();
                    data.putExtra("address", nickname);
                    setResult(205, data);
                }
                break;
            case 6://   行业
                if (TextUtils.isEmpty(nickname)) {
                    AAToast.toastShow(this, "请输入您的所属行业");
                    return;
                } else {
                    Intent data = new Intent();
                    data.putExtra("hangy", nickname);
                    setResult(206, data);
                }
                break;
            case 7://  名称
                if (TextUtils.isEmpty(nickname)) {
                    AAToast.toastShow(this, "请输入您的名称");
                    return;
                } else {
                    Intent data = new Intent();
                    data.putExtra("name", nickname);
                    setResult(207, data);
                }
                break;
            case 8://  联系方式
                if (TextUtils.isEmpty(nickname)) {
                    AAToast.toastShow(this, "请输入您的联系方式");
                    return;
                } else {
                    Intent data = new Intent();
                    data.putExtra("mobile", nickname);
                    setResult(208, data);
                }
                break;
            case 9://  店名
                if (TextUtils.isEmpty(nickname)) {
                    AAToast.toastShow(this, "请输入您的店名");
                    return;
                } else {
                    Intent data = new Intent();
                    data.putExtra("company_name", nickname);
                    setResult(209, data);
                }
                break;
            case 10://  填写卡信息
                if (TextUtils.isEmpty(nickname)) {
                    AAToast.toastShow(this, "请输入您所需的卡信息");
                    return;
                } else {
                    Intent data = new Intent();
                    data.putExtra("card_info", nickname);
                    setResult(210, data);
                }
                break;
            case 12:
                if (TextUtils.isEmpty(nickname)) {
                    AAToast.toastShow(this, "请输入您的昵称");
                    return;
                } else {
                    Intent data = new Intent();
                    data.putExtra("myName", nickname);
                    setResult(212, data);
                }
                break;
            case 13:
                if (TextUtils.isEmpty(nickname)) {
                    AAToast.toastShow(this, "请输入您的店名");
                    return;
                } else {
                    Intent data = new Intent();
                    data.putExtra("company_name", nickname);
                    setResult(213, data);
                }
                break;
        }
        // Reached after a branch has set its result, or when the type matched no case, in which
        // case the screen closes with no result set.
        hideSoftKeyboard();
        finish();
    }
}

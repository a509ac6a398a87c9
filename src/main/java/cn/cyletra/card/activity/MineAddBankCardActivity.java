/*
 * First step of adding a bank card: the user picks a bank and types the card number. It reads the
 * chosen bank from the Mine_BANK_NAME extra, if present, and shows its name. The next click checks
 * the bank name, that a card number is present, its 19-character length and the number pattern. It
 * then builds a new user object holding the bank name, image, number and id and passes it to
 * MineAddBankCard1Activity in USER_BEAN. The back key and back image open MineBankActivity, the
 * select-bank text opens MineBnakInfoActivity, and every move finishes this screen.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.Bean.LoginResult;
import cn.cyletra.card.Bean.TdBankBean;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.AAToast;

/**
 * 添加银行卡
 */
public class MineAddBankCardActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView back;
    private ImageView step_one_iv;
    private TextView next_step1_tv;
    private TextView verify_ti_shi_tv;
    private TextView select_bank_tv;
    private EditText mine_card_number_tv;//银行卡号
    /**
     * Null when the screen was opened without the extra; then the user object passed on has no
     * bank fields set.
     */
    private TdBankBean.TdBank tdBank;//选择银行卡实体类信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_add_bank_card);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MineBankActivity.class));
            finish();
        }
        return false;
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.add_bank_back_tv);
        back.setOnClickListener(this);
        step_one_iv = (ImageView) findViewById(R.id.step_one_iv);
        next_step1_tv = (TextView) findViewById(R.id.next_step1_tv);
        next_step1_tv.setOnClickListener(this);
        verify_ti_shi_tv = (TextView) findViewById(R.id.verify_ti_shi_tv);
        select_bank_tv = (TextView) findViewById(R.id.select_bank_tv);
        select_bank_tv.setOnClickListener(this);
        mine_card_number_tv = (EditText) findViewById(R.id.mine_card_number_tv);

        SpannableString spanText = new SpannableString(verify_ti_shi_tv.getText().toString());
        ForegroundColorSpan fore = new ForegroundColorSpan(getResources().getColor(R.color.orange));
        // Colors the tip orange from the tenth character to the end; the tip text in the layout
        // must be at least 9 characters long, or setSpan throws.
        spanText.setSpan(fore, 9, spanText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        verify_ti_shi_tv.setText(spanText);
        Intent intent = getIntent();
        tdBank = (TdBankBean.TdBank) intent.getSerializableExtra(Constant.IntentName.Mine_BANK_NAME);
        if (tdBank != null) {
            select_bank_tv.setText(tdBank.getBankName());
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_bank_back_tv:
                startActivity(new Intent(this, MineBankActivity.class));//返回跳向“我的银行卡”
                finish();
                break;
            case R.id.select_bank_tv://跳向选择银行卡
                startActivity(new Intent(this, MineBnakInfoActivity.class));
                finish();
                break;
            case R.id.next_step1_tv://跳向下一步
                // The bank check reads the label text, not tdBank, so a non-empty label lets the
                // flow continue even when no bank object was received.
                String bankName = select_bank_tv.getText().toString();
                String cardNum = mine_card_number_tv.getText().toString();
                if (TextUtils.isEmpty(bankName)) {
                    AAToast.toastShow(MineAddBankCardActivity.this, "请选择银行");
                    return;
                } else if (TextUtils.isEmpty(cardNum)) {
                    AAToast.toastShow(MineAddBankCardActivity.this, "请填写银行卡号");
                    return;
                }else if(cardNum.length() !=19){
                    AAToast.toastShow(MineAddBankCardActivity.this, "请输入19位卡号的储蓄卡");
                    return;
                }else if(!isDigtal(cardNum)){
                    AAToast.toastShow(MineAddBankCardActivity.this, "请输入正确的银行卡号");
                    return;
                }
                Intent intent1 = new Intent();
                intent1.setClass(MineAddBankCardActivity.this, MineAddBankCard1Activity.class);
                // TdUser is an inner class, so it is created through a new LoginResult instance.
                LoginResult.TdUser user = new LoginResult().new TdUser();
                if (tdBank != null) {
                    user.setBankName(tdBank.getBankName());
                    user.setBankImg(tdBank.getBankImg());
                    user.setBankNo(cardNum);
                    user.setBankId(tdBank.getBankId());
                }
                intent1.putExtra(Constant.IntentName.USER_BEAN, user);
                startActivity(intent1);
                finish();
                break;
        }


    }
    //判断输入的是否是数字
    private boolean isDigtal(String bankNum){
        // With String.matches the whole input must fit one alternative: a number with no leading
        // zero, optionally negative and with a decimal part, or a zero-led decimal. A 19-digit
        // string starting with 0 therefore fails, since the zero alternatives allow only one
        // character or need a decimal point.
        String regex="^(-?[1-9]\\d*\\.?\\d*)|(-?0\\.\\d*[1-9])|(-?[0])|(-?[0]\\.\\d*)$";
        return bankNum.matches(regex);
    }
}

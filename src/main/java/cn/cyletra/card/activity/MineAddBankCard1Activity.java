/*
 * Second step of adding a bank card: collects the cardholder's name, ID card number and phone
 * number. It takes the user object built in the first step from the USER_BEAN extra and shows its
 * bank name. On the next-step click it validates the three fields in order, writes them into that
 * same object and hands it to MineAddBankCard2Activity. The back key and the back image both
 * return to MineAddBankCardActivity without passing the object, and every move finishes this
 * screen.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.Bean.LoginResult;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.Tool;

/**
 * 绑定银行卡
 */
public class MineAddBankCard1Activity extends BaseActivity implements View.OnClickListener {
    private ImageView add_bank_card2_iv;
    private TextView bankName;
    private EditText bank_hold_tv;
    private EditText mine_card_phone_tv;
    private TextView next_step2_tv;
    private TextView mine_idcard_tv;

    /**
     * Carries the card data from the previous step and is filled in initView; it must be non-null
     * by the time next step is clicked, because the setters below dereference it.
     */
    private LoginResult.TdUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_add_bank_card1);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the first step anew instead of popping the stack; no extra is passed, so
        // that step opens empty.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MineAddBankCardActivity.class));
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_bank_card2_iv:
                startActivity(new Intent(this, MineAddBankCardActivity.class));
                finish();
                break;
            case R.id.next_step2_tv:
                // The name is not trimmed, so a value of only spaces passes the empty check, while
                // the ID and phone are trimmed before validation.
                String name = bank_hold_tv.getText().toString();
                String idCard = mine_idcard_tv.getText().toString().trim();
                String phone = mine_card_phone_tv.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    AAToast.toastShow(this, "请输入持卡人姓名");
                    return;
                }

                if (!Tool.isVaildIdCard(idCard)) {

                    AAToast.toastShow(this, "请输有效身份证");
                    return;
                }

                if (!Tool.isMobileNO(phone)) {
                    AAToast.toastShow(this, "请输入有效手机号码");
                    return;
                }
                // The checks run name, ID card, then phone, and the first failure shows its toast
                // and returns, so the object is only updated when all three pass.
                user.setRealname(name);
                user.setIdcard(idCard);
                user.setMobile(phone);
                Intent intent = new Intent();
                intent.putExtra(Constant.IntentName.USER_BEAN, user);
                intent.setClass(this, MineAddBankCard2Activity.class);
                startActivity(intent);
                finish();
                break;

        }
    }

    private void initView() {
        bankName = (TextView) findViewById(R.id.bank_name0_tv);
        add_bank_card2_iv = (ImageView) findViewById(R.id.add_bank_card2_iv);
        add_bank_card2_iv.setOnClickListener(this);
        bank_hold_tv = (EditText) findViewById(R.id.bank_hold_tv);
      bank_hold_tv.setOnClickListener(this);
        mine_idcard_tv = (EditText) findViewById(R.id.mine_idcard_tv);
        mine_idcard_tv.setOnClickListener(this);
        mine_card_phone_tv = (EditText) findViewById(R.id.mine_card_phone_tv);
        mine_card_phone_tv.setOnClickListener(this);
        next_step2_tv = (TextView) findViewById(R.id.next_step2_tv);
        next_step2_tv.setOnClickListener(this);
        Intent intent = getIntent();
        user = (LoginResult.TdUser) intent.getSerializableExtra(Constant.IntentName.USER_BEAN);
        if (user != null) {
            bankName.setText(user.getBankName());
        }
    }
}

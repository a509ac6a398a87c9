/*
 * Third step of adding a bank card: shows the bank name, holder name, ID card and phone taken from
 * the user object in the USER_BEAN extra. The next button forwards that object unchanged to
 * MineAddBankCard3Activity, or shows a toast when no object arrived. The back key and the back
 * image return to MineAddBankCard1Activity with the object so it can be passed along again, and
 * each move finishes this screen.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.Bean.LoginResult;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.AAToast;

public class MineAddBankCard2Activity extends AppCompatActivity {
    private ImageView add_bank_card3_iv;
    private EditText bank_hold2_tv;
    private TextView next_step3_tv;
    private EditText bank_phone3_tv;

    private EditText bank_name3_tv;
    private EditText bank_id_card_tv;
    /**
     * Received from the previous step and passed on as it is; the edit fields are filled from it
     * but never read back, so text changed here does not reach the next step.
     */
    private LoginResult.TdUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_add_bank2);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Going back re-sends the object because MineAddBankCard1Activity reads its bank name from
        // the extra and sets the holder fields on it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent1 = new Intent(this, MineAddBankCard1Activity.class);
            intent1.putExtra(Constant.IntentName.USER_BEAN, user);
            startActivity(intent1);
            finish();
        }
        return false;
    }


    private void initView() {
        add_bank_card3_iv = (ImageView) findViewById(R.id.add_bank_card3_iv);
        bank_name3_tv = (EditText) findViewById(R.id.bank_name3_tv);
        bank_hold2_tv = (EditText) findViewById(R.id.bank_hold2_tv);
        bank_id_card_tv = (EditText) findViewById(R.id.bank_id_card_tv);
        bank_phone3_tv = (EditText) findViewById(R.id.bank_phone3_tv);
        next_step3_tv = (TextView) findViewById(R.id.next_step3_tv);

        //获取传递过来的用户实例对象
        Intent intent = getIntent();
        user = (LoginResult.TdUser) intent.getSerializableExtra(Constant.IntentName.USER_BEAN);
        if (user != null) {
            bank_name3_tv.setText(user.getBankName());
            bank_hold2_tv.setText(user.getRealname());
            bank_id_card_tv.setText(user.getIdcard());
            bank_phone3_tv.setText(user.getMobile());
        }
        add_bank_card3_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(MineAddBankCard2Activity.this, MineAddBankCard1Activity.class);
                intent1.putExtra(Constant.IntentName.USER_BEAN, user);
                startActivity(intent1);
                finish();
            }
        });
        next_step3_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // A null object means this screen was opened without the extra; staying here keeps
                // the SMS step from starting with no card data.
                if (user == null) {
                    AAToast.toastShow(MineAddBankCard2Activity.this, "请填写银行卡信息");
                } else {
                    intent.putExtra(Constant.IntentName.USER_BEAN,user);
                    intent.setClass(MineAddBankCard2Activity.this, MineAddBankCard3Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}

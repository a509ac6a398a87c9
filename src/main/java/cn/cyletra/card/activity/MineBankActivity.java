/*
 * Shown when no bank card is bound. The back icon and the Back key return to MineAccountActivity,
 * and the add-card text opens MineAddBankCardActivity. Every route finishes this activity, so it
 * is not left behind the screen it opens.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.R;

public class MineBankActivity extends AppCompatActivity {

    private ImageView my_bank_back_iv;
    private TextView add_my_bank_card_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bank);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is skipped and false is returned for all keys; only Back triggers
        // navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MineAccountActivity.class));
            finish();
        }
        return false;
    }

    private void initView() {
        my_bank_back_iv = (ImageView) findViewById(R.id.my_bank_back_iv);
        add_my_bank_card_tv = (TextView) findViewById(R.id.add_my_bank_card_tv);
        my_bank_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MineBankActivity.this, MineAccountActivity.class));
                finish();
            }
        });
        add_my_bank_card_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MineBankActivity.this, MineAddBankCardActivity.class));
                finish();
            }
        });
    }
}

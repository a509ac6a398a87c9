/*
 * Withdrawal detail screen that inflates its layout and wires one image; tapping the image opens
 * MineAccountTakeOutActivity and finishes this activity, so the back key does not return here.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import cn.cyletra.card.R;

/**
 * 我的账户提现明细
 */
public class MineTakeOutCashDetailActivity extends AppCompatActivity {
    /**
     * The only interactive view on this screen; its click handler is the activity's single
     * behaviour.
     */
    private ImageView cash_take_out_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_take_out_cash_detail);
        cash_take_out_tv = (ImageView) findViewById(R.id.cash_take_out_tv);
        cash_take_out_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineTakeOutCashDetailActivity.this,MineAccountTakeOutActivity.class));
                finish();
            }
        });
    }
}

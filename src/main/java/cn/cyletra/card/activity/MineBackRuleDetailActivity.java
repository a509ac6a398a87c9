/*
 * Shows the same rebate rule layout as MineBackRuleActivity, but without the double-press exit.
 * The back icon and the Back key both open MineBackRateDetailActivity and finish this screen, so
 * this page always returns to the rebate records.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.cyletra.card.R;

public class MineBackRuleDetailActivity extends AppCompatActivity {
    private ImageView rate_back_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_back_rule);
        initView();
    }

    private void initView() {

        rate_back_tv = (ImageView) findViewById(R.id.rate_back_tv);
        rate_back_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MineBackRuleDetailActivity.this,MineBackRateDetailActivity.class));
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
         if (keyCode==KeyEvent.KEYCODE_BACK){
             startActivity(new Intent(this,MineBackRateDetailActivity.class));
             finish();
         }
        // Returns false for every key, after super.onKeyDown has already run.
        return false;
    }
}

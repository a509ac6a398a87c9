/*
 * Member page whose back arrow and hardware back key both open MineActivity and finish this
 * screen, rather than just popping back to whatever started it.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.cyletra.card.R;

/**
 * 说明：会员页
 */

public class MineMemberActivity extends AppCompatActivity {
    private boolean isfinish;
    private ImageView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_member);
        mBack = (ImageView) findViewById(R.id.member_back_iv);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MineMemberActivity.this, MineActivity.class));
                finish();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass sees every key first; then the back key also starts MineActivity and
        // finishes.
        super.onKeyDown(keyCode,event);
        switch(keyCode){
            //点击返回按钮的时候
            case KeyEvent.KEYCODE_BACK:
                startActivity(new Intent(MineMemberActivity.this, MineActivity.class));
                finish();
                break;

        }
        // False is returned for every key, including back, so the framework treats each key as
        // unhandled here.
        return false;
    }
}

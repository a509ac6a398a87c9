/*
 * Shows the rebate rule page, with a back icon that opens MineBackRateDetailActivity. The Back key
 * is turned into a double-press exit. The first press shows a toast and sets isfinish, and a
 * TimerTask clears the flag after 3000 ms. A second press inside that window starts the home
 * screen rather than finishing this activity.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.cyletra.card.R;
import cn.cyletra.card.utils.AAToast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 返利规则
 */
public class MineBackRuleActivity extends AppCompatActivity {

    private ImageView rate_back_tv;
    /**
     * True only during the 3000 ms after a first Back press. It is read on the UI thread and reset
     * from the timer's thread.
     */
    private   boolean isfinish;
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
                startActivity(new Intent(MineBackRuleActivity.this,MineBackRateDetailActivity.class));
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        if (keyCode==KeyEvent.KEYCODE_BACK){
            if (isfinish){
                // Sends the user to the launcher; this activity is not finished and stays in its
                // task.
                Intent i = new Intent(Intent.ACTION_MAIN);i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
            }else {
                isfinish=true;
                AAToast.toastShow(this,"再次点击返回键将退出应用");
                    TimerTask tt =new TimerTask() {
                        @Override
                        public void run() {
                            isfinish=false;
                        }
                    };
                // A new Timer is created on each first press. For example, a press at 0 ms
                // followed by one at 2500 ms goes home, while a second press at 3500 ms only sets
                // the flag again.
                Timer timer = new Timer();
                timer.schedule(tt,3000);
            }
        }
        return false;
    }}

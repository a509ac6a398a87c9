/*
 * Screen that only inflates the activity_mine_verifying layout; it holds no state and handles no
 * input.
 */
package cn.cyletra.card.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.cyletra.card.R;

public class MineVerifyingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_verifying);
    }
}

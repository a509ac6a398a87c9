/*
 * Screen that only inflates the activity_mine_wise_ku layout and has no fields, listeners or data
 * loading of its own.
 */
package cn.cyletra.card.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.cyletra.card.R;

/**
 * 我的-睿酷
 */
public class MineWiseKuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_wise_ku);
    }
}

/*
 * Guide screen showing one image; tapping the image opens MineActivity and finishes this activity,
 * so the guide is not left on the back stack.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import cn.cyletra.card.R;

public class MineJiFenGuideActivity extends AppCompatActivity {
    private boolean isfinish;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_ji_fen_guide);
        ImageView image = (ImageView) findViewById(R.id.ji_fen_guide_iv);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MineJiFenGuideActivity.this, MineActivity.class));
                finish();
            }
        });

    }

}

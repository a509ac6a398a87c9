package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.R;
import cn.cyletra.card.fragment.MineCustomFragment;

/**
 * 我的定制
 */
public class MineCustomActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mine_consume_back_iv;
    /**
     * Two slots. Only fragments[0] is filled in this class.
     */
    private Fragment[] fragments = new Fragment[2];
    private FragmentManager manager;
    private FrameLayout custom_container;
    private TextView dingZhiTV;
    private TextView platformDesignTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_custom);
        initView();
    }

    private void initView() {
        mine_consume_back_iv = (ImageView) findViewById(R.id.mine_consume_back_iv);
        custom_container = (FrameLayout) findViewById(R.id.custom_container);
        mine_consume_back_iv.setOnClickListener(this);

        dingZhiTV = (TextView) findViewById(R.id.mine_ding_zhi_tv);
        dingZhiTV.setOnClickListener(this);
        platformDesignTV = (TextView) findViewById(R.id.platform_design_tv);
        platformDesignTV.setOnClickListener(this);
        manager = getSupportFragmentManager();
        // MineCustomFragment is added into custom_container on every onCreate through the support
        // fragment manager.
        FragmentTransaction ft = manager.beginTransaction();
        fragments[0] = new MineCustomFragment();
        ft.add(R.id.custom_container, fragments[0]);
        ft.commit();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_consume_back_iv:
                startActivity(new Intent(this, MineActivity.class));
                finish();
                break;
        }
    }
}

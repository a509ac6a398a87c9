/*
 * Hosts two tabs in one container and switches between them with fragment transactions. On first
 * creation MineCustomFragment is added. After recreation, the fragment the manager restored is
 * placed in its matching slot instead, so no second copy is added. Each tab tap puts that tab's
 * fragment into the container, creating it on first use and reusing it afterwards, and recolours
 * both tab labels. The back icon opens MineActivity and finishes.
 */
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
import cn.cyletra.card.fragment.PlatformDesignFragment;

/**
 * 我的定制
 */
public class MineCustomActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mine_consume_back_iv;
    /**
     * Two slots: 我的定制 (filled in initView) and 平台设计 (filled when its tab is first tapped).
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
        // MineCustomFragment is added into custom_container through the support fragment manager,
        // unless a fragment was already restored there.
        Fragment current = manager.findFragmentById(R.id.custom_container);
        if (current == null) {
            FragmentTransaction ft = manager.beginTransaction();
            fragments[0] = new MineCustomFragment();
            ft.add(R.id.custom_container, fragments[0]);
            ft.commit();
        } else {
            // Any restored fragment that is not a MineCustomFragment goes into slot 1. For
            // example, if a PlatformDesignFragment is restored, slot 1 holds it and slot 0 stays
            // null until its tab is tapped.
            fragments[current instanceof MineCustomFragment ? 0 : 1] = current;
        }

    }

    @Override
    public void onClick(View view) {
        // These ids match the three views registered in initView; any other id is ignored.
        switch (view.getId()) {
            case R.id.mine_consume_back_iv:
                startActivity(new Intent(this, MineActivity.class));
                finish();
                break;
            case R.id.mine_ding_zhi_tv:
                showFragment(0);
                break;
            case R.id.platform_design_tv:
                showFragment(1);
                break;
        }
    }

    /**
     * Puts the tab's fragment into custom_container and marks its tab orange.
     */
    private void showFragment(int pos) {
        if (fragments[pos] == null) {
            fragments[pos] = pos == 0 ? new MineCustomFragment() : new PlatformDesignFragment();
        }
        // replace removes whatever the container holds, so only this tab's fragment stays
        // attached. The array keeps the instance, so returning to a tab reuses it.
        manager.beginTransaction().replace(R.id.custom_container, fragments[pos]).commit();
        // For example, pos 1 turns platformDesignTV orange and dingZhiTV black, and pos 0 does the
        // reverse.
        dingZhiTV.setTextColor(getResources().getColor(pos == 0 ? R.color.orange : R.color.black));
        platformDesignTV.setTextColor(getResources().getColor(pos == 1 ? R.color.orange : R.color.black));
    }
}

/*
 * Shows the user's vouchers as three swipeable tabs, each backed by its own fragment, and returns
 * to the mine screen when the back icon is tapped. The tab strip and the pager are linked so that
 * swiping and tapping stay in sync.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import cn.cyletra.card.R;
import cn.cyletra.card.adapter.CategoryViewPagerAdapter;
import cn.cyletra.card.fragment.VouncherIndivadFragment;
import cn.cyletra.card.fragment.VouncherUnUseFragment;
import cn.cyletra.card.fragment.VouncherUseFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 我的代金卷
 */
public class MineFavorableActivity extends AppCompatActivity  implements View.OnClickListener{
    private ImageView backTV;
    private TabLayout tablayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_mine_favorable);
        initView();
    }
    private void initView() {
        backTV = (ImageView) findViewById(R.id.frable_back_tv);
        backTV.setOnClickListener(this);
        tablayout = (TabLayout) findViewById(R.id.tablayout_favorable_tl);
        viewPager = (ViewPager) findViewById(R.id.vouncher_vp);
        // The titles pair with the fragments below by index, so both arrays must keep the same
        // length and order.
        String[]array = { "已领取", "已使用", "已失效" };
        List<String> cateList = Arrays.asList(array);
        Fragment[]fragmentArray = {new VouncherUnUseFragment(),new VouncherUseFragment(),new VouncherIndivadFragment()};
        CategoryViewPagerAdapter categoryViewPagerAdapter = new CategoryViewPagerAdapter(this.getSupportFragmentManager(),cateList,Arrays.asList(fragmentArray));
        viewPager.setAdapter(categoryViewPagerAdapter);
        // This comes after setAdapter so the TabLayout can build one tab per adapter page and
        // follow page changes.
        tablayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.frable_back_tv:
                // Back opens MineActivity explicitly and then finishes this screen, rather than
                // only popping back.
                startActivity(new Intent(this,MineActivity.class));
                finish();
                break;
            default:
                break;
        }

    }
}

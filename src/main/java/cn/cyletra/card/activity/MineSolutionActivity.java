/*
 * Shows the user's uploads and downloads as two swipeable tabs. initView pairs the titles with
 * MineSolutionUpFragment and MineSolutionDownFragment in a CategoryViewPagerAdapter, links the
 * TabLayout to the ViewPager and selects the first tab. The back icon opens MineActivity and
 * finishes this screen.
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
import cn.cyletra.card.fragment.MineSolutionDownFragment;
import cn.cyletra.card.fragment.MineSolutionUpFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 我的-解决方案-我的上传/我的下载
 */
public class MineSolutionActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager viewpager;
    private TabLayout tablayout;
    private ImageView backIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_solution);
        initView();
    }

    private void initView() {
        backIV = (ImageView) findViewById(R.id.solution_back_iv);
        backIV.setOnClickListener(this);
        tablayout = (TabLayout) findViewById(R.id.tablayout_layout);
        viewpager = (ViewPager) findViewById(R.id.viewpager1_vp);

        // Titles and fragments are matched by index, so index 0 pairs "我的上传" with the upload
        // fragment; reordering one list requires reordering the other.
        List<String> titles = Arrays.asList("我的上传", "我的下载");

        Fragment[] fragments = {new MineSolutionUpFragment(), new MineSolutionDownFragment()};
        CategoryViewPagerAdapter adapter = new CategoryViewPagerAdapter(getSupportFragmentManager(), titles, Arrays.asList(fragments));
        viewpager.setAdapter(adapter);

        // This call must follow setAdapter so the tabs are built from the adapter already
        // attached.
        tablayout.setupWithViewPager(viewpager);

        // getTabAt(0) is non-null only because setupWithViewPager has already created the tabs.
        tablayout.getTabAt(0).select();
    }

    @Override
    public void onClick(View v) {
        // Only the back icon registers this listener, so its id is the only case.
        switch (v.getId()){
            case R.id.solution_back_iv:
                startActivity(new Intent(MineSolutionActivity.this,MineActivity.class));
                finish();
                break;

        }
    }
}

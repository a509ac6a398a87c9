/*
 * Exchange page that shows two fragments, a record list and an exchange list, as swipeable tabs.
 * xUtils sets the layout from @ContentView and fills the annotated fields, then initView pairs the
 * tab titles from a string array with the fragments. The back arrow opens MineActivity and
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
import cn.cyletra.card.fragment.MineJiFenRecordFragment;
import cn.cyletra.card.fragment.MineJifenExFragment;

import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 说明:兑换页
 */

@ContentView(R.layout.activity_mine_ji_fen)
public class MineJiFenActivity extends AppCompatActivity implements View.OnClickListener {

    @ViewInject(R.id.ji_fen_back_iv)
    private ImageView ji_fen_back_iv;

    @ViewInject(R.id.container_vp)
    private ViewPager container_vp;

    @ViewInject(R.id.title_tab)
    private TabLayout title_tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView: the @ViewInject fields stay null until injection fills them.
        x.view().inject(this);
        initView();
    }

    private void initView() {
        // The adapter pairs titles and fragments by index, so the array's order must match the
        // fragments: record first, then exchange.
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.ji_fen_exchange));
        Fragment[] fragmentArray = new Fragment[]{new
                MineJiFenRecordFragment(), new MineJifenExFragment()};
        CategoryViewPagerAdapter adapter = new CategoryViewPagerAdapter(getSupportFragmentManager(), titles, Arrays.asList(fragmentArray));
        container_vp.setAdapter(adapter);
        // Builds the tabs from the pager's adapter, so it has to come after setAdapter.
        title_tab.setupWithViewPager(container_vp);
        ji_fen_back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ji_fen_back_iv:
                startActivity(new Intent(MineJiFenActivity.this, MineActivity.class));
                finish();
                break;
            default:
                break;
        }
    }
}

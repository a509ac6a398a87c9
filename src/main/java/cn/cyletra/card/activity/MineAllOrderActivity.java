/*
 * Hosts four order-list fragments in a ViewPager tied to a TabLayout, and picks the opening tab
 * from a string extra. The tabs, in order, are all orders, not yet made, in production and
 * awaiting delivery. Both header icons start another screen and finish this one.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.cyletra.card.R;
import cn.cyletra.card.adapter.CategoryViewPagerAdapter;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.fragment.OderWaitProductFragment;
import cn.cyletra.card.fragment.OrderAllFragment;
import cn.cyletra.card.fragment.OrderManufacturingFragment;
import cn.cyletra.card.fragment.OrderUnManufactureFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 全部订单界面
 */
public class MineAllOrderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;
    private ImageView serach;
    private TabLayout tabLayout;
    private ViewPager orderVP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_all_order);
        initView();
    }

    private void initView() {
        serach = (ImageView) findViewById(R.id.order_search_iv);
        serach.setOnClickListener(this);
        // The view with id order_message_iv acts as the back button (see onClick).
        mBack = (ImageView) findViewById(R.id.order_message_iv);
        mBack.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.order_tabLayout);
        orderVP = (ViewPager) findViewById(R.id.order_vp);
        // Titles and fragments are matched by index, so both arrays must stay in the same order
        // and have the same length.
        String[] titles = {"全部", "未制作", "制作中", "待收货"};
        List<String> categories = Arrays.asList(titles);

        Fragment[] fragments = new Fragment[]{
                new OrderAllFragment(),
                new OrderUnManufactureFragment(),
                new OrderManufacturingFragment(),
                new OderWaitProductFragment()
        };
        CategoryViewPagerAdapter adapter = new CategoryViewPagerAdapter(getSupportFragmentManager(), categories, Arrays.asList(fragments));
        orderVP.setAdapter(adapter);
        // This builds the tabs from the adapter's pages, so getTabAt returns a tab only after this
        // call and only for indexes 0 to 3.
        tabLayout.setupWithViewPager(orderVP);

        //判断是从那个界面过来的，　跳到对应订单界面
        Intent intent = getIntent();
        String orderState = intent.getStringExtra(Constant.IntentName.MINE_TO_ALLORDER_ACTIVITY);

        // EXTAR[0] opens tab 1, [1] opens tab 2, and [2] opens tab 3; a missing extra (null) or
        // any other value falls through to tab 0.
        if (Constant.IntentName.MINE_TO_ALLORDER_ACTIVITY_EXTAR[0].equals(orderState)) {
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            tab.select();
        } else if (Constant.IntentName.MINE_TO_ALLORDER_ACTIVITY_EXTAR[1].equals(orderState)) {
            TabLayout.Tab tab = tabLayout.getTabAt(2);
            tab.select();
        } else if (Constant.IntentName.MINE_TO_ALLORDER_ACTIVITY_EXTAR[2].equals(orderState)) {
            TabLayout.Tab tab = tabLayout.getTabAt(3);
            tab.select();
        } else {
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            tab.select();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_search_iv:
                //跳转到搜索
                startActivity(new Intent(MineAllOrderActivity.this, SearchResultActivity.class));
                finish();
                break;
            // Back starts MineActivity explicitly instead of returning to whatever screen opened
            // this one.
            case R.id.order_message_iv:
                //返回
                startActivity(new Intent(MineAllOrderActivity.this, MineActivity.class));
                finish();
                break;
        }
    }
}

/*
 * Category screen with a tab strip over a ViewPager and a bottom bar of four radio buttons.
 * initTabLayout builds one CategroyAllFragment per entry of the categroy_of_card string array,
 * passes each its category under "category", and binds the pager and tabs through
 * CategoryViewPagerAdapter. The bottom buttons and the search icon all route through the static
 * animStartActivity. It maps the clicked id to a target screen and skips any target the caller
 * already is. Otherwise it starts the target, finishes the caller and plays a slide transition.
 */
package cn.cyletra.card.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.cyletra.card.R;
import cn.cyletra.card.adapter.CategoryViewPagerAdapter;
import cn.cyletra.card.fragment.CategroyAllFragment;

import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 分类界面
 */
@ContentView(R.layout.activity_category)
public class CategoryActivity extends AppCompatActivity {


    //标题栏
    @ViewInject(R.id.function_name_tv)
    private TextView function_name_tv;
    //搜索
    @ViewInject(R.id.search_iv)
    private ImageView search_iv;
    //未读消息数量
    @ViewInject(R.id.main_friend_new)
    private TextView main_friend_new;
    @ViewInject(R.id.message_iv)
    private ImageView message_iv;
    //选项卡
    @ViewInject(R.id.tablayout_tl)
    private TabLayout tablayout_tl;
    @ViewInject(R.id.viewpager_vp)
    private ViewPager viewpager_vp;
    //底部四个按键
    @ViewInject(R.id.radio_button1)
    private RadioButton radio_button1;
    @ViewInject(R.id.radio_button2)
    private RadioButton radio_button2;
    @ViewInject(R.id.radio_button3)
    private RadioButton radio_button3;
    @ViewInject(R.id.radio_button4)
    private RadioButton radio_button4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注入view
        x.view().inject(this);
        //初始化选项卡
        initTabLayout();
    }

    private void initTabLayout() {
        // This screen is the second bottom tab, so its button is checked before any click arrives.
        radio_button2.setChecked(true);
        //从values里面得到的字符串数组
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.categroy_of_card));
        //每个类别对应一个Fragment
        Fragment[] fragmentArray = new Fragment[titles.size()];
        // There is one fragment per title from R.array.categroy_of_card, so an empty array gives
        // no pages and no tabs. The first title (全部) lists every category.
        for (int index = 0; index < titles.size(); index++) {
            fragmentArray[index] = new CategroyAllFragment();
            Bundle args = new Bundle();
            // Index 0 gets an empty string in place of its title, and every other tab gets its own
            // title; for example, titles [t0, t1, t2] give "", "t1", "t2".
            args.putString("category", index == 0 ? "" : titles.get(index));
            fragmentArray[index].setArguments(args);
        }
        //创建适配器
        CategoryViewPagerAdapter adapter = new CategoryViewPagerAdapter(getSupportFragmentManager(), titles, Arrays.asList(fragmentArray));
        //给viewpager 设置适配器
        viewpager_vp.setAdapter(adapter);
        //给tablayout 关联 viewpager
        tablayout_tl.setupWithViewPager(viewpager_vp);
    }


    /**
     * xUtils binds all six ids to getEvent through this annotation once x.view().inject(this) has
     * run.
     */
    @Event(value = {R.id.radio_button1, R.id.radio_button2, R.id.radio_button3,
            R.id.radio_button4, R.id.search_iv, R.id.message_iv}, type = View.OnClickListener.class)
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.radio_button1:
                //首页
                animStartActivity(R.id.radio_button1, this);
                break;
            case R.id.radio_button2:
                //分类
                animStartActivity(R.id.radio_button2, this);
                break;

            case R.id.radio_button3:
                //购物车
                animStartActivity(R.id.radio_button3, this);
                break;
            case R.id.radio_button4:
                //我的
                animStartActivity(R.id.radio_button4, this);
                break;
            case R.id.search_iv:
                //搜索
                animStartActivity(R.id.search_iv, this);
                break;

        }

    }

    /**
     * 根据点击的按键确定要跳转的界面
     *
     * @param radiobuttonId 单选按钮的id
     * @param activity      当前的Activity
     */
    public static void animStartActivity(int radiobuttonId, Activity activity) {
        // Indices 0 to 4 are the targets of the cases below, in order: home, category, cart, mine
        // and search results.
        Class<?>[] classes = new Class[]{HomeActivity.class, CategoryActivity.class, ShopCartActivity.class, MineActivity.class, SearchResultActivity.class};
        final Intent intent = new Intent();
        switch (radiobuttonId) {
            case R.id.radio_button1:
                // Each bottom-button case sets a target only when the caller is not already that
                // screen. The search case is the reverse: it sets a target only when the caller is
                // the category screen.
                if (!(activity instanceof HomeActivity)) {
                    intent.setClass(activity, classes[0]);
                }
                break;
            case R.id.radio_button2:
                if (!(activity instanceof CategoryActivity)) {
                    intent.setClass(activity, classes[1]);
                }
                break;
            case R.id.radio_button3:
                if (!(activity instanceof ShopCartActivity)) {
                    intent.setClass(activity, classes[2]);
                }
                break;
            case R.id.radio_button4:
                if (!(activity instanceof MineActivity)) {
                    intent.setClass(activity, classes[3]);
                }
                break;
            case R.id.search_iv:
                if (activity instanceof CategoryActivity) {
                    intent.setClass(activity, classes[4]);
                }
                break;


        }
        // A component is present only when a case called setClass. For an unmatched id or a
        // same-screen tap it stays null, and no screen is started.
        if (intent.getComponent() != null) {
            ((CategoryActivity) activity).anim11StartActivity(intent);
        }

    }


    /**
     * Starts the target, then finishes this screen so the bottom-tab screens do not stack. The
     * slide enter and exit animations are set right after, so they apply to this transition.
     */
    public void anim11StartActivity(Intent intent) {
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.sl_fragment_enter, R.anim.sl_fragment_exit);
    }


}

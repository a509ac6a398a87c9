/*
 * Shows a swipeable guide of one page per caption and opens HomeActivity when the start button is
 * tapped. In onCreate, xUtils injects the layout, the pager and the button and binds the click
 * handler. The pager adapter then builds each page as a plain TextView, taking its caption from
 * texts and its background from colors at the same position. A page listener shows the start
 * button only while the last page is selected, for example position 2 of 3.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsavik.animation.AlphaPageTransformer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import cn.cyletra.card.R;

/**
 * 引导页：首次安装或新版本时由欢迎页打开，最后一页进入首页
 */
@ContentView(R.layout.activity_app_guide)
public class AppGuideActivity extends AppCompatActivity {

    @ViewInject(R.id.guide_vp)
    private ViewPager guide_vp;

    @ViewInject(R.id.guide_start_tv)
    private TextView guide_start_tv;

    /**
     * Captions and background colors are paired by index. colors needs at least as many entries as
     * texts, because getCount uses texts.length while instantiateItem reads colors[position].
     */
    private String[] texts = {"海量卡片模板\n在线挑选", "自主设计卡面\n一键下单", "订单进度\n随时查看"};
    private int[] colors = {0xFFF5A623, 0xFF4A90E2, 0xFF5BAE3C};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before guide_vp and guide_start_tv are used, because this injection is what
        // assigns them; it also hooks getEvent to the button.
        x.view().inject(this);
        guide_vp.setPageTransformer(true, new AlphaPageTransformer());
        guide_vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return texts.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key object, so the view and
                // the key are one reference.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(AppGuideActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(26);
                page.setTextColor(0xFFFFFFFF);
                page.setBackgroundColor(colors[position]);
                page.setText(texts[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added, so the container holds only
                // pages the pager still keeps.
                container.removeView((View) object);
            }
        });
        guide_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 最后一页显示进入按钮
                guide_start_tv.setVisibility(position == texts.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Event(value = {R.id.guide_start_tv}, type = View.OnClickListener.class)
    private void getEvent(View view) {
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing here means pressing Back in HomeActivity does not return to the guide.
        finish();
    }
}

/*
 * Shows a horizontally paged banner of images, with an optional row of page dots and optional
 * timed paging. setImageResources builds one ImageView and one dot for each entry, leaves image
 * loading to the listener and wires each image's click to it. A page-change listener keeps the
 * dots in step with the pager. Auto paging runs through cycleTask posted on this view. startCycle
 * cancels any pending run before it posts again, so setAutoCycle, new images, touch release and
 * attaching never stack two loops, while touch-down and detaching cancel the loop.
 */
package cn.cyletra.card.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cyletra.card.utils.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 中每页一张图片，图片由监听者按 url 显示，点击回调 onImageClick
 */
public class AA_CycleImageView extends FrameLayout {

    /**
     * Milliseconds between automatic page turns, and also the wait after each restart.
     */
    private static final long CYCLE_DELAY = 3000;   // 自动轮播间隔

    private ViewPager mViewPager;
    private LinearLayout mIndicator;    // 底部圆点
    private List<ImageView> mImageViews = new ArrayList<>();
    private boolean autoCycle;

    public interface ImageCycleViewListener {
        void onImageClick(AA_ImageCycle_Info info, int position, View imageView);

        void displayImage(String imageURL, ImageView imageView);
    }

    public AA_CycleImageView(Context context) {
        this(context, null);
    }

    public AA_CycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        // The dots stay hidden unless setIsMainHeader is called.
        mIndicator.setVisibility(View.GONE);
        // The dot row is added after the pager, so it draws on top of it, centred at the bottom
        // and 8 dp up.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mIndicator, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    /**
     * 首页头部样式：显示页码圆点
     */
    public void setIsMainHeader() {
        mIndicator.setVisibility(View.VISIBLE);
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
        startCycle();
    }

    /**
     * infos and listener are used without null checks. Calling this again replaces all pages and
     * dots and restarts the timer.
     */
    public void setImageResources(ArrayList<AA_ImageCycle_Info> infos, final ImageCycleViewListener listener) {
        mImageViews.clear();
        mIndicator.removeAllViews();
        for (int i = 0; i < infos.size(); i++) {
            final int position = i;
            final AA_ImageCycle_Info info = infos.get(i);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position and info are captured for each page, so the listener gets the index
                    // in infos of the page that was tapped.
                    listener.onImageClick(info, position, v);
                }
            });
            listener.displayImage(info.url, imageView);
            mImageViews.add(imageView);

            View dot = new View(getContext());
            LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(dp(8), dp(8));
            dotLp.leftMargin = dp(4);
            dotLp.rightMargin = dp(4);
            mIndicator.addView(dot, dotLp);
        }
        // The adapter hands out the prebuilt views, and the pager only adds and removes them.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mImageViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Marks the first dot for the first page.
        selectIndicator(0);
        startCycle();
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            // The selected dot is opaque white, and the others are white at alpha 0x80, about half
            // transparent.
            mIndicator.getChildAt(i).setBackgroundColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
        }
    }

    private Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            // Wraps after the last page: with 3 images on page 2, (2 + 1) % 3 gives 0.
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageViews.size());
            // The task reposts itself, so one post keeps paging until the task is removed.
            postDelayed(this, CYCLE_DELAY);
        }
    };

    private void startCycle() {
        // Cancelling first keeps at most one pending run. Two pending runs would turn pages twice
        // per interval.
        removeCallbacks(cycleTask);
        // A single image, or no images, never starts the timer, which keeps the modulo in
        // cycleTask off zero.
        if (autoCycle && mImageViews.size() > 1) {
            postDelayed(cycleTask, CYCLE_DELAY);
        }
    }

    // 手指按住时暂停轮播
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(cycleTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Release or cancel restarts the wait with a full delay, and only if autoCycle is
            // still set.
            startCycle();
        }
        // The event still goes on to the pager and the images.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting task while the view is off screen. onAttachedToWindow starts it
        // again.
        removeCallbacks(cycleTask);
        super.onDetachedFromWindow();
    }

    private int dp(int dp) {
        return Tool.dip2px(getContext(), dp);
    }
}

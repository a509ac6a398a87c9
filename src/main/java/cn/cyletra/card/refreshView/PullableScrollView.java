/*
 * A ScrollView for PullToRefreshLayout: a pull down is allowed only when it is scrolled to the
 * top, and a pull up only when it is scrolled to the bottom.
 */
package cn.cyletra.card.refreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可下拉刷新、上拉加载的 ScrollView：滚到顶部可下拉，滚到底部可上拉
 */
public class PullableScrollView extends ScrollView implements Pullable {

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return !canScrollVertically(1);
    }
}

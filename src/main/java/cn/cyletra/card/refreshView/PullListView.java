/*
 * A ListView for PullToRefreshLayout that allows a pull down only when it cannot scroll further
 * up, and a pull up only when it cannot scroll further down.
 */
package cn.cyletra.card.refreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView：滚到顶部可下拉，滚到底部可上拉
 */
public class PullListView extends ListView implements Pullable {

    public PullListView(Context context) {
        super(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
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

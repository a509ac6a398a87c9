/*
 * A GridView for PullToRefreshLayout that reports pull availability from its scroll limits and
 * measures to its full height when the parent leaves the height open.
 */
package cn.cyletra.card.refreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可下拉刷新、上拉加载的 GridView：滚到顶部可下拉，滚到底部可上拉
 */
public class PullableGridView extends GridView implements Pullable {

    public PullableGridView(Context context) {
        super(context);
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 放在 ScrollView 中时高度不受限，此时展开全部行
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Integer.MAX_VALUE >> 2 fits in the spec's size bits, and an AT_MOST limit makes the
            // grid measure every row rather than only the first.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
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

/*
 * Lays out one child per adapter item side by side in a single row, and scrolls that row by
 * dragging. populate rebuilds every child from the adapter whenever the adapter is set or reports
 * a change. onMeasure sizes the children, and onLayout places them left to right, shifted by
 * mScrollX. onLayout also records the total width and pulls mScrollX back when it exceeds the
 * scrollable range. Touch handling uses the system touch slop to tell a drag from a tap. A drag
 * updates mScrollX and requests a new layout, and a tap without a drag reports the child under the
 * finger through performItemClick.
 */
package cn.cyletra.card.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列的列表：左右拖动滚动，点击一项回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private int mScrollX;       // 已向左滚动的距离
    private int mContentWidth;  // 所有子项的总宽度
    private float mDownX, mLastX;
    private boolean mDragging;
    private int touchSlop;

    /**
     * Any change or invalidation rebuilds all children. The scroll position is kept, but the next
     * layout clamps it.
     */
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering stops changes in the previous adapter from repopulating this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts scrolled to the left edge.
        mScrollX = 0;
        populate();
    }

    // 为每一项创建子控件
    private void populate() {
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // convertView is null, so each rebuild takes fresh views from the adapter, with no
                // recycling.
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Children without layout params get WRAP_CONTENT in both directions.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                // addViewInLayout skips a layout request for each child. The single requestLayout
                // below covers them all.
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A positive fixed width is measured exactly. MATCH_PARENT or WRAP_CONTENT get an
            // unspecified spec, so the child takes its natural width.
            int widthSpec = child.getLayoutParams().width > 0
                    ? MeasureSpec.makeMeasureSpec(child.getLayoutParams().width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // An exact height is taken as given. Otherwise the height is the tallest child plus
        // vertical padding: children of 80 and 120 px with 8 px padding top and bottom give 136.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : maxHeight + getPaddingTop() + getPaddingBottom();
        // The width comes from the parent's spec, not from the children, whose total may be wider
        // than the view.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The first child starts at the left padding minus mScrollX, so a scroll of 50 px moves
        // every child 50 px to the left.
        int x = getPaddingLeft() - mScrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Taking the starting offset back out of x leaves the sum of the child widths.
        mContentWidth = x + mScrollX - getPaddingLeft();
        // Content width minus inner width, never below 0. For example, 1000 px of items in a 300
        // px inner width gives 700.
        int maxScroll = Math.max(0, mContentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
        // When the content shrinks so that mScrollX overshoots, for example 800 against 700,
        // mScrollX drops to 700 and every child moves 100 px right. The last item then ends at the
        // right padding.
        if (mScrollX > maxScroll) {
            int dx = mScrollX - maxScroll;
            mScrollX = maxScroll;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetLeftAndRight(dx);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down position is recorded here because onTouchEvent does not see ACTION_DOWN when a
        // child takes the touch.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = ev.getX();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > touchSlop) {
            mDragging = true;
        }
        // Once the movement passes touchSlop, the gesture is taken from the children and goes to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(x - mDownX) > touchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Stops the parent from intercepting, so it cannot take the rest of the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    int maxScroll = Math.max(0, mContentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
                    // Moving the finger left raises mScrollX: at 50, going from x 200 to 180 gives
                    // 70, clamped to the range 0 to maxScroll. After an intercept, mLastX is still
                    // the down position, so the first step covers the whole move since down.
                    mScrollX = (int) Math.max(0, Math.min(maxScroll, mScrollX + mLastX - x));
                    // Children move only through layout. requestLayout leads to onLayout with the
                    // new mScrollX.
                    requestLayout();
                }
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    // 点击：找到手指下的子项
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        // x and the child bounds are all in this view's coordinates, and the
                        // bounds already include the scroll offset.
                        if (x >= child.getLeft() && x < child.getRight()) {
                            // Children are added in adapter order, so index i also gives the item
                            // id.
                            performItemClick(child, i, mAdapter.getItemId(i));
                            break;
                        }
                    }
                }
                break;
        }
        // Returning true keeps the later events of the gesture coming here.
        return true;
    }
}

/*
 * Lays out a header, a content view and a footer as one vertical column shifted by the current
 * pull distance, so a drag reveals the header above or the footer below the content.
 * dispatchTouchEvent turns finger movement into pullDownY or pullUpY and steps a small state
 * machine; letting go past the header or footer height calls onRefresh or onLoadMore. The caller
 * must then call refreshFinish or loadmoreFinish, which shows the result and closes both ends 800
 * ms later.
 */
package cn.cyletra.card.refreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyletra.card.R;

/**
 * 下拉刷新、上拉加载布局。三个子控件依次为：头部(head_view)、可拉动的内容、底部(loadmore_view)。
 * 内容在顶部时下拉超过头部高度松手调用 onRefresh，在底部时上拉超过底部高度松手调用 onLoadMore。
 */
public class PullToRefreshLayout extends ViewGroup {

    public static final int SUCCEED = 0;    // 成功
    public static final int NO_MORE = 101;  // 没有更多数据

    /**
     * INIT covers idle and any drag short of the threshold, the RELEASE states mean letting go
     * will fire, REFRESHING and LOADING last until the finish call, and DONE lasts while the
     * result is shown.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    private int state = INIT;
    private OnRefreshListener mListener;
    private float lastY;
    private float pullDownY;    // 下拉距离，>= 0
    private float pullUpY;      // 上拉距离，<= 0
    private int touchSlop;

    private View refreshView, pullableView, loadmoreView;
    private View pullIcon, refreshingIcon, stateIV;
    private TextView stateTV;
    private View pullupIcon, loadingIcon, loadStateIV;
    private TextView loadStateTV;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are taken by position, so the layout must declare header, content and footer in
        // this order, with the header and footer holding the ids looked up below.
        refreshView = getChildAt(0);
        pullableView = getChildAt(1);
        loadmoreView = getChildAt(2);
        pullIcon = refreshView.findViewById(R.id.pull_icon);
        refreshingIcon = refreshView.findViewById(R.id.refreshing_icon);
        stateIV = refreshView.findViewById(R.id.state_iv);
        stateTV = (TextView) refreshView.findViewById(R.id.state_tv);
        pullupIcon = loadmoreView.findViewById(R.id.pullup_icon);
        loadingIcon = loadmoreView.findViewById(R.id.loading_icon);
        loadStateIV = loadmoreView.findViewById(R.id.loadstate_iv);
        loadStateTV = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
        changeState(INIT);
    }

    /**
     * 结束刷新，result 为 0 表示成功
     */
    public void refreshFinish(int result) {
        refreshingIcon.setVisibility(View.GONE);
        stateIV.setVisibility(View.VISIBLE);
        stateTV.setText(result == SUCCEED ? "刷新成功" : "刷新失败");
        hideLater();
    }

    /**
     * 结束加载，result 为 0 表示成功，101 表示没有更多数据
     */
    public void loadmoreFinish(int result) {
        loadingIcon.setVisibility(View.GONE);
        loadStateIV.setVisibility(View.VISIBLE);
        loadStateTV.setText(result == SUCCEED ? "加载成功" : result == NO_MORE ? "没有更多数据了" : "加载失败");
        hideLater();
    }

    // 显示结果片刻后收起头部和底部
    private void hideLater() {
        // DONE is matched by neither the move nor the release branch, so drags are ignored until
        // the delayed reset sets INIT again.
        state = DONE;
        // After 800 ms both distances return to zero and the requested layout pass moves header
        // and footer out of view.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                pullDownY = 0;
                pullUpY = 0;
                changeState(INIT);
                requestLayout();
            }
        }, 800);
    }

    private void changeState(int to) {
        state = to;
        // INIT resets both header and footer; the other cases only touch the side being pulled,
        // leaving the rest as it was. DONE has no case because hideLater assigns it directly.
        switch (to) {
            case INIT:
                stateIV.setVisibility(View.GONE);
                refreshingIcon.setVisibility(View.GONE);
                pullIcon.setVisibility(View.VISIBLE);
                pullIcon.setRotation(0);
                stateTV.setText("下拉刷新");
                loadStateIV.setVisibility(View.GONE);
                loadingIcon.setVisibility(View.GONE);
                pullupIcon.setVisibility(View.VISIBLE);
                pullupIcon.setRotation(0);
                loadStateTV.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                pullIcon.setRotation(180);
                stateTV.setText("释放立即刷新");
                break;
            case REFRESHING:
                pullIcon.setVisibility(View.GONE);
                refreshingIcon.setVisibility(View.VISIBLE);
                stateTV.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                pullupIcon.setRotation(180);
                loadStateTV.setText("释放立即加载");
                break;
            case LOADING:
                pullupIcon.setVisibility(View.GONE);
                loadingIcon.setVisibility(View.VISIBLE);
                loadStateTV.setText("正在加载...");
                break;
        }
    }

    // 内容本身是 Pullable 时问它；内容是容器时问其中显示着的 Pullable；否则看能否再滚动
    private Pullable getPullable() {
        if (pullableView instanceof Pullable) {
            return (Pullable) pullableView;
        }
        if (pullableView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) pullableView;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof Pullable && child.getVisibility() == View.VISIBLE) {
                    return (Pullable) child;
                }
            }
        }
        return null;
    }

    private boolean canPullDown() {
        Pullable pullable = getPullable();
        // Without any Pullable, a pull down is allowed once the content itself cannot scroll
        // further up.
        return pullable != null ? pullable.canPullDown() : !pullableView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        Pullable pullable = getPullable();
        return pullable != null ? pullable.canPullUp() : !pullableView.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is seen here before the children, and true is always returned so this layout
        // keeps receiving the whole gesture.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 除以 2 作为拉动的阻力
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                // Dragging changes the distances only while no refresh, load or result display is
                // running.
                if (state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
                    int to = state;
                    // An open pull down follows the finger both ways; a new one starts only when
                    // no pull up is open, the finger moves down and the content allows it.
                    if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown())) {
                        // Clamped at 0, so pushing back closes the header without turning into a
                        // pull up in the same move: with pullDownY 10 and 30 px of upward finger
                        // travel, dy is -15 and pullDownY becomes 0.
                        pullDownY = Math.max(0, pullDownY + dy);
                        // With a 60 px header, 120 px of finger travel makes pullDownY 60 and
                        // switches to RELEASE_TO_REFRESH; dragging back below 60 returns to INIT.
                        to = pullDownY >= refreshView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT;
                        requestLayout();
                    } else if (pullUpY < 0 || (dy < 0 && canPullUp())) {
                        // Mirror of the pull down: pullUpY stays at or below 0 and its size is
                        // compared with the footer height.
                        pullUpY = Math.min(0, pullUpY + dy);
                        to = -pullUpY >= loadmoreView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT;
                        requestLayout();
                    }
                    if (to != state) {
                        changeState(to);
                    }
                }
                // 拉开后内容不再处理这次触摸（避免误点）
                if (pullDownY > touchSlop || pullUpY < -touchSlop) {
                    // Turning the move into a cancel makes the children drop the touch in
                    // progress, such as a pressed list item.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release past the threshold the header settles at exactly its own height,
                // however far it was pulled.
                if (state == RELEASE_TO_REFRESH) {
                    pullDownY = refreshView.getMeasuredHeight();
                    changeState(REFRESHING);
                    requestLayout();
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    pullUpY = -loadmoreView.getMeasuredHeight();
                    changeState(LOADING);
                    requestLayout();
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                } else if (state == INIT) {
                    // A release short of the threshold snaps back closed; in REFRESHING, LOADING
                    // or DONE the distances are kept.
                    pullDownY = 0;
                    pullUpY = 0;
                    requestLayout();
                }
                break;
        }
        // The possibly rewritten event still reaches the children, so normal scrolling and clicks
        // work while no pull is open.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The sum is the shift of all three children: with a 60 px header and pullDownY 60 the
        // header spans 0 to 60 and the content starts at 60, while pullUpY -40 lifts the content
        // by 40 and the footer follows its bottom edge.
        int offset = (int) (pullDownY + pullUpY);
        int contentBottom = offset + pullableView.getMeasuredHeight();
        refreshView.layout(0, offset - refreshView.getMeasuredHeight(), refreshView.getMeasuredWidth(), offset);
        pullableView.layout(0, offset, pullableView.getMeasuredWidth(), contentBottom);
        loadmoreView.layout(0, contentBottom, loadmoreView.getMeasuredWidth(), contentBottom + loadmoreView.getMeasuredHeight());
    }
}

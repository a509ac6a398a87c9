/*
 * Built with only a context, it lays items out vertically, and returning false from
 * canScrollVertically stops the RecyclerView from scrolling vertically itself.
 */
package cn.cyletra.card.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 订单行内嵌列表用：自身不竖向滚动，把滑动交给外层列表
 */
public class ConsumeLinerLayoutManager extends LinearLayoutManager {

    public ConsumeLinerLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}

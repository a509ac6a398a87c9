/*
 * Shows a paged list of orders as one card per order plus a footer row at the end, and passes user
 * actions back through listener interfaces. getItemCount and getItemViewType put the footer at the
 * last position. onCreateViewHolder picks the footer or order layout by that type, and
 * onBindViewHolder fills whichever holder it gets. Each time the footer binds it reads the
 * adapter-wide STUTAS, and while STUTAS is LOAD_MORE it calls LoadMoreData.loadMore, so the caller
 * keeps STUTAS and the data list current as pages arrive and then notifies the adapter. Each order
 * card has its own nested RecyclerView of the order's line items.
 */
package cn.cyletra.card.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyletra.card.Bean.OrdersBean;
import cn.cyletra.card.R;
import cn.cyletra.card.activity.BaseActivity;
import cn.cyletra.card.utils.ScreenUtils;

import java.util.List;

/**
 * 待生产订单
 */

public class MineOrderProductingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Footer states stored in STUTAS: LOAD_MORE shows a prompt and requests a page, LOAD_NONE
     * shows a no-more message, and LOAD_END hides the footer.
     */
    public static final int LOAD_MORE = 0;
    public static final int LOAD_NONE = 1;
    public static final int LOAD_END = 2;
    private int STUTAS;
    /**
     * View type codes: index 0 marks the footer and index 1 marks an order row.
     */
    private static final int[] BODY_OR_FFOTER = {0, 1};
    //脚布局复用
    public int getSTUTAS() {
        return STUTAS;
    }
    public void setSTUTAS(int STUTAS) {
        this.STUTAS = STUTAS;
    }
    private LoadMoreData loadMoreData;

    public void setLoadMoreData(LoadMoreData loadMoreData) {
        this.loadMoreData = loadMoreData;
    }

    private CheckOrderListener checkOrderListener;

    public void setCheckOrderListener(CheckOrderListener checkOrderListener) {
        this.checkOrderListener = checkOrderListener;
    }

    private Context context;
    /**
     * Kept by reference from the constructor, so changes the caller makes to this list show up
     * after the adapter is notified.
     */
    private List<OrdersBean.DataEntity.RowsEntity> data;
    private ConnectServiceListener connectServiceListener;

    public void setConnectServiceListener(ConnectServiceListener connectServiceListener) {
        this.connectServiceListener = connectServiceListener;
    }

    public MineOrderProductingAdapter(Context context, List<OrdersBean.DataEntity.RowsEntity> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last position. With three orders getItemCount is 4, so position 3
        // gives type 0 (footer) and positions 0 to 2 give type 1.
        return position + 1 == getItemCount() ? BODY_OR_FFOTER[0] : BODY_OR_FFOTER[1];
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0, so no footer appears until there is at least one order;
        // otherwise one extra slot is added for the footer.
        return data.size() == 0 ? 0 : data.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == BODY_OR_FFOTER[0]) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_view_footer, parent, false);
            holder = new FooterView(view);
        } else {
            View itembiew = LayoutInflater.from(context).inflate(R.layout.order_producting_item, parent, false);
            holder = new ProductingOrderItem(itembiew);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only positions before the last reach the order branch, so data.get(position) stays
        // within the list.
        if (holder instanceof FooterView) {
            ((FooterView) holder).bindItem();
        }
        if (holder instanceof ProductingOrderItem) {
            ((ProductingOrderItem) holder).blind(data.get(position));
        }
    }

    //footerView
    class FooterView extends RecyclerView.ViewHolder {
        TextView loadPromptTV;

        public FooterView(View itemView) {
            super(itemView);
            loadPromptTV = (TextView) itemView.findViewById(R.id.tv_load_prompt);
            // The footer is fixed at 40 dip high, converted with ScreenUtils.dipToPx, and fills
            // the width.
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dipToPx(context, 40));
            itemView.setLayoutParams(params);
        }

        private void bindItem() {
            // A STUTAS value outside the three constants leaves the footer's text and visibility
            // as they were.
            switch (getSTUTAS()) {
                case LOAD_END:
                    itemView.setVisibility(View.GONE);
                    break;
                case LOAD_MORE:
                    loadPromptTV.setText("加载更多");
                    itemView.setVisibility(View.VISIBLE);
                    break;
                case LOAD_NONE:
                    loadPromptTV.setText("已无更多加载");
                    break;
            }
            // This decides by STUTAS rather than by the text currently shown, so a recycled footer
            // does not act on whatever text it last showed. Because binding triggers it, scrolling
            // the footer into view is what requests the next page.
            if (getSTUTAS() == LOAD_MORE && loadMoreData != null) {
                loadMoreData.loadMore();
            }
        }
    }

    //待生产订单
    class ProductingOrderItem extends RecyclerView.ViewHolder {
        private TextView waitNumberTV;
        private RecyclerView mRecyclerView;
        private TextView waitTotalOrderTV;
        private TextView waitPayTV;
        public ProductingOrderItem(View itemView) {
            super(itemView);
            waitNumberTV = (TextView) itemView.findViewById(R.id.producting_pay_order_number_tv);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.producting_order_detail_rv);
            mRecyclerView.setHasFixedSize(true);
            // Each card gets its own layout manager and animator for its nested line-item list,
            // set once here and reused across binds.
            ConsumeLinerLayoutManager manager = new ConsumeLinerLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            waitTotalOrderTV = (TextView) itemView.findViewById(R.id.producting_pay_total_order_tv);
            waitPayTV = (TextView)itemView.findViewById(R.id.producting_pay_order_pay);
        }

        public void blind(final OrdersBean.DataEntity.RowsEntity tdOrder) {
            List<OrdersBean.DataEntity.RowsEntity.ItemListEntity> itemList = tdOrder.getItemList();
            // A new detail adapter is built on every bind, so a recycled card shows the line items
            // of the order now bound to it.
            MineOrderDetailAdapter adapter = new MineOrderDetailAdapter(context, itemList);
            mRecyclerView.setAdapter(adapter);
            waitNumberTV.setText(tdOrder.getOrderSn());
            // The amount is shown as ￥ followed by its String.valueOf form.
            waitTotalOrderTV.setText("￥" + String.valueOf(tdOrder.getOrderAmount()));
            // The click listeners are replaced on every bind so they capture the current order and
            // not one the recycled holder showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkOrderListener != null) {
                        checkOrderListener.check(tdOrder);
                    }
                }
            });
            waitPayTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This button calls the hosting activity's connectSeller directly, so the
                    // adapter's context must be a BaseActivity for the cast to succeed.
                    BaseActivity baseActivity = (BaseActivity)context;
                    baseActivity.connectSeller();
                }
            });
        }
    }

    //加载更多接口
    public interface LoadMoreData {
        public void loadMore();
    }
    /**
     * Receives the order whose card was tapped.
     */
    public interface CheckOrderListener {
        public void check(OrdersBean.DataEntity.RowsEntity tdOrder);
    }
    public interface ConnectServiceListener{
        public void connnect(OrdersBean.DataEntity.RowsEntity tdOrder);
    }
}

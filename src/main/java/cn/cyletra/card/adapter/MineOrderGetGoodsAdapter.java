/*
 * Shows a paged list of orders for goods receipt, with the same trailing-footer scheme as
 * MineOrderAdapter: the count adds one footer slot after a non-empty list, and the last position
 * is the footer. Binding the footer in the load-more state also asks the listener for the next
 * page, so loading is driven by the footer coming into view. Each order row nests a
 * MineOrderDetailAdapter for its sub-items. State 5 shows the received label and hides both
 * buttons, and every other state restores the label text from the layout. Button and row taps go
 * to the DoMineOrderListener, if one is set.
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
import cn.cyletra.card.utils.ScreenUtils;

import java.util.List;

public class MineOrderGetGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int LOAD_MORE = 0;      //上拉加载
    public static final int LOAD_NONE = 1;      //没有更多加载
    public static final int LOAD_END = 2;       //完全不提示

    /**
     * View-type codes: index 0 is the footer type and index 1 the order-row type.
     */
    private static final int[] BODY_OR_FFOTER = new int[]{0, 1};

    private Context context;
    private List<OrdersBean.DataEntity.RowsEntity> data;

    /**
     * Current footer status, read only in FooterViewHolder.bindItem; it starts at 0, which is
     * LOAD_MORE.
     */
    private int STUTAS;

    public void setDoMineOrderListener(DoMineOrderListener doMineOrderListener) {
        this.doMineOrderListener = doMineOrderListener;
    }

    /**
     * Null until setDoMineOrderListener is called; each use checks for null first.
     */
    private DoMineOrderListener doMineOrderListener;

    //多种操作订单
    public interface DoMineOrderListener {
        /**
         * connnect fires from the contact button, shouHuo from the second button, and check from a
         * tap anywhere else on the row.
         */
        void connnect(OrdersBean.DataEntity.RowsEntity order);

        void shouHuo(OrdersBean.DataEntity.RowsEntity order);

        void check(OrdersBean.DataEntity.RowsEntity order);

        /**
         * Called each time the footer is bound while its text reads load more, so it can fire
         * again whenever the footer is bound again.
         */
        void loadMore();
    }


    public MineOrderGetGoodsAdapter(Context context, List<OrdersBean.DataEntity.RowsEntity> data) {
        this.context = context;
        this.data = data;

    }

    public int getSTUTAS() {
        return STUTAS;
    }

    public void setSTUTAS(int STUTAS) {
        this.STUTAS = STUTAS;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == BODY_OR_FFOTER[0]) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_view_footer, parent, false);
            holder = new FooterViewHolder(view);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.order_shou_huo_item, parent, false);
            holder = new OrderItem(itemView);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.bindItem();
        }
        if (holder instanceof OrderItem) {
            // Order rows fill positions 0 to data.size() - 1; the footer's last slot never reaches
            // this branch.
            final OrdersBean.DataEntity.RowsEntity rowsEntity = data.get(position);
            final OrderItem orderItem = (OrderItem) holder;
            orderItem.blidb(rowsEntity);

        }

    }

    /**
     * 底部视图
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView loadPromptTV;

        public FooterViewHolder(View itemView) {
            super(itemView);
            loadPromptTV = (TextView) itemView.findViewById(R.id.tv_load_prompt);
            // The footer row is full width and its height comes from ScreenUtils.dipToPx(context,
            // 40).
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dipToPx(context, 40));
            itemView.setLayoutParams(params);
        }

        private void bindItem() {
            switch (getSTUTAS()) {
                case LOAD_MORE:
                    loadPromptTV.setText("加载更多");
                    itemView.setVisibility(View.VISIBLE);
                    break;
                case LOAD_NONE:
                    loadPromptTV.setText("已无更多加载");
                    break;
                case LOAD_END:
                    // Clearing the text here keeps the check below from firing when a holder that
                    // last showed load more is reused for LOAD_END.
                    loadPromptTV.setText("");
                    itemView.setVisibility(View.GONE);
                    break;
            }
            // The trigger depends on the text, so it fires only after the LOAD_MORE branch has set
            // it. For a status outside the three constants the previous bind's text stays, so that
            // bind's result repeats.
            if ("加载更多".equals(loadPromptTV.getText().toString())) {
                if (doMineOrderListener != null) {
                    doMineOrderListener.loadMore();
                }
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. With 2 orders the count is 3, so position 2 gets type 0
        // and positions 0 and 1 get type 1.
        return ((position + 1) == getItemCount()) ? BODY_OR_FFOTER[0] : BODY_OR_FFOTER[1];
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0, so no footer shows and loadMore is never triggered from it.
        return data.size() == 0 ? 0 : data.size() + 1;

    }

    /**
     * 订单条目
     */
    public class OrderItem extends RecyclerView.ViewHolder {

        private TextView waitNumberTV;
        private TextView waitStateTV;
        /**
         * Taken once from the freshly inflated layout, before any bind, so a recycled holder that
         * showed state 5 can get its original label back.
         */
        private CharSequence waitStateDefaultText;
        private RecyclerView mRecyclerView;
        private TextView waitTotalOrderTV;
        private TextView waitConnectTV;
        private TextView waitPayTV;

        public OrderItem(View itemView) {
            super(itemView);
            waitNumberTV = (TextView) itemView.findViewById(R.id.get_pay_order_number_tv);
            waitStateTV = (TextView) itemView.findViewById(R.id.get_pay_order_state_tv);
            waitStateDefaultText = waitStateTV.getText();
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.get_order_detail_rv);
            mRecyclerView.setHasFixedSize(true);
            ConsumeLinerLayoutManager manager = new ConsumeLinerLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            waitTotalOrderTV = (TextView) itemView.findViewById(R.id.get_pay_total_order_tv);
            waitConnectTV = (TextView) itemView.findViewById(R.id.get_pay_order_connect_tv);

            waitPayTV = (TextView) itemView.findViewById(R.id.get_pay_order_pay);
        }

        public void blidb(final OrdersBean.DataEntity.RowsEntity tdOrder) {
            List<OrdersBean.DataEntity.RowsEntity.ItemListEntity> itemList = tdOrder.getItemList();
            // A new inner adapter is made on every bind and gets the order's item list as is.
            MineOrderDetailAdapter adapter = new MineOrderDetailAdapter(context, itemList);
            mRecyclerView.setAdapter(adapter);
            // Only state 5 changes the label and hides the buttons. Other states get the layout's
            // label and visible buttons back.
            if (tdOrder.getOrderState() == 5) {
                waitStateTV.setText("已收货");
                waitConnectTV.setVisibility(View.GONE);
                waitPayTV.setVisibility(View.GONE);

            } else {
                waitStateTV.setText(waitStateDefaultText);
                waitConnectTV.setVisibility(View.VISIBLE);
                waitPayTV.setVisibility(View.VISIBLE);
            }
            waitNumberTV.setText(tdOrder.getOrderSn());
            waitTotalOrderTV.setText("￥" + String.valueOf(tdOrder.getOrderAmount()));
            // Listeners are set again on each bind, so taps on a recycled holder report the order
            // now shown.
            waitConnectTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (doMineOrderListener != null) {
                        doMineOrderListener.connnect(tdOrder);
                    }
                }
            });
            waitPayTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (doMineOrderListener != null) {
                        // The second button reports receipt through shouHuo instead of pay.
                        doMineOrderListener.shouHuo(tdOrder);
                    }
                }

            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (doMineOrderListener != null) {
                        doMineOrderListener.check(tdOrder);
                    }
                }
            });
        }
    }
}

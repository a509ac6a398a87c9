/*
 * Lists orders that are not yet in production as one card per order plus a footer row at the end,
 * and turns each order's state fields into a status label and a set of action buttons. The item
 * count and view type put the footer last, and onBindViewHolder sends the footer to its load-more
 * logic and each order to blind. blind resets the label and buttons and applies the branch for
 * orderState. It then fills the nested line-item list, the amount and the order number, and wires
 * the buttons to the check, connect, cancel and pay listeners. The footer asks for more data
 * through LoadMoreData while STUTAS is LOAD_MORE.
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

/**
 * 未生产订单
 */

public class MineOrderUnProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Footer states held in STUTAS: LOAD_MORE shows a prompt and requests a page, LOAD_NONE shows
     * a no-more message, and LOAD_END hides the footer.
     */
    public static final int LOAD_MORE = 0;
    public static final int LOAD_NONE = 1;
    public static final int LOAD_END = 2;
    private int STUTAS;
    /**
     * Index 0 is the footer view type and index 1 is an order row.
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

    public CheckOrderListener getCheckOrderListener() {
        return checkOrderListener;
    }

    public void setCheckOrderListener(CheckOrderListener checkOrderListener) {
        this.checkOrderListener = checkOrderListener;
    }
    private CancelOrderListener cancelOrderListener;

    public void setCancelOrderListener(CancelOrderListener cancelOrderListener) {
        this.cancelOrderListener = cancelOrderListener;
    }
    private PayListener payListener;
    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }
    private Context context;
    private List<OrdersBean.DataEntity.RowsEntity> data;
    private ConnectServiceListener connectServiceListener;
    public void setConnectServiceListener(ConnectServiceListener connectServiceListener) {
        this.connectServiceListener = connectServiceListener;
    }
    @Override
    public int getItemViewType(int position) {
        // With five orders getItemCount is 6, so position 5 is the footer (type 0) and positions 0
        // to 4 are order rows (type 1).
        return position + 1 == getItemCount() ? BODY_OR_FFOTER[0] : BODY_OR_FFOTER[1];
    }

    public MineOrderUnProductAdapter(Context context, List<OrdersBean.DataEntity.RowsEntity> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == BODY_OR_FFOTER[0]) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_view_footer, parent, false);
            holder = new FooterViewHolder(view);
        } else {
            //未生产
            View itemView = LayoutInflater.from(context).inflate(R.layout.order_unproduct_item, parent, false);
            holder = new OrderUnProductItem(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only positions before the last reach the order branch, so data.get(position) stays
        // within the list.
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bindItem();
        }
        if (holder instanceof OrderUnProductItem) {
            ((OrderUnProductItem) holder).blind(data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // No footer is shown for an empty list; otherwise one slot is added after the orders.
        return data.size() == 0 ? 0 : data.size() + 1;
    }
    //footerView
    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView loadPromptTV;

        public FooterViewHolder(View itemView) {
            super(itemView);
            loadPromptTV = (TextView) itemView.findViewById(R.id.tv_load_prompt);
            // Fixed 40 dip height at full width, computed with ScreenUtils.dipToPx.
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dipToPx(context, 40));
            itemView.setLayoutParams(params);
        }

        private void bindItem() {
            // A STUTAS value outside the three constants leaves the footer's text and visibility
            // unchanged.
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
            // The loadMore request follows STUTAS and fires on every bind of the footer while
            // STUTAS is LOAD_MORE.
            if (getSTUTAS() == LOAD_MORE && loadMoreData != null) {
                loadMoreData.loadMore();
            }
        }
    }
    class OrderUnProductItem extends RecyclerView.ViewHolder {
        private TextView waitNumberTV;
        private TextView waitStateTV;
        private RecyclerView mRecyclerView;
        private TextView waitTotalOrderTV;
        private TextView waitConnectTV;
        private TextView waitCancelOrderTV;
        private TextView waitPayTV;

        public OrderUnProductItem(View itemView) {
            super(itemView);
            waitNumberTV = (TextView) itemView.findViewById(R.id.uproduct_pay_order_number_tv);
            waitStateTV = (TextView) itemView.findViewById(R.id.uproduct_pay_order_state_tv);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.uproduct_order_detail_rv);
            // The nested list shows the order's line items; its layout manager is set once here
            // and reused across binds.
            mRecyclerView.setHasFixedSize(true);
            ConsumeLinerLayoutManager manager = new ConsumeLinerLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            waitTotalOrderTV = (TextView) itemView.findViewById(R.id.uproduct_pay_total_order_tv);
            waitConnectTV = (TextView) itemView.findViewById(R.id.uproduct_pay_order_connect_tv);
            waitCancelOrderTV = (TextView) itemView.findViewById(R.id.uproduct_pay_cancle_order_tv);
            waitPayTV = (TextView) itemView.findViewById(R.id.uproduct_pay_order_pay);
        }

        public void blind(final OrdersBean.DataEntity.RowsEntity tdOrder) {
            // itemState is read only in the orderState 3 branch, and settledState only in the
            // orderState 2 branch.
            int itemState = tdOrder.getItemState();
            int orderState = tdOrder.getOrderState();
            //结算状态 0-未结算 1-已结算
            int settledState = tdOrder.getSettledState();
            // Each state branch sets the status text and button visibility itself. A state
            // matching no branch, or state 1 or 3 without its extra condition, shows no status
            // text and no buttons.
            waitStateTV.setText("");
            waitPayTV.setVisibility(View.GONE);
            waitConnectTV.setVisibility(View.GONE);
            waitCancelOrderTV.setVisibility(View.GONE);
            // State 0 is a cancelled order: the pay button is relabelled to delete the order, and
            // its click still goes to payListener.
            if (orderState == 0) {
                waitStateTV.setText("交易已取消");
                waitPayTV.setText("删除订单");
                waitPayTV.setVisibility(View.VISIBLE);
                //联系商家
                waitConnectTV.setVisibility(View.GONE);
                //取消订单
                waitCancelOrderTV.setVisibility(View.GONE);
            }
            // State 1 shows a label only when the design type is 1 and the first line item has
            // order type 2 and approval status 1; in that case only the contact button is visible.
            if (orderState == 1) {
                //订单类型
                int designType = tdOrder.getDesignType();
                List<OrdersBean.DataEntity.RowsEntity.ItemListEntity> itemList1 = tdOrder.getItemList();
                // Reads the first line item, so an order in state 1 must have a non-empty item
                // list.
                OrdersBean.DataEntity.RowsEntity.ItemListEntity tdOrderItem = itemList1.get(0);
                int orderType = tdOrderItem.getOrderType();
                if (designType == 1 && orderType == 2 && tdOrderItem.getApproveStatus() == 1) {
                    waitStateTV.setText("待审核");
                    //去支付
                    waitPayTV.setVisibility(View.GONE);
                    //取消订单
                    waitCancelOrderTV.setVisibility(View.GONE);
                    //联系商家
                    waitConnectTV.setVisibility(View.VISIBLE);
                }
            }
            // In state 2, settledState 1 gives the pay label and button text, and any other value
            // gives the settle ones; both show pay, contact and cancel. For example, orderState 2
            // with settledState 0 shows 待结算 and 去结算 with all three buttons.
            if (orderState == 2) {
                //结算状态 0-未结算 1-已结算
                if (settledState == 1) {
                    waitStateTV.setText("待支付");
                    waitPayTV.setText("去支付");
                    waitPayTV.setVisibility(View.VISIBLE);
                    //联系商家
                    waitConnectTV.setVisibility(View.VISIBLE);
                    //取消订单
                    waitCancelOrderTV.setVisibility(View.VISIBLE);
                } else {
                    waitStateTV.setText("待结算");
                    waitPayTV.setText("去结算");
                    waitPayTV.setVisibility(View.VISIBLE);
                    //联系商家
                    waitConnectTV.setVisibility(View.VISIBLE);
                    //取消订单
                    waitCancelOrderTV.setVisibility(View.VISIBLE);
                }
            }
            // State 3 with itemState 1 turns the pay button into a contract-download action; other
            // itemState values keep the cleared defaults.
            if (orderState == 3) {
                if (itemState == 1) {
                    waitStateTV.setText("已支付");
                    //取消订单
                    waitCancelOrderTV.setVisibility(View.GONE);
                    //联系商家
                    waitConnectTV.setVisibility(View.VISIBLE);
                    //下载合同
                    waitPayTV.setVisibility(View.VISIBLE);
                    waitPayTV.setText("下载合同");
                }
            }
            // The detail adapter is rebuilt on each bind so a recycled card shows the current
            // order's items.
            List<OrdersBean.DataEntity.RowsEntity.ItemListEntity> itemList = tdOrder.getItemList();
            MineOrderDetailAdapter adapter = new MineOrderDetailAdapter(context, itemList);
            mRecyclerView.setAdapter(adapter);
            waitNumberTV.setText(tdOrder.getOrderSn());
            // The ￥ sign is joined to the amount first, so String.valueOf receives a String and
            // returns the same text.
            waitTotalOrderTV.setText(String.valueOf("￥" + tdOrder.getOrderAmount()));
            // Listeners are replaced on every bind so each one captures the order now shown, not
            // one from an earlier use of this holder.
            waitConnectTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, so a ConnectServiceListener must be set before
                    // the contact button can be tapped.
                    connectServiceListener.connnect(tdOrder);
                }
            });
            waitCancelOrderTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancelOrderListener must likewise be set before the cancel button is tapped.
                    cancelOrderListener.cancel(tdOrder);
                }
            });
            // This one button carries delete, pay, settle or download-contract depending on state,
            // and every tap goes to payListener, which must be set and receives the whole order
            // with the state fields that decide which action the tap meant.
            waitPayTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payListener.pay(tdOrder);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkOrderListener != null) {
                        checkOrderListener.check(tdOrder);
                    }
                }
            });
        }
    }
    //加载更多接口
    public interface LoadMoreData {
        void loadMore();
    }
    public interface CheckOrderListener {
        void check(OrdersBean.DataEntity.RowsEntity tdOrder);
    }
    public interface CancelOrderListener {
        void cancel(OrdersBean.DataEntity.RowsEntity tdOrder);
    }
    public interface PayListener {
        void pay(OrdersBean.DataEntity.RowsEntity tdOrder);
    }
    public interface ConnectServiceListener {
        void connnect(OrdersBean.DataEntity.RowsEntity tdOrder);
    }
}

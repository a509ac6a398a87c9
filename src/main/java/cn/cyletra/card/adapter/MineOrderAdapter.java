/*
 * Shows a paged list of orders followed by one footer row whose prompt follows the load status set
 * through setSTUTAS. getItemCount adds a footer slot after the orders unless the list is empty,
 * and getItemViewType gives the last position the footer type. Each order row sets its state label
 * and its three buttons from orderState, settledState and itemState, and nests a
 * MineOrderDetailAdapter for the order's sub-items. Button and row taps go to the
 * DoMineOrderListener set through setDoMineOrder, if any. The status is read only when the footer
 * is bound, so a new value shows after the footer is rebound.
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
 * 我的订单列表
 */
public class MineOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer status values read by FooterViewHolder.bindItem through getSTUTAS; STUTAS starts at
     * 0, so a new adapter's footer starts in LOAD_MORE.
     */
    public static final int LOAD_MORE = 0;      //上拉加载
    public static final int LOAD_NONE = 1;      //没有更多加载
    public static final int LOAD_END = 2;       //完全不提示

    /**
     * View-type codes: index 0 is the footer type and index 1 the order-row type, and
     * getItemViewType and onCreateViewHolder must agree on these indexes.
     */
    private static final int[] BODY_OR_FFOTER = new int[]{0, 1};

    private Context context;
    /**
     * The caller's list itself is kept, so later changes to it show after the caller notifies the
     * adapter.
     */
    private List<OrdersBean.DataEntity.RowsEntity> data;
    /**
     * Current footer status, meant to be one of LOAD_MORE, LOAD_NONE or LOAD_END.
     */
    private int STUTAS;

    public void setDoMineOrder(DoMineOrderListener doMineOrder) {
        this.doMineOrder = doMineOrder;
    }

    /**
     * Null until setDoMineOrder is called; every click handler checks for null, so taps do nothing
     * until then.
     */
    private DoMineOrderListener doMineOrder;

    //多种操作订单
    public interface DoMineOrderListener {
        /**
         * Each callback gets the order bound to that row. connnect fires from the contact button,
         * cancel from the cancel button, pay from the third button whatever its label, and check
         * from a tap anywhere else on the row.
         */
        void connnect(OrdersBean.DataEntity.RowsEntity  order);

        void cancel(OrdersBean.DataEntity.RowsEntity  order);

        void pay(OrdersBean.DataEntity.RowsEntity  order);

        void check(OrdersBean.DataEntity.RowsEntity  order);
    }


    public MineOrderAdapter(Context context, List<OrdersBean.DataEntity.RowsEntity> data) {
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
    public int getItemViewType(int position) {
        // The last position is the footer. With 3 orders the count is 4, so position 3 gets type 0
        // and positions 0 to 2 get type 1.
        return ((position + 1) == getItemCount()) ? BODY_OR_FFOTER[0] : BODY_OR_FFOTER[1];
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0, so a footer never shows on its own; otherwise there is one extra
        // slot for the footer.
        return data.size() == 0 ? 0 : data.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == BODY_OR_FFOTER[0]) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_view_footer, parent, false);
            holder = new FooterViewHolder(view);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.mine_order_all_item, parent, false);
            holder = new OrderItem(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.bindItem();
        }
        if (holder instanceof OrderItem) {
            // Order rows fill positions 0 to data.size() - 1, so the position indexes data
            // directly; the footer's last slot never reaches this branch.
            final OrdersBean.DataEntity.RowsEntity rowsEntity = data.get(position);
            OrderItem orderItem = (OrderItem) holder;
            orderItem.blidOrderItem(rowsEntity);
        }


    }

    /**
     * 订单条目
     */
    class OrderItem extends RecyclerView.ViewHolder {

        private TextView waitNumberTV;
        private TextView waitStateTV;
        /**
         * Inner list of the order's sub-items, given a new adapter on each bind.
         */
        private RecyclerView mRecyclerView;
        private TextView waitTotalOrderTV;
        private TextView waitConnectTV;
        private TextView waitCancelOrderTV;
        private TextView waitPayTV;

        public OrderItem(View itemView) {
            super(itemView);
            waitNumberTV = (TextView) itemView.findViewById(R.id.wait_pay_order_number_tv);
            waitStateTV = (TextView) itemView.findViewById(R.id.wait_pay_order_state_tv);
            waitTotalOrderTV = (TextView) itemView.findViewById(R.id.wait_pay_total_order_tv);
            waitConnectTV = (TextView) itemView.findViewById(R.id.wait_pay_order_connect_tv);
            waitCancelOrderTV = (TextView) itemView.findViewById(R.id.wait_pay_cancle_order_tv);
            waitPayTV = (TextView) itemView.findViewById(R.id.wait_pay_order_pay);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.mine_order_detail_rv);
            mRecyclerView.setHasFixedSize(true);
            ConsumeLinerLayoutManager manager = new ConsumeLinerLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }

        /**
         * The state is cleared and the buttons hidden first, so a recycled holder shows nothing of
         * its previous order; each state branch then sets what it shows.
         */
        public void blidOrderItem(final OrdersBean.DataEntity.RowsEntity tdOrder) {
            int itemState = tdOrder.getItemState();//子订单状态
            int orderState = tdOrder.getOrderState();//订单状态
            int settledState = tdOrder.getSettledState();//是否结算

            waitNumberTV.setText(tdOrder.getOrderSn());
            waitTotalOrderTV.setText("￥" + String.valueOf(tdOrder.getOrderAmount()));
            waitStateTV.setText("");
            waitPayTV.setVisibility(View.GONE);
            waitConnectTV.setVisibility(View.GONE);
            waitCancelOrderTV.setVisibility(View.GONE);
            // The state branches test distinct orderState values, so at most one runs; a value
            // outside 0 to 5 leaves the cleared label and hidden buttons.
            if (orderState == 0) {//已取消
                waitStateTV.setText("交易已经取消");
                waitConnectTV.setVisibility(View.GONE);
                waitCancelOrderTV.setVisibility(View.GONE);
                // For a canceled order the third button shows the delete label, but its tap still
                // calls pay on the listener.
                waitPayTV.setVisibility(View.VISIBLE);
                waitPayTV.setText("删除订单");
            }

            if (orderState == 1) {//待审核
                int designType = tdOrder.getDesignType();//0默认1定制2承接设计
                // Reads only the first sub-item, so a state-1 order needs a non-empty item list.
                OrdersBean.DataEntity.RowsEntity.ItemListEntity tdOrderItem = tdOrder.getItemList().get(0);
                int orderType = tdOrderItem.getOrderType();//1木糠2定制3承接4附加5 保存方案
                // Only custom-design orders whose first sub-item has approve status 1 get the
                // pending-review label. Other state-1 orders show no state and no buttons.
                if (designType == 1 && orderType == 2 && tdOrderItem.getApproveStatus() == 1) {
                    waitStateTV.setText("待审核");
                    waitPayTV.setVisibility(View.GONE);
                    waitCancelOrderTV.setVisibility(View.GONE);
                    waitConnectTV.setVisibility(View.VISIBLE);
                }
            }
            if (orderState == 2) {//表示待支付或待结算
                // settledState 0 gives the settle label; any other value gives the pay label. Both
                // cases show all three buttons and differ only in text.
                if (settledState == 0) {
                    waitStateTV.setText("待结算");
                    waitPayTV.setText("去结算");
                    waitPayTV.setVisibility(View.VISIBLE);
                    waitConnectTV.setVisibility(View.VISIBLE);
                    waitCancelOrderTV.setVisibility(View.VISIBLE);
                } else {
                    waitStateTV.setText("待支付");
                    waitPayTV.setText("去支付");
                    waitPayTV.setVisibility(View.VISIBLE);
                    waitConnectTV.setVisibility(View.VISIBLE);
                    waitCancelOrderTV.setVisibility(View.VISIBLE);
                }
            }
            if (orderState == 3) {//待生产
                // itemState values other than 1 and 2 show no state and no buttons for state 3.
                if (itemState == 1) {
                    waitStateTV.setText("已支付");
                    // The third button shows the download-contract label here, but its tap still
                    // calls pay.
                    waitPayTV.setText("下载合同");
                    waitPayTV.setVisibility(View.VISIBLE);
                    waitCancelOrderTV.setVisibility(View.GONE);
                    waitConnectTV.setVisibility(View.VISIBLE);
                }
                if (itemState == 2) {
                    waitStateTV.setText("制作中");
                    waitConnectTV.setVisibility(View.VISIBLE);
                    waitPayTV.setVisibility(View.GONE);
                    waitCancelOrderTV.setVisibility(View.GONE);
                }
            }
            // For state 4 the third button becomes the confirm-receipt action, again reported
            // through pay.
            if (orderState == 4) {
                waitStateTV.setText("待收货");
                waitCancelOrderTV.setVisibility(View.GONE);
                waitPayTV.setText("确认收货");
                waitPayTV.setVisibility(View.VISIBLE);
                waitConnectTV.setVisibility(View.VISIBLE);
            }
            if (orderState == 5) {
                waitStateTV.setText("已收货");
                waitConnectTV.setVisibility(View.GONE);
                waitCancelOrderTV.setVisibility(View.GONE);
                waitPayTV.setVisibility(View.GONE);

            }

            List<OrdersBean.DataEntity.RowsEntity.ItemListEntity> list = tdOrder.getItemList();


            // When the item list is null the inner list keeps the adapter from this holder's
            // previous bind.
            if (list != null) {
                MineOrderDetailAdapter adapter = new MineOrderDetailAdapter(context, list);
                mRecyclerView.setAdapter(adapter);
            }
            //点击联系设计师
            waitConnectTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (doMineOrder != null) {
                        doMineOrder.connnect(tdOrder);
                    }
                }
            });

            //点击订单取消订单
            waitCancelOrderTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (doMineOrder != null) {
                        doMineOrder.cancel(tdOrder);
                    }
                }
            });
            //点击支付
            waitPayTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (doMineOrder != null) {
                        doMineOrder.pay(tdOrder);
                    }
                }
            });
            //点击进入详情
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (doMineOrder != null) {
                        doMineOrder.check(tdOrder);
                    }
                }
            });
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
            // A status other than the three constants changes neither the text nor the visibility.
            switch (getSTUTAS()) {
                case LOAD_MORE:
                    loadPromptTV.setText("加载更多");
                    itemView.setVisibility(View.VISIBLE);
                    break;
                case LOAD_NONE:
                    loadPromptTV.setText("已无更多加载");

                    break;
                case LOAD_END:
                    itemView.setVisibility(View.GONE);
                    break;
            }
        }
    }
}

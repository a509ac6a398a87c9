/*
 * Binds the sub-items of one order to rows that show an image, name, type name, price and count;
 * the order adapters nest it inside each order row. The image comes from the base image URL plus
 * the item's path, or from a bundled placeholder when there is no path. Tapping a row whose
 * orderType is 3 opens CardInfoActivity with the item's name and productId; taps on other types do
 * nothing.
 */
package cn.cyletra.card.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.Bean.OrdersBean;
import cn.cyletra.card.R;
import cn.cyletra.card.activity.CardInfoActivity;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.Xutils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 点击详情进入子订单
 */
public class MineOrderDetailAdapter extends RecyclerView.Adapter<MineOrderDetailAdapter.OrderDetailViewHolder> {




    private Context context;
    /**
     * The list passed in is held as is; getItemCount reads its size directly.
     */
    private List<OrdersBean.DataEntity.RowsEntity.ItemListEntity> data;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void clickItem(OrdersBean.DataEntity.RowsEntity.ItemListEntity tdOrderItem);
    }

    public MineOrderDetailAdapter(Context context, List<OrdersBean.DataEntity.RowsEntity.ItemListEntity> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public OrderDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mine_order_detial_item, parent, false);
        OrderDetailViewHolder holder = new OrderDetailViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(OrderDetailViewHolder holder, int position) {
        final OrdersBean.DataEntity.RowsEntity.ItemListEntity tdOrderItem = data.get(position);
        String mainImg = tdOrderItem.getMainImg();
        // An empty or null path uses the bundled placeholder; otherwise the path is appended to
        // Constant.Url.BaseImg_URL and loaded through Xutils.
        if (!TextUtils.isEmpty(mainImg)) {
            Xutils.setImageByPath(context,holder.waitImageIV,Constant.Url.BaseImg_URL+mainImg);
        } else {
            holder.waitImageIV.setImageResource(R.mipmap.cart_item_pic);
        }

        holder.waitNameTV.setText(tdOrderItem.getName());
        holder.waitTypeTV.setText(tdOrderItem.getTypeName());
        // "#0.##" keeps at least one integer digit and at most two decimals and drops trailing
        // zeros: 12.5 shows as 12.5, 12.0 as 12, and 0.456 as 0.46.
        DecimalFormat df = new DecimalFormat("#0.##");
        holder.waitPriceTV.setText("￥" + df.format(tdOrderItem.getPrice()));
        holder.waitCountTV.setText("x" + tdOrderItem.getNum());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an orderType that prints as 3 opens the detail screen; the comparison goes
                // through String.valueOf.
                if ("3".equals(String.valueOf(tdOrderItem.getOrderType()))){
                    Intent intent=new Intent();
                    intent.putExtra("name",tdOrderItem.getName());
                    intent.putExtra("productId",tdOrderItem.getProductId());
                    // The type extra is a fixed value for this entry point; the name and productId
                    // come from the tapped item.
                    intent.putExtra("type","bb");
                    intent.setClass(context, CardInfoActivity.class);
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class OrderDetailViewHolder extends RecyclerView.ViewHolder {
        private ImageView waitImageIV;
        private TextView waitNameTV;
        private TextView waitTypeTV;
        private TextView waitPriceTV;
        private TextView waitCountTV;

        public OrderDetailViewHolder(View itemView) {
            super(itemView);
            waitImageIV = (ImageView) itemView.findViewById(R.id.wait_pay_order_image_iv);
            waitNameTV = (TextView) itemView.findViewById(R.id.wait_pay_order_name_tv);
            waitTypeTV = (TextView) itemView.findViewById(R.id.wait_pay_order_type_tv);
            waitPriceTV = (TextView) itemView.findViewById(R.id.wait_pay_order_price_tv);
            waitCountTV = (TextView) itemView.findViewById(R.id.wait_pay_order_count_tv);

        }
    }


}

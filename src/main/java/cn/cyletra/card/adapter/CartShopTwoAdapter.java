/*
 * Shows cart goods as rows with a checkbox, image, name, type, unit price, line total and a delete
 * icon, with no quantity controls. Checkbox toggles and delete taps go to listeners together with
 * the position captured at bind time. The adapter never changes its list itself, so removing an
 * item is left to the host. As in CartShopAdpter, a position-keyed map that starts all false holds
 * the checkbox states.
 */
package cn.cyletra.card.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.Bean.TdCartBean;
import cn.cyletra.card.R;
import cn.cyletra.card.activity.CardInfoActivity;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.Xutils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class CartShopTwoAdapter extends RecyclerView.Adapter<CartShopTwoAdapter.CartViewItem> {
    private List<TdCartBean.TdCart.TdGoods> data;
    private Context context;
    /**
     * Each bound position needs an entry here, because onBindViewHolder unboxes the value for
     * setChecked.
     */
    private HashMap<Integer, Boolean> flag = new HashMap<>();
    public SelectListener selectListener;
    public DeleteListener deleteListener;

    public CartShopTwoAdapter(Context context, List<TdCartBean.TdCart.TdGoods> data) {
        this.context = context;
        this.data = data;
        for (int i = 0; i < data.size(); i++) {
            flag.put(i, false);
        }
    }

    public interface SelectListener {
        /**
         * Gives only the checked state and the bind-time position, with no bean, so the host maps
         * the position onto its own list.
         */
        void select(boolean b, int position);
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface DeleteListener {
        /**
         * The adapter neither removes the row nor notifies; the host must update data and refresh
         * after handling this.
         */
        void delete(long productId, int position);
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public HashMap<Integer, Boolean> getFlag() {
        return flag;
    }

    /**
     * Raw map type: entries are not type-checked here, and a key missing a Boolean value makes the
     * unboxing in onBindViewHolder throw.
     */
    public void setFlag(HashMap flag) {
        this.flag = flag;
    }

    @Override
    public CartViewItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_shop2_item, parent, false);
        CartViewItem cartViewItem = new CartViewItem(view);
        return cartViewItem;
    }

    @Override
    public void onBindViewHolder(CartViewItem holder, final int position) {
        final TdCartBean.TdCart.TdGoods tdGoods = data.get(position);
        if (TextUtils.isEmpty(tdGoods.getMainImg())) {
            holder.imgIV.setImageResource(R.mipmap.cart_item_pic);
        } else {
            Xutils.setImageByPath(context, holder.imgIV, Constant.Url.BaseImg_URL + tdGoods.getMainImg());
        }

        holder.nameTV.setText(tdGoods.getName());
        holder.typeTV.setText(tdGoods.getTypeName());
        // Quantity times unit price. "#0.##" drops trailing zeros: 12.5 × 3 = 37.5 shows "37.5",
        // 10 × 2 shows "20", and 1/3 shows "0.33". This differs from the fixed two decimals in
        // CartShopAdpter.
        double totalPrice = tdGoods.getPrice() * tdGoods.getNum();
        holder.priceTV.setText("￥" + tdGoods.getPrice());
        DecimalFormat df = new DecimalFormat("#0.##");
        String formatNum = df.format(totalPrice);
        holder.totalPrice.setText("￥" + formatNum);

        // Clears the listener before restoring the stored state, so a recycled holder does not
        // report the old row's toggle.
        holder.selecetCB.setOnCheckedChangeListener(null);
        holder.selecetCB.setChecked(flag.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("name", tdGoods.getName());
                intent.putExtra("productId", tdGoods.getProductId());
                intent.putExtra("type", "bb");
                intent.setClass(context, CardInfoActivity.class);
                context.startActivity(intent);
            }
        });

        holder.selecetCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (null != selectListener) {
                    selectListener.select(b, position);
                }
            }
        });
        holder.imageViewIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != deleteListener) {
                    // Passes the product id from the bean and the bind-time position.
                    deleteListener.delete(tdGoods.getProductId(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class CartViewItem extends RecyclerView.ViewHolder {
        private CheckBox selecetCB;
        private ImageView imgIV;
        private TextView nameTV, typeTV, priceTV;
        private TextView totalPrice;
        private ImageView imageViewIV;

        public CartViewItem(View itemView) {
            super(itemView);
            selecetCB = (CheckBox) itemView.findViewById(R.id.cart2_select_cb);
            imgIV = (ImageView) itemView.findViewById(R.id.cart_shop_img);
            nameTV = (TextView) itemView.findViewById(R.id.cart_name_tv);
            typeTV = (TextView) itemView.findViewById(R.id.cart2_type_tv);
            priceTV = (TextView) itemView.findViewById(R.id.cart_price_tv);
            imageViewIV = (ImageView) itemView.findViewById(R.id.cartshop_delete_iv);
            totalPrice = (TextView) itemView.findViewById(R.id.one_total_price_tv);
        }
    }
}

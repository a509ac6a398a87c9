/*
 * Renders a voucher list in which every row shares the one state given to the constructor. That
 * state decides each row's label and background, while price, threshold and dates come from each
 * TdVoucher. Taps report the row position to an optional SelectVoucherListner, whatever the state.
 * The list is held by reference, as passed in.
 */
package cn.cyletra.card.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyletra.card.Bean.TdVoucherBean;
import cn.cyletra.card.R;

import java.util.List;

/**
 * 代金券列表；stutas 为请求时的状态：1 已领取(可用)，2 已使用，0 已失效
 */
public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherView> {

    private Context context;
    private List<TdVoucherBean.TdVoucher> list;
    /**
     * Fixed for the adapter's lifetime, since nothing reassigns it; vouchers of another state need
     * a separate adapter.
     */
    private int stutas;
    private SelectVoucherListner mSelectVoucherListner;

    public VoucherAdapter(Context context, List<TdVoucherBean.TdVoucher> list, int stutas) {
        this.context = context;
        this.list = list;
        this.stutas = stutas;
    }

    public void setSelectVoucherListner(SelectVoucherListner mSelectVoucherListner) {
        this.mSelectVoucherListner = mSelectVoucherListner;
    }

    @Override
    public VoucherView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_voucher, parent, false);
        return new VoucherView(view);
    }

    @Override
    public void onBindViewHolder(final VoucherView holder, int position) {
        TdVoucherBean.TdVoucher tdVoucher = list.get(position);
        // A double joined into a string prints with at least one decimal place, so a price of 10
        // shows as ￥10.0.
        holder.priceTV.setText("￥" + tdVoucher.getPrice());
        // For example, limitAmount 100 and price 10 give 满100.0减10.0.
        holder.limitTV.setText("满" + tdVoucher.getLimitAmount() + "减" + tdVoucher.getPrice());
        holder.dateTV.setText(tdVoucher.getStartTime() + " 至 " + tdVoucher.getEndTime());
        // 1 gives the usable label on a light orange background. Any other value gets grey, with 2
        // labelled used and every other value, 0 included, labelled expired.
        if (stutas == 1) {
            holder.stateTV.setText("可使用");
            holder.itemView.setBackgroundColor(0xFFFFF3E0);
        } else {
            holder.stateTV.setText(stutas == 2 ? "已使用" : "已失效");
            holder.itemView.setBackgroundColor(0xFFEEEEEE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectVoucherListner != null) {
                    // Reports the current adapter position, not the voucher itself, for used and
                    // expired rows as well.
                    mSelectVoucherListner.select(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VoucherView extends RecyclerView.ViewHolder {
        TextView priceTV;
        TextView limitTV;
        TextView stateTV;
        TextView dateTV;

        VoucherView(View itemView) {
            super(itemView);
            priceTV = (TextView) itemView.findViewById(R.id.voucher_price_tv);
            limitTV = (TextView) itemView.findViewById(R.id.voucher_limit_tv);
            stateTV = (TextView) itemView.findViewById(R.id.voucher_state_tv);
            dateTV = (TextView) itemView.findViewById(R.id.voucher_date_tv);
        }
    }

    public interface SelectVoucherListner {
        void select(int position);
    }
}

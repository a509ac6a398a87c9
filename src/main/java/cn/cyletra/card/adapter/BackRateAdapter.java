/*
 * Binds a list of TdDrawBean.Draw records to RecyclerView rows, one row per record, showing the
 * bank name, the cash amount with a "元" suffix and the creation date. The holder looks up its
 * three text views once when the row is created, and onBindViewHolder fills them for each
 * position. The list is kept by reference, so the caller's later edits to it appear only after a
 * notify call on the adapter.
 */
package cn.cyletra.card.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyletra.card.Bean.TdDrawBean;
import cn.cyletra.card.R;

import java.util.List;

public class BackRateAdapter extends RecyclerView.Adapter<BackRateAdapter.BackRateViewHodler> {

    private Context context;
    /**
     * Held by reference and never null-checked, so getItemCount and onBindViewHolder both read the
     * caller's live list.
     */
    private List<TdDrawBean.Draw> data;

    public BackRateAdapter(Context context, List<TdDrawBean.Draw> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public BackRateViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.back_rate_detail_item, parent, false);
        BackRateViewHodler hodler = new BackRateViewHodler(view);
        return hodler;
    }

    @Override
    public void onBindViewHolder(BackRateViewHodler holder, int position) {
        TdDrawBean.Draw draw = data.get(position);
        holder.back_type_tv.setText(draw.getBankName());
        // The amount is concatenated as-is and then given the unit suffix, with no number
        // formatting.
        holder.back_rate_counut_tv.setText(draw.getCashNum()+"元");
        holder.back_rate_time_tv.setText(draw.getCreateDate());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class BackRateViewHodler extends RecyclerView.ViewHolder {

        private TextView back_type_tv, back_rate_counut_tv, back_rate_time_tv;

        public BackRateViewHodler(View itemView) {
            super(itemView);

            back_type_tv = (TextView) itemView.findViewById(R.id.back_type_tv);
            back_rate_counut_tv = (TextView) itemView.findViewById(R.id.back_rate_counut_tv);
            back_rate_time_tv = (TextView) itemView.findViewById(R.id.back_rate_time_tv);
        }
    }
}

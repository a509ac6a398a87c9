/*
 * Shows a list of strings in RecyclerView rows and reports taps to an optional SelectListener.
 * Only the tapped row's position is reported, not its string. Each bind sets the row text and
 * attaches a fresh click handler that reads the listener at tap time.
 */
package cn.cyletra.card.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyletra.card.R;

import java.util.List;

/**
 * 省/市/区选择列表，点击一行回调其位置
 */
public class SelcetAreaAdapter extends RecyclerView.Adapter<SelcetAreaAdapter.AreaView> {

    private Context context;
    private List<String> list;
    private SelectListener mSelectListener;

    public SelcetAreaAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Can be set or replaced at any time; rows bound earlier still reach the current listener
     * because the field is read only when a row is tapped.
     */
    public void setmSelectListener(SelectListener mSelectListener) {
        this.mSelectListener = mSelectListener;
    }

    @Override
    public AreaView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_area, parent, false);
        return new AreaView(view);
    }

    @Override
    public void onBindViewHolder(final AreaView holder, int position) {
        holder.nameTV.setText(list.get(position));
        // A new click handler is attached on every bind, replacing the one left from the row this
        // view showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectListener != null) {
                    // Uses the holder's current adapter position rather than the bound position,
                    // which can be stale after items move; it may be RecyclerView.NO_POSITION
                    // while the row is being removed.
                    mSelectListener.selecet(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so changes to it appear on screen only after the adapter
        // is notified.
        return list.size();
    }

    class AreaView extends RecyclerView.ViewHolder {
        TextView nameTV;

        AreaView(View itemView) {
            super(itemView);
            nameTV = (TextView) itemView.findViewById(R.id.select_area_tv);
        }
    }

    public interface SelectListener {
        void selecet(int position);
    }
}

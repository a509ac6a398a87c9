/*
 * Lists banks by name in RecyclerView rows and hands the tapped TdBankBean.TdBank object, not its
 * position, to an optional SelectBankLisner. The listener can be set after binding because each
 * tap reads the field anew.
 */
package cn.cyletra.card.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyletra.card.Bean.TdBankBean;
import cn.cyletra.card.R;

import java.util.List;

/**
 * 银行选择列表，点击一行回调该银行
 */
public class SelcetBankAdapter extends RecyclerView.Adapter<SelcetBankAdapter.BankView> {

    private Context context;
    private List<TdBankBean.TdBank> list;
    private SelectBankLisner mSelectBankLisner;

    public SelcetBankAdapter(Context context, List<TdBankBean.TdBank> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces any earlier listener; a null one makes taps do nothing.
     */
    public void setSelectBankLisner(SelectBankLisner mSelectBankLisner) {
        this.mSelectBankLisner = mSelectBankLisner;
    }

    @Override
    public BankView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_bank, parent, false);
        return new BankView(view);
    }

    @Override
    public void onBindViewHolder(final BankView holder, int position) {
        // The bank name is read once at bind time, while the tap handler reads the list again
        // rather than reusing this row's object.
        holder.nameTV.setText(list.get(position).getBankName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectBankLisner != null) {
                    // Looks the bank up at tap time by the holder's current adapter position, so
                    // the listener gets the object now at that row even if items shifted after
                    // binding.
                    mSelectBankLisner.select(list.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class BankView extends RecyclerView.ViewHolder {
        TextView nameTV;

        BankView(View itemView) {
            super(itemView);
            nameTV = (TextView) itemView.findViewById(R.id.select_bank_name_tv);
        }
    }

    public interface SelectBankLisner {
        void select(TdBankBean.TdBank tdBank);
    }
}

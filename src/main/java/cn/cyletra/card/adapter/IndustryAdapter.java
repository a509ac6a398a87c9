/*
 * Lists ChildType entries in a RecyclerView and gives any entry whose typeId equals the selectType
 * passed at construction its own layout. Both layouts bind into the same holder, which reads
 * industry_type_tv, so each layout must contain that id. Row clicks are forwarded by position to
 * an optional IndustryItemListener.
 */
package cn.cyletra.card.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyletra.card.Bean.ChildType;
import cn.cyletra.card.R;

import java.util.List;

public class IndustryAdapter extends RecyclerView.Adapter<IndustryAdapter.IndustryViewHoder> {
    private List<ChildType> data;
    private Context context;
    private IndustryItemListener mIndustryItemListener;
    private long selectType;
    /**
     * View type codes: index 0 marks the selected type, index 1 every other row.
     */
    private int[] TYPE_ITEM = {1,2};

    public IndustryAdapter(Context context, List<ChildType> data,long selectType) {
        this.context = context;
        this.data = data;
        this.selectType = selectType;
    }

    public void setmIndustryItemListener(IndustryItemListener mIndustryItemListener) {
        this.mIndustryItemListener = mIndustryItemListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The Long is unboxed for the comparison, so every item needs a non-null typeId. Example:
        // selectType 7 with typeId 7 gives TYPE_ITEM[0], i.e. 1; typeId 4 gives 2.
        Long typeId = data.get(position).getTypeId();
        return typeId == selectType ? TYPE_ITEM[0] : TYPE_ITEM[1];
    }

    @Override
    public IndustryViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        IndustryViewHoder hoder;
        // viewType comes from getItemViewType, so only rows matching selectType take the first
        // layout.
        if(viewType == TYPE_ITEM[0]){
            View view = LayoutInflater.from(context).inflate(R.layout.mine_industry2_item, parent, false);
            hoder = new IndustryViewHoder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.mine_industry_item, parent, false);
            hoder = new IndustryViewHoder(view);
        }
        return hoder;
    }

    @Override
    public void onBindViewHolder(IndustryViewHoder holder, final int position) {
        String insustry = data.get(position).getName();
        holder.industryTV.setText(insustry);
        // The listener is read at click time, so one set after binding still receives clicks; the
        // position passed is the one captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mIndustryItemListener != null){
                    mIndustryItemListener.selectIndustry(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class IndustryViewHoder extends RecyclerView.ViewHolder{
        TextView industryTV;

        public IndustryViewHoder(View itemView) {
            super(itemView);
            industryTV = (TextView) itemView.findViewById(R.id.industry_type_tv);
        }
    }

    public class Industry2ViewHoder extends RecyclerView.ViewHolder{
        TextView industryTV;

        public Industry2ViewHoder(View itemView) {
            super(itemView);
            industryTV = (TextView) itemView.findViewById(R.id.industry_type_tv);
        }
    }

    public interface IndustryItemListener{
        void selectIndustry(int position);
    }
}

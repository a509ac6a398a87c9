/*
 * Shows a paged list of seller solutions with a footer row at the end, using the same footer and
 * paging scheme as the order adapters. Each row shows a title, content and read count, and a tap
 * is reported through ReadSolution.read. The same ReadSolution object also receives loadMore calls
 * from the footer. The caller keeps STUTAS current, and the list is held by reference from the
 * constructor.
 */
package cn.cyletra.card.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyletra.card.Bean.TdSolution;
import cn.cyletra.card.R;
import cn.cyletra.card.utils.ScreenUtils;

import java.util.List;

/**
 * 商家方案
 */

public class MineSolutionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Footer states for STUTAS; of these, only LOAD_MORE leads to a loadMore call.
     */
    public static final int LOAD_MORE = 0;
    public static final int LOAD_NONE = 1;
    public static final int LOAD_END = 2;
    private int STUTAS;
    private static final int[] BODY_OR_FFOTER = {0, 1};

    public void setReadSolution(ReadSolution readSolution) {
        this.readSolution = readSolution;
    }

    /**
     * Both row taps and footer load requests go to this one callback; while it is null, neither is
     * sent.
     */
    private ReadSolution readSolution;
    public int getSTUTAS() {
        return STUTAS;
    }

    public void setSTUTAS(int STUTAS) {
        this.STUTAS = STUTAS;
    }
    private Context context;
    private List<TdSolution> list;

    public MineSolutionAdapter(Context context, List<TdSolution> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The last position is the footer, as in the order adapters; the others are solution rows.
     */
    @Override
    public int getItemViewType(int position) {
        return ((position + 1) == getItemCount()) ? BODY_OR_FFOTER[0] : BODY_OR_FFOTER[1];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == BODY_OR_FFOTER[0]) {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_view_footer, parent, false));
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.solution_item,parent,false);
        return new SolutionView(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Returning here keeps the footer position, which equals list.size(), from reaching
        // list.get.
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bindItem();
            return;
        }
        final TdSolution tdSolution = list.get(position);
        ((SolutionView) holder).blind(tdSolution);
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 items, so the footer appears only once there is at least one
        // solution; with four solutions the count is 5.
        return list.size() == 0 ? 0 : list.size() + 1;
    }
    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView loadPromptTV;
        public FooterViewHolder(View itemView) {
            super(itemView);
            loadPromptTV = (TextView)itemView.findViewById(R.id.tv_load_prompt);
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dipToPx(context,40));
            itemView.setLayoutParams(params);
        }

        private void bindItem() {
            switch (getSTUTAS()) {
                case LOAD_END:
                    // LOAD_END blanks the text as well as hiding the row, so the text check below
                    // cannot match.
                    loadPromptTV.setText("");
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
            // The request is keyed to the text just set; among the three known states only
            // LOAD_MORE sets 加载更多, so for them it fires just when STUTAS is LOAD_MORE.
            if ("加载更多".equals(loadPromptTV.getText().toString()) && readSolution != null) {
                readSolution.loadMore();
            }
        }
    }
    public class SolutionView extends RecyclerView.ViewHolder {
        private TextView nameTV;
        private TextView introTV;
        private TextView read_num_tv;
        public SolutionView(View itemView) {
            super(itemView);
            nameTV = (TextView)itemView.findViewById(R.id.solution_title_tv);
            introTV = (TextView)itemView.findViewById(R.id.solution_intruo_tv);
            read_num_tv = (TextView)itemView.findViewById(R.id.read_num_tv);
        }

        public void blind(final TdSolution tdSolution) {
            nameTV.setText(tdSolution.getTitle());
            introTV.setText(tdSolution.getContent());
            // A positive count is shown as is, so 12 gives 12人阅读; zero or a negative count shows
            // 0人阅读.
            if (tdSolution.getReadNum() > 0){
                read_num_tv.setText(tdSolution.getReadNum() + "人阅读");
            }else{
                read_num_tv.setText("0人阅读");
            }
            // Replaced on every bind so the tap reports the solution now shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (readSolution != null){
                        readSolution.read(tdSolution);
                    }
                }
            });
        }
    }
    /**
     * read gets the tapped solution; loadMore is called each time the footer binds while showing
     * 加载更多.
     */
    public interface ReadSolution{
        public void read(TdSolution tdSolution);
        public void loadMore();
    }
}

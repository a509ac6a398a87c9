/*
 * Shows cards in a RecyclerView followed by one footer row whose look depends on a load status.
 * The item count is the list size plus one, or zero for an empty list, so the last position is
 * always the footer and an empty list shows no footer. addAll appends a page, addFirstAll prepends
 * one and clear empties the list, and each of them redraws. updateLoadStatus stores the status and
 * redraws, so the footer shows a spinner or a prompt or hides itself. Taps on a card's customize
 * view go to CustomerListener.
 */
package cn.cyletra.card.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cyletra.card.Bean.Card;
import cn.cyletra.card.R;
import cn.cyletra.card.utils.DisplayImgUtis;
import cn.cyletra.card.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:-RecycleView支持多itemType+footer用于上拉/下拉
 */

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The footer's view type; card rows use 0.
     */
    private static final int TYPE_FOOTER = 4;

    //正在加载中
    public static final int LOAD_MORE = 0;
    //上拉加载更多
    public static final int LOAD_PULL_TO = 1;
    //加载到底部
    public static final int LOAD_NONE = 2;
    //隐藏footer
    public static final int LOAD_END = 3;
    private Context context;
    private List<Card> list;
    /**
     * Starts as LOAD_PULL_TO, so the footer first shows the pull-up prompt.
     */
    private int status = 1;
    /**
     * Called without a null check in CardViewHolder.bindItem, so it must be set before the user
     * taps a customize view.
     */
    public CustomerListener mCustomerListener;

    public CategoryAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public interface CustomerListener{
        void dingZhi(long productId);
    }

    public void setmCustomerListener(CustomerListener customerListener){
        this.mCustomerListener = customerListener;
    }

    /**
     * Swaps the list reference without notifying. addAll, addFirstAll and clear later mutate the
     * caller's list, so it must be modifiable and not null.
     */
    public void setList(List<Card> cards) {
        this.list = cards;
    }

    public void addAll(List<Card> listAdd) {
        // Inserting at list.size() is the same as appending at the end.
        list.addAll(list.size(), listAdd);
        notifyDataSetChanged();
    }

    public void addFirstAll(List<Card> listRefrsh) {
        list.addAll(0, listRefrsh);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void updateLoadStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        //如果position+1的长度是数据+1就认为是footer
        return (position + 1 == getItemCount()) ? TYPE_FOOTER : 0;
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so no footer or loading prompt shows until a card
        // arrives.
        return list.size() == 0 ? 0 : list.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            //如果是type是FOOTER，就用FooterViewHolder viewholder
            View view = LayoutInflater.from(context).inflate(R.layout.activity_view_footer, parent, false);
            return new CategoryAdapter.FooterViewHolder(view);
        } else {//否则是用自己的，用自己定义的viewholder
            View rootView = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);
            return new CategoryAdapter.CardViewHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Chooses the binding by holder class, matching the view type from getItemViewType.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            viewHolder.bindItem();
        } else if (holder instanceof CardViewHolder) {
            CardViewHolder viewHolder = (CardViewHolder) holder;
            // The footer is always last, so any card position is below list.size().
            viewHolder.bindItem(list.get(position), position);
        }
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        TextView cardNameTV, cardTypeTV, cardIndusrtyTV, cardLengthTV, cardDingZhiTV;
        ImageView cardImageIV;

        CardViewHolder(View view) {
            super(view);
            cardImageIV = (ImageView) view.findViewById(R.id.card_image_iv);
            cardNameTV = (TextView) view.findViewById(R.id.card_name_tv);
            cardTypeTV = (TextView) view.findViewById(R.id.card_type_tv);
            cardIndusrtyTV = (TextView) view.findViewById(R.id.card_industry_tv);
            cardLengthTV = (TextView) view.findViewById(R.id.card_length_tv);
            cardDingZhiTV = (TextView) view.findViewById(R.id.card_dingzhi_tv);
        }

        /**
         * Empty fields are set to "" explicitly, so a recycled holder never keeps the previous
         * card's text.
         */
        private void bindItem(final Card card, final int position) {
            if (!TextUtils.isEmpty(card.getImagePath())) {
                DisplayImgUtis.getInstance().display(context, card.getImagePath(), cardImageIV);
            } else {
                cardImageIV.setImageResource(R.mipmap.card_default);
                cardImageIV.setImageResource(R.mipmap.card_default);
            }

            if (!TextUtils.isEmpty(card.getName())) {
                cardNameTV.setText(card.getName());
            } else {
                cardNameTV.setText("");
            }

            if (!TextUtils.isEmpty(card.getType())) {
                cardTypeTV.setText(card.getType());
            } else {
                cardTypeTV.setText("");
            }

            if (!TextUtils.isEmpty(card.getLength())) {
                cardLengthTV.setText(card.getLength());
            } else {
                cardLengthTV.setText("");
            }

            if (!TextUtils.isEmpty(card.getIndustry())) {
                cardIndusrtyTV.setText(card.getIndustry());
            } else {
                cardIndusrtyTV.setText("");
            }

            cardDingZhiTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The value passed is the bind-time row position widened to long; no field of
                    // card reaches the listener.
                    mCustomerListener.dingZhi(position);
                }
            });
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView loadPromptTV;
        ProgressBar progress;

        public FooterViewHolder(View itemView) {
            super(itemView);
            loadPromptTV = (TextView) itemView.findViewById(R.id.tv_load_prompt);
            progress = (ProgressBar) itemView.findViewById(R.id.progress_pb);
            // Fixes the footer at full width and 40dp high, converted to pixels for this context.
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dipToPx(context, 40));
            itemView.setLayoutParams(params);
        }

        private void bindItem() {
            // LOAD_MORE shows the spinner and loading text, and LOAD_PULL_TO hides the spinner and
            // shows the pull-up prompt; both make the footer visible. LOAD_NONE changes only the
            // spinner and text, not visibility, so after LOAD_END has hidden the footer, a later
            // LOAD_NONE leaves it hidden.
            switch (status) {
                case LOAD_MORE:
                    progress.setVisibility(View.VISIBLE);
                    loadPromptTV.setText("正在加载...");
                    itemView.setVisibility(View.VISIBLE);
                    break;
                case LOAD_PULL_TO:
                    progress.setVisibility(View.GONE);
                    loadPromptTV.setText("上拉加载更多");
                    itemView.setVisibility(View.VISIBLE);
                    break;
                case LOAD_NONE:
                    progress.setVisibility(View.GONE);
                    loadPromptTV.setText("已无更多加载");
                    break;
                case LOAD_END:
                    // The hidden footer still counts as an item; only its view is gone.
                    itemView.setVisibility(View.GONE);
                    break;
                // Any other value leaves the footer as it was last bound.
                default:
                    break;
            }
        }
    }
}

/*
 * Lists order items in a RecyclerView followed by one footer row that shows the paging state. The
 * item count is zero for an empty list and otherwise one more than the data, with the last
 * position reserved for the footer, so body positions map straight onto data indexes. Body rows
 * show image, name, price, quantity and submit time and forward two button taps to optional
 * listeners; the constructor's type value decides how the second button looks on every row. The
 * footer's look follows the status field, which starts at LOAD_PULL_TO.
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

import cn.cyletra.card.Bean.TdOrderBean;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.ScreenUtils;
import cn.cyletra.card.utils.Xutils;

import java.text.SimpleDateFormat;
import java.util.List;

public class MineCustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOTER = 4;
    private static final int TYPE_BODY = 5;
    private Context context;
    private VeriftyListener veriftyListener;
    private ConnectListener connectListener;
    private List<TdOrderBean.TdOrder.TdOrderItem> data;
    /**
     * Picks the second button's mode: 0 hides it, while 1 and any other value each set one of two
     * labels; read once per holder in its constructor.
     */
    private int type;

    /**
     * Footer states, read by FooterViewHolder.bindItem through status.
     */
    public static final int LOAD_MORE = 0;
    public static final int LOAD_PULL_TO = 1;
    public static final int LOAD_NONE = 2;
    public static final int LOAD_END = 3;


    private int status = LOAD_PULL_TO;

    public ConnectListener getConnectListener() {
        return connectListener;
    }

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public void setVeriftyListener(VeriftyListener veriftyListener) {
        this.veriftyListener = veriftyListener;
    }

    public MineCustomAdapter(Context context, List<TdOrderBean.TdOrder.TdOrderItem> data, int type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at the last position: with 3 items getItemCount() is 4, so position 3
        // gives 3 + 1 == 4 and TYPE_FOOTER, while positions 0 to 2 give TYPE_BODY.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_BODY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_view_footer, parent, false);
            holder = new FooterViewHolder(view);
        } else {
            View rootView = LayoutInflater.from(context).inflate(R.layout.mine_desgin_item, parent, false);
            holder = new CustomViewHodler(rootView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.bindItem();
        } else if (holder instanceof CustomViewHodler) {
            CustomViewHodler bodyViewHolder = (CustomViewHodler) holder;
            // Indexing data by position works because only positions below data.size() get a body
            // holder.
            bodyViewHolder.bindItem(data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, footer included, so nothing shows until data
        // arrives.
        return data.size() == 0 ? 0 : data.size() + 1;

    }

    public class CustomViewHodler extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameTV;
        TextView priceTV;
        TextView countTV;
        TextView timTV;
        TextView connectTV;
        TextView dingDanTV;

        public CustomViewHodler(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.mine_design_image_iv);
            nameTV = (TextView) itemView.findViewById(R.id.mine_design_name_tv);
            priceTV = (TextView) itemView.findViewById(R.id.mine_design_price_tv);
            countTV = (TextView) itemView.findViewById(R.id.mine_design_num_tv);
            timTV = (TextView) itemView.findViewById(R.id.mine_design_commit_time_tv);
            connectTV = (TextView) itemView.findViewById(R.id.verify_connect_service_tv);
            dingDanTV = (TextView) itemView.findViewById(R.id.generate_order_tv);
            // The button's mode is set when the holder is created, not on bind, which holds
            // because type is fixed for the adapter's life.
            if (type == 0) {
                dingDanTV.setVisibility(View.GONE);
            } else if (type == 1) {
                dingDanTV.setText("生成订单");
            } else {
                dingDanTV.setText("失败详情");
            }
        }

        public void bindItem(final TdOrderBean.TdOrder.TdOrderItem orderItem) {
            // A null or empty main image path falls back to the bundled default; otherwise the
            // path is appended to Constant.Url.BaseImg_URL.
            if (!TextUtils.isEmpty(orderItem.getMainImg())) {
                Xutils.setImageByPath(context, imageView, Constant.Url.BaseImg_URL + orderItem.getMainImg());
            } else {
                imageView.setImageResource(R.mipmap.verify_img_default);
            }
            nameTV.setText(orderItem.getName());
            priceTV.setText(orderItem.getPrice() + "");
            countTV.setText("X" + orderItem.getNum());
            // A new formatter on each bind; createTime goes through SimpleDateFormat.format, which
            // accepts a Date or a Number of milliseconds.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = "提交时间：" + format.format(orderItem.getCreateTime());
            timTV.setText(date);
            // Both click handlers read their listener at tap time and pass the bound item, so
            // listeners set later still work; a null listener ignores the tap.
            connectTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (connectListener != null)
                        connectListener.connect(orderItem);
                }
            });
            dingDanTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (veriftyListener != null)
                        veriftyListener.generate(orderItem);
                }
            });


        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView loadPromptTV;
        ProgressBar progress;

        FooterViewHolder(View itemView) {
            super(itemView);
            loadPromptTV = (TextView) itemView.findViewById(R.id.tv_load_prompt);
            progress = (ProgressBar) itemView.findViewById(R.id.progress_pb);
            // Forces the footer to full width and a fixed height of 40 converted through
            // ScreenUtils.dipToPx.
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ScreenUtils.dipToPx(context, 40));
            itemView.setLayoutParams(params);
        }

        private void bindItem() {
            // Every state but LOAD_NONE sets the row's visibility; LOAD_NONE keeps whatever the
            // last bind left, and LOAD_END hides the row without touching the prompt or the
            // progress bar.
            switch (status) {
                case MineCustomAdapter.LOAD_MORE:
                    progress.setVisibility(View.VISIBLE);
                    loadPromptTV.setText("正在加载...");
                    itemView.setVisibility(View.VISIBLE);
                    break;
                case MineCustomAdapter.LOAD_PULL_TO:
                    progress.setVisibility(View.GONE);
                    loadPromptTV.setText("上拉加载更多");
                    itemView.setVisibility(View.VISIBLE);
                    break;
                case MineCustomAdapter.LOAD_NONE:
                    progress.setVisibility(View.GONE);
                    loadPromptTV.setText("已无更多加载");
                    break;
                case MineCustomAdapter.LOAD_END:
                    itemView.setVisibility(View.GONE);
                    break;
            }

        }

    }

    public interface VeriftyListener {
        void generate(TdOrderBean.TdOrder.TdOrderItem orderItem);
    }

    public interface ConnectListener {
        void connect(TdOrderBean.TdOrder.TdOrderItem orderItem);
    }
}

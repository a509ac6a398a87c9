/*
 * Adapter for a plain list of TdSolutionTypeBean items, one hori_item row each, showing the title
 * and marking checked items with a visible image and a highlight text color.
 */
package cn.cyletra.card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.Bean.TdSolutionTypeBean;
import cn.cyletra.card.R;

import java.util.List;

public class HorizontalList extends BaseAdapter {
    private TdSolutionTypeBean homeGoodBeanlimit;
    private Context context;
    private List<TdSolutionTypeBean> listLimit;

    /**
     * Stores the caller's list by reference; getCount and getView read it on each call.
     */
    public HorizontalList(Context context, List<TdSolutionTypeBean> lists) {
        this.context = context;
        this.listLimit = lists;
    }

    @Override
    public int getCount() {
        return listLimit.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderHor vhh;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.hori_item, null);
            vhh = new ViewHolderHor();
            vhh.img = (ImageView) convertView.findViewById(R.id.img_h);
            vhh.name = (TextView) convertView.findViewById(R.id.tv_h);
            convertView.setTag(vhh);
        } else {
            vhh = (ViewHolderHor) convertView.getTag();
        }
        // Rows are recycled through the holder kept in the view tag, so every bind sets both
        // visibility and color to clear state left by another item.
        TdSolutionTypeBean homeGoodsBean = listLimit.get(position);
        vhh.name.setText(homeGoodsBean.getTitle());
        if (homeGoodsBean.isChecked()) {
            vhh.img.setVisibility(View.VISIBLE);
            vhh.name.setTextColor(context.getResources().getColor(R.color.text_yellow));
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so checked and unchecked titles
            // stay in the same place.
            vhh.img.setVisibility(View.INVISIBLE);
            vhh.name.setTextColor(context.getResources().getColor(R.color.text_gray_color2));
        }

        return convertView;
    }

    public class ViewHolderHor {
        public ImageView img;
        public TextView name;
    }

}

/*
 * A base ListView adapter that keeps its rows in mDatas and reuses row views through AAViewHolder.
 * For each row, getView obtains a holder for the recycled or newly inflated view and passes it
 * with the item to the subclass's convert. It then returns the holder's view. resetData and
 * addData change mDatas and always end by notifying the list.
 */
package cn.cyletra.card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：子类只需实现 convert 填充一行
 */
public abstract class AAComAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private int layoutId;

    public AAComAdapter(Context context, int layoutId) {
        this(context, layoutId, new ArrayList<T>());
    }

    /**
     * Keeps the given list itself, not a copy, so later addData calls add into the caller's list;
     * a null list gives a count of 0.
     */
    public AAComAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.mDatas = datas;
    }

    public abstract void convert(AAViewHolder holder, T item);

    /**
     * 替换全部数据并刷新
     */
    public void resetData(List<T> datas) {
        // A fresh list each time, so a list handed in earlier is no longer changed by the adapter;
        // with a null argument the adapter ends up empty.
        mDatas = new ArrayList<T>();
        addData(datas);
    }

    /**
     * 追加数据并刷新
     */
    public void addData(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        // Runs even when datas is null, so every call refreshes the list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids shift when rows are inserted or removed
        // above.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AAViewHolder holder = AAViewHolder.get(mContext, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}

/*
 * Ties one inflated row view to a holder stored in that view's tag, so a recycled row brings its
 * holder back. Child views are cached by id, so findViewById runs once per id per row. The typed
 * getters and setters all go through getView(int).
 */
package cn.cyletra.card.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * AAComAdapter 的行缓存：按 id 缓存行内控件
 */
public class AAViewHolder {

    private SparseArray<View> mViews = new SparseArray<View>();
    private View mConvertView;
    private int mPosition;

    private AAViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static AAViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        AAViewHolder holder;
        // A null convertView means there is no row to recycle. A non-null one must have been built
        // by this class with the same layout, because its tag is cast back to a holder and its
        // cached children are reused.
        if (convertView == null) {
            holder = new AAViewHolder(context, parent, layoutId);
        } else {
            holder = (AAViewHolder) convertView.getTag();
        }
        // Updated on every call because a recycled row may now show a different position.
        holder.mPosition = position;
        return holder;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // The first lookup of an id searches the row and later ones read the cache; for
            // example, two setText calls on one id search the row once.
            mViews.put(viewId, view);
        }
        return view;
    }

    public ImageView getImage(int viewId) {
        return (ImageView) getView(viewId);
    }

    public TextView getTextView(int viewId) {
        return (TextView) getView(viewId);
    }

    /**
     * Returns this so calls can be chained, as in holder.setText(a, x).setText(b, y).
     */
    public AAViewHolder setText(int viewId, String text) {
        getTextView(viewId).setText(text);
        return this;
    }

    public void setImgResourceId(int viewId, int resId) {
        getImage(viewId).setImageResource(resId);
    }

    public void setVisiable(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }
}

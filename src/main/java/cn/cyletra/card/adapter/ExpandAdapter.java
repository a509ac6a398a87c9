/*
 * Feeds a two-level expandable list in which each group is a ChildType from the list and its
 * children are the ChildType list stored in the map under that group's name. Counts, items and
 * both row views all look children up this way, so the map must hold a list for every group name
 * before the list is shown. Rows reuse inflated views through holders kept in the view tag, and
 * both row kinds show their marker only when the item's ischecked() is true.
 */
package cn.cyletra.card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyletra.card.Bean.ChildType;
import cn.cyletra.card.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandAdapter extends BaseExpandableListAdapter {
    private List<ChildType> types;
    private Map<String, List<ChildType>> mCitisDatasMap = new HashMap<>();
    private Context context;
    public int flag = 0;
    boolean iszhankai = false;
    /**
     * Keeps the caller's list and map by reference rather than copying them, replacing the empty
     * HashMap created at the field; later edits the caller makes to either are read on the next
     * count or bind.
     */
    public ExpandAdapter(List<ChildType> provinceDatas, Map<String, List<ChildType>> citisDatasMap, Context context) {
        this.types = provinceDatas;
        mCitisDatasMap = citisDatasMap;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return types.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are resolved by group name, so two groups with the same name share one child
        // list.
        return mCitisDatasMap.get(types.get(groupPosition).getName()).size();
    }

    @Override
    public ChildType getGroup(int groupPosition) {
        return types.get(groupPosition);
    }

    @Override
    public ChildType getChild(int groupPosition, int childPosition) {
        return mCitisDatasMap.get(types.get(groupPosition).getName()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder gholder;
        // A null convertView means there is no row to recycle: inflate item_province and cache its
        // widgets in a holder stored as the tag; otherwise reuse the cached holder.
        if (convertView == null) {
            gholder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.item_province, null);
            gholder.provinceName = (TextView) convertView.findViewById(R.id.province_name);
            gholder.groupCheck = (ImageView) convertView.findViewById(R.id.img_check);
            gholder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(gholder);
        } else {
            gholder = (GroupViewHolder) convertView.getTag();
        }

        gholder.provinceName.setText(getGroup(groupPosition).getName());
        // The checkbox is hidden for a group with no children: a map entry of size 0 gives GONE,
        // one of size 3 gives VISIBLE.
        if (mCitisDatasMap.get(getGroup(groupPosition).getName()).size() < 1) {
            gholder.checkbox.setVisibility(View.GONE);
        } else {
            gholder.checkbox.setVisibility(View.VISIBLE);
        }
        // Both branches set visibility because a recycled row keeps whatever state the previous
        // group left on it.
        if (getGroup(groupPosition).ischecked()) {
            gholder.groupCheck.setVisibility(View.VISIBLE);

        } else {
            gholder.groupCheck.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder cholder;
        if (convertView == null) {
            cholder = new ChildViewHolder();
            convertView = View.inflate(context, R.layout.item_city, null);
            cholder.cityName = (TextView) convertView.findViewById(R.id.city_name);
            cholder.img = (ImageView) convertView.findViewById(R.id.img_select);
            convertView.setTag(cholder);
        } else {
            cholder = (ChildViewHolder) convertView.getTag();
        }
        cholder.cityName.setText(getChild(groupPosition, childPosition).getName());
        // Same reset in both branches as for groups: the select image shows only for checked
        // children, so a reused row never keeps a stale mark.
        if (getChild(groupPosition, childPosition).ischecked()) {
            cholder.img.setVisibility(View.VISIBLE);
        } else {
            cholder.img.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupViewHolder {
        TextView provinceName;
        LinearLayout xuanzeshen;
        ImageView groupCheck;
        CheckBox checkbox;
    }

    private class ChildViewHolder {
        TextView cityName;
        ImageView img;
    }
}

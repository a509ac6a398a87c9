// Stand-in for the flowlayout library (not served by any registry): gives TagFlowLayout one view
// per item. getView may add a position to mDisablePosList to make that tag not selectable;
// setSelectedList chooses the tags that start selected.
package flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;
    /** Positions that cannot be selected; filled by getView. */
    protected final Set<Integer> mDisablePosList = new HashSet<Integer>();
    final Set<Integer> mSelectedList = new HashSet<Integer>();

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setSelectedList(int... positions) {
        mSelectedList.clear();
        for (int position : positions) {
            mSelectedList.add(position);
        }
    }

    public void setSelectedList(Set<Integer> positions) {
        mSelectedList.clear();
        mSelectedList.addAll(positions);
    }

    int getCount() {
        return mTagDatas.size();
    }

    View getTagView(FlowLayout parent, int position) {
        return getView(parent, position, mTagDatas.get(position));
    }
}

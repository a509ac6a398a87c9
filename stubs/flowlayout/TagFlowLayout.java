// Stand-in for the flowlayout library (not served by any registry): a FlowLayout of the adapter's
// tags. A tap selects or unselects a tag (view.setSelected); tags in the adapter's mDisablePosList
// are disabled (view.setEnabled(false)) and cannot be selected. getSelectedList gives the selected
// positions in ascending order.
package flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Set;
import java.util.TreeSet;

public class TagFlowLayout extends FlowLayout {

    private final Set<Integer> mSelected = new TreeSet<Integer>();

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        removeAllViews();
        mSelected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getTagView(this, i);
            boolean enabled = !adapter.mDisablePosList.contains(i);
            tag.setEnabled(enabled);
            if (enabled) {
                if (adapter.mSelectedList.contains(i)) {
                    mSelected.add(i);
                    tag.setSelected(true);
                }
                tag.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean selected = !v.isSelected();
                        v.setSelected(selected);
                        if (selected) {
                            mSelected.add(position);
                        } else {
                            mSelected.remove(position);
                        }
                    }
                });
            }
            addView(tag);
        }
    }

    public Set<Integer> getSelectedList() {
        return new TreeSet<Integer>(mSelected);
    }
}

/*
 * A quantity picker shown as a dialog fragment: minus and plus edit the number in a text field,
 * and confirm closes the dialog and hands the number to the host Activity. Every click re-reads
 * the field first, so typed edits and button edits work on the same value.
 */
package cn.cyletra.card.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import cn.cyletra.card.R;
import cn.cyletra.card.utils.Tool;

/**
 * 选择加入购物车的商品数量，确定后交给宿主 Activity（须实现 CountChangeListener）
 */
public class MyDialogFragment extends DialogFragment implements View.OnClickListener {

    private EditText numET;

    public interface CountChangeListener {
        void onCountChangeComplete(int count);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_count_fragment, container, false);
        numET = (EditText) view.findViewById(R.id.count_num_et);
        view.findViewById(R.id.count_reduce_tv).setOnClickListener(this);
        view.findViewById(R.id.count_add_tv).setOnClickListener(this);
        view.findViewById(R.id.count_sure_tv).setOnClickListener(this);
        return view;
    }

    /**
     * Text that is not a whole number reads as 0, so an empty field confirms 0 and a plus click
     * turns it into 1.
     */
    private int getCount() {
        return Tool.toCount(numET.getText().toString());
    }

    @Override
    public void onClick(View v) {
        int count = getCount();
        switch (v.getId()) {
            case R.id.count_reduce_tv:
                // Keeps the count at 1 or more: at 1 the minus button leaves the field unchanged.
                if (count > 1) {
                    numET.setText(String.valueOf(count - 1));
                }
                break;
            case R.id.count_add_tv:
                numET.setText(String.valueOf(count + 1));
                break;
            case R.id.count_sure_tv:
                // The count passed on was read before the dismiss; the cast throws
                // ClassCastException if the host Activity does not implement CountChangeListener.
                dismiss();
                ((CountChangeListener) getActivity()).onCountChangeComplete(count);
                break;
        }
    }
}

// Stand-in for GridPasswordView (not served by any registry): a six-digit password field, a
// LinearLayout holding one EditText limited to 6 digits. Its listener hears every change, and
// onInputFinish once all 6 digits are in.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * No custom attribute is read, so the length stays 6 and one plain EditText shows the digits,
 * unlike the library's view, which draws a cell per digit and takes its length from an attribute.
 */
public class GridPasswordView extends LinearLayout {

    private static final int LENGTH = 6;

    private final EditText mEdit;
    private OnPasswordChangedListener mListener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEdit = new EditText(context);
        mEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        mEdit.setFilters(new InputFilter[]{DigitsKeyListener.getInstance(), new InputFilter.LengthFilter(LENGTH)});
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener == null) {
                    return;
                }
                String psw = s.toString();
                mListener.onTextChanged(psw);
                if (psw.length() == LENGTH) {
                    mListener.onInputFinish(psw);
                }
            }
        });
        addView(mEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getPassWord() {
        return mEdit.getText().toString();
    }

    public void clearPassword() {
        mEdit.setText("");
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        mListener = listener;
    }

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}

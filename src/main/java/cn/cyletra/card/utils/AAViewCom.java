/*
 * Looks up a view by id in an Activity and casts it to EditText.
 */
package cn.cyletra.card.utils;

import android.app.Activity;
import android.widget.EditText;

public class AAViewCom {

    public static EditText getEt(Activity activity, int id) {
        return (EditText) activity.findViewById(id);
    }
}

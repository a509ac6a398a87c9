/*
 * Shows a short toast by delegating to Tool.showToast.
 */
package cn.cyletra.card.utils;

import android.app.Activity;

public class AAToast {

    public static void toastShow(Activity activity, String msg) {
        Tool.showToast(activity, msg);
    }
}

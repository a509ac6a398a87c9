/*
 * Shows a one-button alert with an optional title. The shorter overloads fill in the button text
 * and, apart from the first, keep the screen open; all of them end in the five-argument form.
 */
package cn.cyletra.card.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 提示对话框；noFinish 为 false 时点击按钮后关闭当前界面
 */
public class AAShowDialog {

    public static void showAlert(boolean noFinish, Activity activity, String msg) {
        showAlert(noFinish, activity, "确定", null, msg);
    }

    public static void showAlert(Activity activity, String title, String msg) {
        showAlert(true, activity, "确定", title, msg);
    }

    public static void showAlert(Activity activity, String msg) {
        showAlert(true, activity, "确定", null, msg);
    }

    public static void showAlert(final boolean noFinish, final Activity activity, String btnText, String title, String msg) {
        // No dialog is attached to a missing or closing screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // setCancelable(noFinish) means that when the screen is to finish, back and outside taps
        // cannot close the dialog, so the button is the only way out and finish() always follows
        // it.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(noFinish)
                .setPositiveButton(btnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (!noFinish) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }
}

/*
 * Wraps an AlertDialog.Builder so callers set the message and buttons with View.OnClickListener
 * callbacks. The setters must run before show(), which builds the dialog, displays it and keeps it
 * for dismiss(). Each button click passes the listener the dialog's own Button view, looked up
 * from the click's which code.
 */
package cn.cyletra.card.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 确认对话框：点击任一按钮后先关闭自己，再调用按钮的监听
 */
public class AAMyAlertDialog {

    private AlertDialog.Builder builder;
    /**
     * Null until show() runs, so dismiss() before that does nothing; the click adapter reads it
     * only once the dialog exists.
     */
    private AlertDialog dialog;

    public AAMyAlertDialog(Activity activity) {
        builder = new AlertDialog.Builder(activity);
    }

    public void setMessage(String msg) {
        builder.setMessage(msg);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, click(listener));
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        builder.setPositiveButton(text, click(listener));
    }

    private DialogInterface.OnClickListener click(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // AlertDialog 点击按钮后会自行关闭
                if (listener != null) {
                    // which is the builder's button code (positive or negative), so getButton
                    // returns the Button that was actually pressed.
                    listener.onClick(dialog.getButton(which));
                }
            }
        };
    }

    public void show() {
        dialog = builder.create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

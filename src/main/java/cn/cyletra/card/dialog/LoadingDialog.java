/*
 * A title-less loading dialog with a transparent window background that shows itself during
 * construction unless its context is a finishing Activity. setMsg changes the text, and dismiss
 * tolerates repeated or late calls.
 */
package cn.cyletra.card.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import cn.cyletra.card.R;

/**
 * 加载中对话框：创建时即显示，setMsg 设置提示文字
 */
public class LoadingDialog extends Dialog {

    private TextView msgTV;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background is
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
        // This has to follow setContentView; before it, the lookup finds nothing and setMsg would
        // fail.
        msgTV = (TextView) findViewById(R.id.loading_msg_tv);
        // 调用方从不调用 show()，所以在这里显示
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            show();
        }
    }

    public void setMsg(String msg) {
        msgTV.setText(msg);
    }

    /**
     * 可重复调用，界面已关闭后调用也无妨
     */
    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // 窗口已随界面销毁
        }
    }
}

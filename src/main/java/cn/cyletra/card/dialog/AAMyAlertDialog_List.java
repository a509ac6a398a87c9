/*
 * Shows a titled list of strings as a rounded card that is 65% of the screen width. Callers set
 * the title, items, colour and radius before the first show(), because onCreate reads them once to
 * build the views and the adapter. Item clicks are wired through setOnItemClickDialog, which needs
 * the ListView that onCreate creates, so it must be called after show(). show() then applies the
 * window animation and a transparent background, and onAttachedToWindow sizes the window.
 */
package cn.cyletra.card.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyletra.card.R;
import cn.cyletra.card.adapter.AAComAdapter;
import cn.cyletra.card.adapter.AAViewHolder;
import cn.cyletra.card.utils.AACamera;

import java.util.List;

/**
 * 类描述：列表对话框
 */

public class AAMyAlertDialog_List extends Dialog {

    /**
     * Supplies the density for dp conversion and the context for the adapter.
     */
    private Activity myActivity;

    private TextView tv_title;

    private LinearLayout lin_title;

    private LinearLayout line_parent;

    private ImageView iv_title_line;

    private ListView lv_list;

    /**
     * A null title hides the whole title row in onCreate.
     */
    private String title;

    /**
     * Item texts handed to the adapter in onCreate; each becomes one row.
     */
    private List<String> message;

    /**
     * ARGB: alpha E6 is 230 of 255, so a mostly opaque white.
     */
    private int dialogBgColor = Color.parseColor("#E6FFFFFF");

    /**
     * Holds dp until onCreate overwrites it with the pixel value used for every corner.
     */
    private int dialogRadius = 10;

    private int btnDefaultColor = Color.TRANSPARENT;

    /**
     * Alpha 0x64 is 100 of 255, a light translucent grey for pressed rows.
     */
    private int btnPressedColor = Color.parseColor("#64BDBDBD");

    private int titleColor = Color.parseColor("#323232");

    private int titleLineColor = Color.parseColor("#EEEEEE");

    /**
     * Package-visible so the anonymous adapter can read getCount() to find the last row.
     */
    AAComAdapter<String> adapter;

    public AAMyAlertDialog_List(Activity activity) {
        super(activity);
        this.myActivity = activity;
        // Touching outside does not dismiss; the dialog closes only by code or the back key.
        this.setCanceledOnTouchOutside(false);
        AACamera.checkStoragePer(activity);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(List<String> message) {
        this.message = message;
    }

    public void setDialogBgColor(int dialogBgColor) {
        this.dialogBgColor = dialogBgColor;
    }

    public void setDialogRadius(int dialogRadius) {
        this.dialogRadius = dialogRadius;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setWindowAnimations(R.style.sl_dialogWindowAnim);
        // ColorDrawable(0) is fully transparent, so the default window frame does not show behind
        // the rounded corners of line_parent.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
        // Example: a 1080 px wide display gives (int)(1080 * 0.65) = 702 px; height keeps the
        // layout's own value.
        lp.width = (int) (d.getWidth() * 0.65); // 宽度为屏幕的65%
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除dialog自带的头部title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Example: 10 dp at density 3.0 gives 10 * 3 + 0.5 = 30.5, truncated to 30 px.
        dialogRadius = dip2px(myActivity, dialogRadius);
        this.setContentView(R.layout.sl_aa_my_alert_dialog_list);
        this.tv_title = (TextView) this.findViewById(R.id.tv_title);
        this.lin_title = (LinearLayout) this.findViewById(R.id.lin_title);
        this.line_parent = (LinearLayout) this.findViewById(R.id.line_parent);
        this.iv_title_line = (ImageView) this.findViewById(R.id.iv_title_line);
        this.lv_list = (ListView) this.findViewById(R.id.lv_list);
        tv_title.setTextColor(titleColor);
        iv_title_line.setBackgroundColor(titleLineColor);
        // 设置背景圆角
        GradientDrawable mbg = new GradientDrawable();
        mbg.setColor(dialogBgColor);
        mbg.setCornerRadius(dialogRadius);
        // The rounded drawable goes on the inner layout, not the window.
        line_parent.setBackgroundDrawable(mbg);

        if (title == null) {
            lin_title.setVisibility(View.GONE);
        } else {
            lin_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }

        adapter = new AAComAdapter<String>(myActivity, R.layout.sl_aa_myalertdialog_list, message) {

            @Override
            public void convert(AAViewHolder holder, String t) {
                holder.setText(R.id.tv_item, t);

                // Only the last row gets rounded bottom corners so its pressed highlight follows
                // the card's bottom edge. Both branches set a fresh background, which matters
                // because views are recycled and a former last row must lose its corners.
                if (holder.getPosition() == adapter.getCount() - 1) {
                    try {
                        GradientDrawable gd1 = new GradientDrawable();
                        gd1.setColor(btnDefaultColor); // 正常
                        // Eight values are x/y pairs for top-left, top-right, bottom-right and
                        // bottom-left, so only the bottom corners are rounded.
                        gd1.setCornerRadii(new float[]{0, 0, 0, 0, dialogRadius, dialogRadius, dialogRadius, dialogRadius});

                        GradientDrawable gd2 = new GradientDrawable();
                        gd2.setColor(btnPressedColor); // 点击
                        gd2.setCornerRadii(new float[]{0, 0, 0, 0, dialogRadius, dialogRadius, dialogRadius, dialogRadius});

                        StateListDrawable selector = new StateListDrawable();
                        // StateListDrawable uses the first matching state; "-state_pressed"
                        // matches when not pressed, so the two entries never overlap.
                        selector.addState(new int[]{-android.R.attr.state_pressed}, gd1);
                        selector.addState(new int[]{android.R.attr.state_pressed}, gd2);

                        holder.getConvertView().setBackgroundDrawable(selector);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        GradientDrawable gd1 = new GradientDrawable();
                        gd1.setColor(btnDefaultColor); // 正常

                        GradientDrawable gd2 = new GradientDrawable();
                        gd2.setColor(btnPressedColor); // 点击

                        StateListDrawable selector = new StateListDrawable();
                        selector.addState(new int[]{-android.R.attr.state_pressed}, gd1);
                        selector.addState(new int[]{android.R.attr.state_pressed}, gd2);

                        holder.getConvertView().setBackgroundDrawable(selector);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        lv_list.setAdapter(adapter);
    }

    public void setOnItemClickDialog(AdapterView.OnItemClickListener onItemClickListener) {
        // lv_list is assigned only in onCreate, so this must follow show().
        lv_list.setOnItemClickListener(onItemClickListener);
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
        return (int) (dpValue * scale + 0.5f);
    }

    // 将px值转换为dip或dp值，保证尺寸大小不变
    private int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 30 px at density 3.0 gives 10 + 0.5 = 10.5, cast to 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }
}

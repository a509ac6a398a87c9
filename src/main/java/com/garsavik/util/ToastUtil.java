/*
 * Builds and shows a short toast whose custom view is a padded text label, placed above the bottom
 * of the screen.
 */
package com.garsavik.util;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
	@SuppressWarnings("deprecation")
	public static void showToast(Context context, CharSequence msg) {
		// Locks on the class, so threads calling this method build and show their toasts one at a
		// time.
		synchronized (ToastUtil.class) {
			// A null context shows nothing, without any error.
			if (context != null) {
				Toast toast = new Toast(context);
				TextView tv = new TextView(context);
				WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
						0, 0, 0);
				tv.setPadding(10, 5, 5, 10); // 设置padding，勿忘
				tv.setLayoutParams(mParams);
				toast.setView(tv);
				toast.setGravity(Gravity.BOTTOM, 0, 600); // 使用setGravity来设置位置
				// 0 is the value of Toast.LENGTH_SHORT.
				toast.setDuration(0);// 显示时间
				tv.setText(msg);
				toast.show();
			}
		}
	}
}

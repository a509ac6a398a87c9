/*
 * Passes the context and dip value unchanged to Tool.dip2px and returns its result.
 */
package cn.cyletra.card.utils;

import android.content.Context;

public class ScreenUtils {

    public static int dipToPx(Context context, int dip) {
        return Tool.dip2px(context, dip);
    }
}

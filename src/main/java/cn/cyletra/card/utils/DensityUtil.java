/*
 * Converts dp to pixels by delegating to Tool.dip2px, rounded to nearest.
 */
package cn.cyletra.card.utils;

import android.content.Context;

public class DensityUtil {

    public static int dp2px(Context context, int dp) {
        return Tool.dip2px(context, dp);
    }
}

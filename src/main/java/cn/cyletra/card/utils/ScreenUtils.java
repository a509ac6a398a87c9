package cn.cyletra.card.utils;

import android.content.Context;

public class ScreenUtils {

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

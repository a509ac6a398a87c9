/*
 * A lazily created singleton that forwards image display to Xutils.setImageByPath, passing the
 * view before the url.
 */
package cn.cyletra.card.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载 (xUtils3)
 */
public class DisplayImgUtis {
    private static DisplayImgUtis instance;

    public static synchronized DisplayImgUtis getInstance() {
        if (instance == null) {
            instance = new DisplayImgUtis();
        }
        return instance;
    }

    public void display(Context context, String url, ImageView imageView) {
        Xutils.setImageByPath(context, imageView, url);
    }
}

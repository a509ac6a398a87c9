// Stand-in for the old xUtils BitmapUtils (not served by any registry). The app only creates one
// and loads nothing through it, so it has no loading method; the app's images go through xUtils 3's
// image loader, x.image().
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

    public BitmapUtils(Context context) {
    }
}

// Stand-in for ShareSDK (not served by any registry). Nothing needs setting up here; getPlatform
// gives a Platform of that name, and no platform's client is installed on this host.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void initSDK(Context context, String appKey) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}

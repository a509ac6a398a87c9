// Stand-in for the JPush SDK (not served by any registry). There is no push service here:
// init and resumePush do nothing, and setAlias answers at once that the alias was not bound.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Code given to TagAliasCallback: no push service on this host. */
    private static final int NO_PUSH_SERVICE = -1;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(NO_PUSH_SERVICE, alias, null);
        }
    }
}

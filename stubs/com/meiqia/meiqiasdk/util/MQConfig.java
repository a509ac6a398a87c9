// Stand-in for the Meiqia customer service SDK (not served by any registry). There is no chat
// service here: init always answers onFailure. ui holds the title setting the app may write.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.callback.OnInitCallback;

public class MQConfig {

    /** Code given to onFailure: no chat service on this host. */
    private static final int NO_CHAT_SERVICE = -1;

    public static void init(Context context, String appKey, OnInitCallback callback) {
        if (callback != null) {
            callback.onFailure(NO_CHAT_SERVICE, "customer service chat is not available here");
        }
    }

    public static class ui {
        public enum MQTitleGravity {
            LEFT
        }

        /** Title alignment of the chat screen; null until the app sets it. */
        public static MQTitleGravity titleGravity;
    }
}

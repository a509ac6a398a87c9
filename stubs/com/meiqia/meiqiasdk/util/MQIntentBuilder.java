// Stand-in for the Meiqia customer service SDK (not served by any registry): builds the Intent for
// the stand-in chat screen MQChatActivity, with the client info in the extra "clientInfo".
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQChatActivity;

import java.util.HashMap;

public class MQIntentBuilder {

    private final Context mContext;
    private HashMap<String, String> mClientInfo;

    public MQIntentBuilder(Context context) {
        mContext = context;
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        mClientInfo = clientInfo;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(mContext, MQChatActivity.class);
        intent.putExtra("clientInfo", mClientInfo);
        return intent;
    }
}

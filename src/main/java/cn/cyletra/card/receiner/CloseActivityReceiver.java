/*
 * Handles a broadcast by creating a new BaseActivity and calling its closeActivity with the key
 * "payOrderActivity".
 */
package cn.cyletra.card.receiner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.cyletra.card.activity.BaseActivity;

public class CloseActivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BaseActivity activity = new BaseActivity();
        activity.closeActivity("payOrderActivity");
    }
}

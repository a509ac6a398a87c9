// Stand-in for the Meiqia customer service SDK (not served by any registry): the one screen that
// MQIntentBuilder opens. It only says that customer service chat is not available here.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MQChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("客服聊天在此不可用 / Customer service chat is not available here");
        setContentView(text);
    }
}

/*
 * Shows a splash screen for two seconds, then routes to the guide screen or the home screen. The
 * version code is compared with the one saved in the "first_pref" preferences. When they differ,
 * the new version is saved and the guide opens; otherwise home opens. The delayed task is removed
 * on destroy and on Back, so leaving early does not start either screen.
 */
package cn.cyletra.card.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import cn.cyletra.card.R;
import cn.cyletra.card.utils.AAMethod1;

/**
 * 欢迎界面.
 */
public class WelcomActivity extends Activity {

    Runnable mStart = null;
    String lastVersionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcom);
        // 通知购物车数量
        Intent fliter = new Intent("com.card.shop_cart_number");
        sendBroadcast(fliter);

        mStart = new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                // 判断是否新安装或新版本（保存在 first_pref 中的版本信息）
                String versionCode = AAMethod1.getVersionCode(WelcomActivity.this);
                SharedPreferences preferences = getSharedPreferences("first_pref", Context.MODE_PRIVATE);
                lastVersionCode = preferences.getString("lastVersionCode", "");
                preferences.getBoolean("is_first_in", false);
                // When no version has been saved yet, the empty default is compared instead, so
                // the guide-or-home choice depends only on this equality.
                if (!versionCode.equals(lastVersionCode)) {
                    // 跳转到AppGuideActivity界面
                    Intent intent = new Intent();
                    intent.setClass(WelcomActivity.this, AppGuideActivity.class);
                    lastVersionCode = versionCode;
                    // The new version is written before leaving, so the guide appears once for
                    // each version change.
                    preferences.edit().putString("lastVersionCode", lastVersionCode).commit();
                    startActivity(intent);
                    finish();
                } else {
                    // 跳转到主页
                    Intent intent = new Intent();
                    intent.setClass(WelcomActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };

        handler.postDelayed(mStart, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(mStart);
        super.onDestroy();
    }

    /**
     * A single static handler is shared by every instance, so the pending runnable must be removed
     * explicitly, as onDestroy and onKeyDown do.
     */
    private static android.os.Handler handler = new android.os.Handler() {
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Removing the callback before finishing stops the delayed jump from opening a screen
            // after the user has backed out.
            handler.removeCallbacks(mStart);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

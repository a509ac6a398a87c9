/*
 * Edits one profile field on a screen of its own. The string extra under Mine_ACCOUNT_TO_DETAIL
 * chooses the title and, for the first two keys, preloads the current value from
 * PreferenceManager. Saving commits the typed text under that same key into the
 * Mine_DETAIL_TO_ACCOUNT preferences and starts MineInfoActivity. The hardware back key uses a
 * 3-second double-press window that sends the user to the home screen.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;

import java.util.Timer;
import java.util.TimerTask;

public class MineInfoDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView account_detail_back_tv;
    private TextView account_save_tv, account_title_tv;
    private EditText account_content_tv;
    private PreferenceManager manager;
    /**
     * This extra is both the field selector and the preference key that saveDetailByExtra writes
     * under.
     */
    private String intentExtra;
    /**
     * isfinish is true for 3 seconds after a first back press; a TimerTask clears it.
     */
    private boolean isfinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_account_detail);
        initView();
    }

    private void initView() {
        manager = PreferenceManager.getInstance();
        Intent intent = getIntent();
        intentExtra = intent.getStringExtra(Constant.IntentName.Mine_ACCOUNT_TO_DETAIL);
        // 返回按钮
        account_detail_back_tv = (ImageView) findViewById(R.id.account_detail_back_tv);
        account_detail_back_tv.setOnClickListener(this);
        // 保存按钮
        account_save_tv = (TextView) findViewById(R.id.account_save_tv);
        account_save_tv.setOnClickListener(this);
        // 输入框
        account_content_tv = (EditText) findViewById(R.id.account_content_tv);
        // 标题
        account_title_tv = (TextView) findViewById(R.id.account_title_tv);

        // Only indices 0 and 1 preload text; an extra matching none of indices 0 to 6, including a
        // missing one, falls through to the agent-name title.
        if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[0].equals(intentExtra)) {
            // 昵称
            account_title_tv.setText("昵称");
            // 用户已有的昵称
            account_content_tv.setText(manager.getCurrentUserNickname());
        } else if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[1].equals(intentExtra)) {
            // 姓名
            account_title_tv.setText("姓名");
            account_content_tv.setText(manager.getUserRealname());
        } else if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[2].equals(intentExtra)) {
            // 手机号
            account_title_tv.setText("手机号");
        } else if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[3].equals(intentExtra)) {
            // QQ号
            account_title_tv.setText("QQ号");
        } else if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[4].equals(intentExtra)) {
            // 公司名称
            account_title_tv.setText("公司名称");
        } else if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[5].equals(intentExtra)) {
            // 固话
            account_title_tv.setText("固话");
        } else if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[6].equals(intentExtra)) {
            // 邮箱
            account_title_tv.setText("EMAIL");
        } else {
            // 代理人姓名
            account_title_tv.setText("代理人姓名");
        }

    }

    private void saveDetailByExtra() {
        String content = account_content_tv.getText().toString();
        SharedPreferences sp = getSharedPreferences(Constant.IntentName.Mine_DETAIL_TO_ACCOUNT, 0);
        SharedPreferences.Editor edit = sp.edit();
        Intent intent = new Intent();
        // Each key equal to the extra receives the text; an extra matching none of the eight keys
        // writes nothing, but the screen still commits and returns.
        if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[0].equals(intentExtra)) {
            // 昵称设置
            edit.putString(Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[0], content);

        }
        if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[1].equals(intentExtra)) {
            // 姓名设置
            edit.putString(Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[1], content);
        }
        if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[2].equals(intentExtra)) {
            // 手机号
            edit.putString(Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[2], content);
        }
        if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[3].equals(intentExtra)) {
            // QQ号
            edit.putString(Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[3], content);
        }
        if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[4].equals(intentExtra)) {
            // 公司名称
            edit.putString(Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[4], content);
        }
        if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[5].equals(intentExtra)) {
            // 固话
            edit.putString(Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[5], content);
        }
        if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[6].equals(intentExtra)) {
            // 邮箱
            edit.putString(Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[6], content);
        }
        if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[7].equals(intentExtra)) {
            // 代理人
            edit.putString(Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[7], content);
        }

        // commit writes synchronously, so the value is stored before MineInfoActivity starts.
        edit.commit();
        // A new MineInfoActivity is launched instead of returning a result, and this screen
        // finishes.
        intent.setClass(this, MineInfoActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.account_detail_back_tv:
                // The on-screen back discards the typed text and reopens MineInfoActivity without
                // saving.
                startActivity(new Intent(this, MineInfoActivity.class));
                finish();
                break;
            case R.id.account_save_tv:
                saveDetailByExtra();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super runs first for every key, and the method returns false whatever super did.
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second press within the window starts the home screen; this activity is not
            // finished here.
            if (isfinish) {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
            } else {
                isfinish = true;
                AAToast.toastShow(this, "再次点击返回键将退出应用");
                TimerTask tt = new TimerTask() {
                    @Override
                    public void run() {
                        isfinish = false;
                    }
                };
                // Each first press creates a new Timer, whose task clears the flag after 3000 ms
                // on the timer's own thread.
                Timer timer = new Timer();
                timer.schedule(tt, 3000);
            }
        }
        return false;
    }
}

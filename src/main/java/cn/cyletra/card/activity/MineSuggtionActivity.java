/*
 * Feedback screen with a text box capped at 200 characters, a live character count, a back icon
 * that returns to the settings screen and a commit label that empties the box. A text watcher
 * refreshes the count after every edit, and onStart refreshes it again, both through getTextNum.
 * The hardware back key follows a two-press rule kept in the isfinish flag, which a timer clears
 * three seconds after the first press.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.R;
import cn.cyletra.card.utils.AAToast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的意见反馈
 */
public class MineSuggtionActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView suggistion_back;
    private TextView suggistion_commit_tv;
    private EditText face_back_text;
    private TextView text_size;
    /**
     * True only in the three seconds after a first back press; it is set on the UI thread and
     * cleared from the timer's thread.
     */
    private boolean isfinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_suggtion);
        initView();
    }

    private void initView() {
        suggistion_back = (ImageView) findViewById(R.id.suggistion_back);
        suggistion_back.setOnClickListener(this);
        suggistion_commit_tv = (TextView) findViewById(R.id.suggistion_commit_tv);
        suggistion_commit_tv.setOnClickListener(this);
        face_back_text = (EditText) findViewById(R.id.face_back_text);
        text_size = (TextView) findViewById(R.id.text_size);
        // The filter caps the raw text at 200 characters, so the counter never shows more than
        // 200.
        face_back_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        face_back_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int textNum = getTextNum(face_back_text);
                text_size.setText(String.valueOf(textNum));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        int textNum = getTextNum(face_back_text);
        text_size.setText(String.valueOf(textNum));
    }

    /**
     * 统计输入的字数
     */
    public int getTextNum(EditText editText) {
        // Trimming drops surrounding whitespace from the count, so "  ab " gives 2, while spaces
        // inside the text still count.
        String editable = editText.getText().toString().trim();
        int len = editable.length();
        return len;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suggistion_back:
                // Finishing after the explicit start removes this screen from the back stack.
                startActivity(new Intent(this, MineSetttingActivity.class));
                finish();
                break;

            case R.id.suggistion_commit_tv:

                // Commit only clears the box; the watcher then resets the counter to 0.
                face_back_text.setText("");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press inside the window sends the user to the launcher through
            // ACTION_MAIN with CATEGORY_HOME, and this activity is not finished.
            if (isfinish) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            } else {
                isfinish = true;
                AAToast.toastShow(this,"再次点击返回键将退出应用");
                // java.util.Timer runs the reset on its own thread after 3000 ms, which reopens
                // the first-press window.
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        isfinish = false;
                    }
                };
                Timer timer = new Timer();
                timer.schedule(timerTask,
                        3000);
            }
        }
        // Every key returns false, after the superclass has already handled it.
        return false;
    }

}

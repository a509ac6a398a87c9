/*
 * A settings screen with a back item and two items that open the about page and the feedback page.
 * xUtils injects the layout and routes all three clicks to getEvent.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

import cn.cyletra.card.R;

/**
 * 设置：关于我们、意见反馈（这两页返回时重新打开本页）
 */
@ContentView(R.layout.activity_mine_settting)
public class MineSetttingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }

    @Event(value = {R.id.settting_back_tv, R.id.settting_about_tv, R.id.settting_suggtion_tv}, type = View.OnClickListener.class)
    private void getEvent(View view) {
        // Only the about and feedback ids start a page; the back id matches no case and goes
        // straight to finish below.
        switch (view.getId()) {
            case R.id.settting_about_tv:
                startActivity(new Intent(this, MineAboutActivity.class));
                break;
            case R.id.settting_suggtion_tv:
                startActivity(new Intent(this, MineSuggtionActivity.class));
                break;
        }
        // 子页面返回时会新开本页，所以这里总是关闭本页；返回键则回到“我的”
        finish();
    }
}

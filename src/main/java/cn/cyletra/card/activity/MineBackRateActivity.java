/*
 * Rebate screen that binds its views and opens the rebate detail, rule, withdrawal or main screen
 * on click, finishing itself each time. The back key needs two presses within 3 seconds: the first
 * shows a toast and arms a flag, the second sends the user to the home screen.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.R;
import cn.cyletra.card.utils.AAToast;

import java.util.Timer;
import java.util.TimerTask;

public class MineBackRateActivity extends AppCompatActivity implements View.OnClickListener {
	private TextView balance_tv,
			getMoney, rate_detail_tv,
			backrate_count_tv,
			can_use_count_tv,
			get_use_count_tv;
	private ImageView back_rate_rule_tv, rate_back_tv;
	/**
	 * Set to true on the first back press; a Timer thread sets it back to false 3000 ms later,
	 * while the UI thread reads it.
	 */
	private boolean isfinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_back_rate);
		initView();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		rate_back_tv = findViewById(R.id.rate_back_tv);
		rate_detail_tv = findViewById(R.id.rate_detail_tv);
		back_rate_rule_tv = findViewById(R.id.back_rate_rule_tv);
		backrate_count_tv = findViewById(R.id.backrate_count_tv);
		can_use_count_tv = findViewById(R.id.can_use_count_tv);
		get_use_count_tv = findViewById(R.id.get_use_count_tv);
		getMoney = findViewById(R.id.getMoney);

		// Only these four views get click handling; the count text views are looked up but have no
		// listeners.
		rate_back_tv.setOnClickListener(this);
		rate_detail_tv.setOnClickListener(this);
		back_rate_rule_tv.setOnClickListener(this);
		getMoney.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rate_back_tv:
				startActivity(new Intent(MineBackRateActivity.this, MineActivity.class));
				finish();
				break;
			case R.id.rate_detail_tv://返点明细
				startActivity(new Intent(MineBackRateActivity.this, MineBackRateDetailActivity.class));
				finish();
				break;
			case R.id.back_rate_rule_tv://返点规则

				startActivity(new Intent(MineBackRateActivity.this, MineBackRuleDetailActivity.class));
				finish();
				break;
			case R.id.getMoney://提现

				startActivity(new Intent(MineBackRateActivity.this, MineAccountTakeOutActivity.class));
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isfinish) {
				// 真正的退出程序
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
			} else {
				isfinish = true;
				AAToast.toastShow(MineBackRateActivity.this, "再次点击返回键将退出应用");
				// 保证按下返回键后3秒内按下才有效
				TimerTask tt = new TimerTask() {
					@Override
					public void run() {
						// 在3秒后修改标志位
						isfinish = false;
					}
				};
				// Each arming press starts a new Timer, whose thread runs the reset once. For
				// example, a press at 0 s arms the flag, a press at 2 s goes home, and a press at
				// 4 s only warns again.
				new Timer().schedule(tt, 3000);
			}
		}

		// The result of super.onKeyDown is ignored, and false is returned for every key.
		return false;
	}
}

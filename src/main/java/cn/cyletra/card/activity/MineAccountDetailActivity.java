/*
 * Edits a single account field chosen by the Mine_ACCOUNT_TO_DETAIL extra, matched against the
 * eight entries of Mine_ACCOUNT_TO_DETAIL_EXTRA. The matched entry sets the title, and only
 * nickname and real name are prefilled from PreferenceManager. Saving writes the edited text into
 * a private SharedPreferences file under the matched entry as key, then starts MineAccountActivity
 * and finishes. A double press of the back key within three seconds sends the user to the home
 * screen.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

/**
 * 账户与安全详情页面
 *
 */
public class MineAccountDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView account_save_tv, account_title_tv;
	private EditText account_content_tv;
	private ImageView account_detail_back_tv;
	private PreferenceManager manager;
	/**
	 * Holds the field selector; it may be null when the extra is absent.
	 */
	private String intentExtra;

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

		account_detail_back_tv = (ImageView) findViewById(R.id.account_detail_back_tv);
		account_detail_back_tv.setOnClickListener(this);
		account_save_tv = (TextView) findViewById(R.id.account_save_tv);
		account_save_tv.setOnClickListener(this);
		account_content_tv = (EditText) findViewById(R.id.account_content_tv);
		account_title_tv = (TextView) findViewById(R.id.account_title_tv);
		// Equality is checked on the constant, so a null extra matches nothing and falls through
		// to the final title. Entries 2 to 6 set only the title, leaving the editor with the
		// layout's own text.
		if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[0].equals(intentExtra)) {
			account_title_tv.setText("昵称");
			account_content_tv.setText(manager.getCurrentUserNickname());
		} else if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[1].equals(intentExtra)) {
			account_title_tv.setText("姓名");
			account_content_tv.setText(manager.getUserRealname());
		} else if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[2].equals(intentExtra)) {
			account_title_tv.setText("手机号");

		} else if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[3].equals(intentExtra)) {
			account_title_tv.setText("QQ号");

		} else if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[4].equals(intentExtra)) {
			account_title_tv.setText("公司名称");

		} else if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[5].equals(intentExtra)) {
			account_title_tv.setText("固话");

		} else if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[6].equals(intentExtra)) {
			account_title_tv.setText("EMAIL");

		} else {
			// Reached for entry 7 and for any unmatched value; only entry 7 is saved later, so an
			// unknown extra shows this title but stores nothing.
			account_title_tv.setText("代理人姓名");
		}
	}

	private void saveDetailByExtra() {
		String content = account_content_tv.getText().toString();
		// The file name is the constant Mine_DETAIL_TO_ACCOUNT, opened in MODE_PRIVATE so only
		// this app can read it.
		SharedPreferences sp = this.getSharedPreferences(Constant.IntentName.Mine_DETAIL_TO_ACCOUNT, MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		Intent intent = new Intent();
		// Each check is independent and writes under the same key it matched. When nothing
		// matches, no value is put, but commit and navigation still run.
		if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[0].equals(intentExtra)) {
			edit.putString(Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[0], content);
		}
		if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[1].equals(intentExtra)) {
			edit.putString(Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[1], content);
		}
		if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[2].equals(intentExtra)) {
			edit.putString(Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[2], content);
		}
		if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[3].equals(intentExtra)) {
			edit.putString(Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[3], content);
		}
		if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[4].equals(intentExtra)) {
			edit.putString(Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[4], content);
		}
		if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[5].equals(intentExtra)) {
			edit.putString(Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[5], content);
		}
		if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[6].equals(intentExtra)) {
			edit.putString(Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[6], content);
		}
		if (Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[7].equals(intentExtra)) {
			edit.putString(Constant.IntentName.Mine_ACCOUNT_TO_DETAIL_EXTRA[7], content);
		}
		// commit writes synchronously, so the value is stored before the account screen is
		// started.
		edit.commit();
		// The Intent carries no extras; MineAccountActivity rereads its data in its own initView.
		intent.setClass(MineAccountDetailActivity.this, MineAccountActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.account_detail_back_tv:
			startActivity(new Intent(MineAccountDetailActivity.this, MineAccountActivity.class));
			finish();
			break;
		case R.id.account_save_tv:
			saveDetailByExtra();
			break;
		default:
			break;
		}

	}

	/**
	 * 点击两次返回键退出程序
	 */
	private boolean isfinish;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass handler runs for every key before the back-key logic below.
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second back press within three seconds launches the home screen; this activity is
			// not finished.
			if (isfinish) {
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
			} else {
				isfinish = true;
				AAToast.toastShow(MineAccountDetailActivity.this, "再次点击返回键将退出应用");
				// The task runs on a Timer thread after 3000 ms and clears the flag, so a second
				// press must come within that window.
				TimerTask tt = new TimerTask() {
					@Override
					public void run() {
						isfinish = false;
					}
				};
				// 三秒后重置退出状态
				new Timer().schedule(tt, 3000);
			}
		}
		// Returned for every key, including back, after the handling above.
		return false;
	}
}

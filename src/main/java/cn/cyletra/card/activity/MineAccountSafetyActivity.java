/*
 * Account-security menu with entries for changing the login password and for setting the pay
 * password. A label shows whether a pay password has been set. Each entry, the back icon and the
 * hardware back key start the target screen and finish this one.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.R;
import cn.cyletra.card.utils.PreferenceManager;

public class MineAccountSafetyActivity extends BaseActivity {
	private ImageView account_safety_back_tv;
	private TextView modify_pass_wprd_tv, modify_account_pwd_tv,judgetPwsBlid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_account_safety);
		initView();
	}

	private void initView() {
		account_safety_back_tv = (ImageView) findViewById(R.id.account_safety_back_tv);
		modify_pass_wprd_tv = (TextView) findViewById(R.id.modify_pass_wprd_tv);
		modify_account_pwd_tv = (TextView) findViewById(R.id.modify_account_pwd_tv);
		judgetPwsBlid = (TextView) findViewById(R.id.set_pwd_state_tv);

		PreferenceManager manager = PreferenceManager.getInstance();
		// The label changes only when a pay password is set; otherwise the layout's own text
		// stays.
		if (manager.getPayPwdState()){
			judgetPwsBlid.setText("密码已设置");
		}
		
		account_safety_back_tv.setOnClickListener(new View.OnClickListener() {//返回

			@Override
			public void onClick(View view) {
				startActivity(new Intent(MineAccountSafetyActivity.this,
						MineAccountActivity.class));
				finish();
			}
		});
		modify_pass_wprd_tv.setOnClickListener(new View.OnClickListener() {//修改登陆密码

			@Override
			public void onClick(View view) {
				startActivity(new Intent(MineAccountSafetyActivity.this,
						MineModifyLoginPwdActivity.class));
				finish();
			}
		});
		// Opens MineAccountSetPwd0Activity, where a new six-digit pay password is first entered.
		modify_account_pwd_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(MineAccountSafetyActivity.this,
						MineAccountSetPwd0Activity.class));
				finish();
			}
		});
	}

	/**
	 * The superclass handler is not called, so only back does anything here, and false is returned
	 * for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			startActivity(new Intent(MineAccountSafetyActivity.this,
					MineAccountActivity.class));
			finish();
		}
		return false;
	}
}

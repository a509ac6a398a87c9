/*
 * First step of setting a six-digit pay password. The password is entered in a GridPasswordView
 * and checked against a six-digit pattern. A valid password is passed as the "mima" extra to
 * MineAccountSetPwdActivity, and this screen finishes. The back icon and the hardware back key
 * both return to the account-security screen. Unlike the other screens here, this class extends
 * AppCompatActivity directly.
 */
package cn.cyletra.card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.R;
import cn.cyletra.card.utils.AAToast;

import com.jungly.gridpasswordview.GridPasswordView;

public class MineAccountSetPwd0Activity extends AppCompatActivity {
	private ImageView account_safety_back_tv;
	private TextView get_cash_pwd_save_tv;
	private GridPasswordView gridPasswordView;
	private InputMethodManager imm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_account_set_pwd0);
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			startActivity(new Intent(MineAccountSetPwd0Activity.this,
					MineAccountSafetyActivity.class));
			finish();
		}
		// Returned for every key, and the superclass handler is not called.
		return false;
	}


	private void initView() {
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		account_safety_back_tv = (ImageView) findViewById(R.id.account_safety_back0_tv);
		 get_cash_pwd_save_tv = (TextView) findViewById(R.id.get_cash_pwd_save0_tv);
		 gridPasswordView = (GridPasswordView) findViewById(R.id.gridpasswordview0_gpw);
		
		account_safety_back_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(MineAccountSetPwd0Activity.this,
						MineAccountSafetyActivity.class));
				finish();
			}
		});
		get_cash_pwd_save_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				String passWord = gridPasswordView.getPassWord();//获得输入的密码
				// An invalid entry keeps the user on this screen with a toast, and only a valid
				// one moves on.
				if (!checkNumber(passWord)) {
					AAToast.toastShow(MineAccountSetPwd0Activity.this, "请填写6位数字密码");
				}else{
					Intent intent=new Intent();
					intent.setClass(MineAccountSetPwd0Activity.this, MineAccountSetPwdActivity.class);
					// The next screen reads the first entry under the key "mima".
					intent.putExtra("mima", passWord);
					startActivity(intent);
					finish();
				}
			}
		});
		
	}
	/**
	 * 判断是否为6位数字密码
	 */
	public boolean checkNumber(String s){
		// String.matches requires the whole string to fit. For example, "123456" passes, while
		// "12345", "1234567" and "12a456" fail.
		String regex = "^\\d{6}$";
    	return s.matches(regex);
    }
}

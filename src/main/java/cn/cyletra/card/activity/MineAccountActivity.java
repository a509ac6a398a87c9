/*
 * Account hub that shows the user's rebate and routes to withdrawal, bank cards, rebate details
 * and account security. The bank-card binding flag, rebate and pay-password state are read from
 * PreferenceManager once, in initView. Later clicks use those stored values. Every navigation
 * finishes this activity.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyletra.card.R;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;

public class MineAccountActivity extends BaseActivity implements View.OnClickListener {
	private ImageView my_account_back_iv;
	private TextView my_rebate_tv,proviousSetPwd;
	private LinearLayout ti_xian_ll, bank_card_ll, wo_de_fan_li_ll, zhang_hu_an_qun_ll;
	/**
	 * Read once at creation: withdrawal treats only 0 as unbound, and bank-card management treats
	 * only 1 as bound.
	 */
	private int isBlind;
	/**
	 * True when a withdrawal password has been set; it decides both the label and whether
	 * withdrawal may proceed.
	 */
	private boolean payPwdState;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_account2);
		initView();
	}

	private void initView() {
		proviousSetPwd = (TextView) findViewById(R.id.xian_she_zhi_mima);
		my_account_back_iv = (ImageView) findViewById(R.id.my_account_back_iv);
		my_account_back_iv.setOnClickListener(this);

		my_rebate_tv = (TextView) findViewById(R.id.my_rebate_tv);

		ti_xian_ll = (LinearLayout) findViewById(R.id.ti_xian_ll);
		ti_xian_ll.setOnClickListener(this);

		bank_card_ll = (LinearLayout) findViewById(R.id.bank_card_ll);
		bank_card_ll.setOnClickListener(this);

		wo_de_fan_li_ll = (LinearLayout) findViewById(R.id.wo_de_fan_li_ll);
		wo_de_fan_li_ll.setOnClickListener(this);

		zhang_hu_an_qun_ll = (LinearLayout) findViewById(R.id.zhang_hu_an_qun_ll);
		zhang_hu_an_qun_ll.setOnClickListener(this);

		PreferenceManager manager = PreferenceManager.getInstance();//获得当前用户的信息
		isBlind=manager.isBilndCard();
		String rebate = manager.getRebate();//获得用户当前的返利
		my_rebate_tv.setText("￥"+rebate);
		payPwdState=manager.getPayPwdState();//判断用户是否设置了密码
		// Only the set state changes the label; otherwise the layout's own text stays.
		if (payPwdState){
			proviousSetPwd.setText("提现密码已设置");
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_account_back_iv:// 返回
			startActivity(new Intent(MineAccountActivity.this, MineActivity.class));
			finish();
			break;
		case R.id.ti_xian_ll:// 我要提现
			// Checks run in order, card first and then password. For example, isBlind=1 with
			// payPwdState=false shows the password toast, and only isBlind≠0 with payPwdState=true
			// opens the withdrawal screen.
			if (isBlind==0){//如果没有绑定银行卡
				AAToast.toastShow(MineAccountActivity.this,"您还未绑定银行卡，请先绑定银行卡");
			}else if (!payPwdState){
				AAToast.toastShow(MineAccountActivity.this,"您还未设置支付密码");
			}else {
				startActivity(new Intent(MineAccountActivity.this, MineAccountTakeOutActivity.class));
				finish();
			}

			break;
		case R.id.bank_card_ll:// 银行卡管理
			// A bound card opens the card-details screen; any other value, including 0, opens the
			// bind-card screen.
			if (isBlind==1){//如果已绑定银行卡
				startActivity(new Intent(MineAccountActivity.this, MineBank2Activity.class));
			}else {
				startActivity(new Intent(MineAccountActivity.this, MineBankActivity.class));
			}
			// Runs for both targets, so this activity is always finished after choosing a card
			// screen.
			finish();
			break;
		case R.id.wo_de_fan_li_ll:// 我的返利
			startActivity(new Intent(MineAccountActivity.this, MineBackRateDetailActivity.class));
			finish();
			break;
		case R.id.zhang_hu_an_qun_ll:// 账户与安全
			startActivity(new Intent(MineAccountActivity.this, MineAccountSafetyActivity.class));
			finish();
			break;
		default:
			break;
		}

	}
}

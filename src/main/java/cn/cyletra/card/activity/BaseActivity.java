/*
 * Base activity for the screens shown here, which supplies shared setup, navigation and view
 * helpers. onCreate runs the xUtils view injection, stores itself in myActivity and mContext, and
 * pushes itself onto ScreenManager. onResume sets myActivity back to this. Most helpers pass
 * myActivity as the context to utility classes, so they need onCreate to have run first. Each
 * navigation helper pairs a start or finish with a slide transition, and the Back key goes through
 * animFinish so it animates too.
 */
package cn.cyletra.card.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.cyletra.card.R;
import cn.cyletra.card.dialog.AAShowDialog;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.AAViewCom;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.ScreenManager;

import com.google.gson.Gson;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * activity的基类activity
 * 
 */
public class BaseActivity extends SwipeBackActivity {
	public final String action_choice = "action_choice";
	/**
	 * Used as the context and target by nearly every helper below, so those helpers must not run
	 * before onCreate assigns it.
	 */
	public Activity myActivity;
	public boolean noReq = true;
	/**
	 * Instance field, so each activity has its own map. addActivity only ever stores this
	 * activity, and closeActivity only searches the same instance's map. An unknown name does
	 * nothing.
	 */
	public Map<String, Activity> activityMap = new HashMap<String, Activity>();
	public void addActivity(String name) {
		activityMap.put(name, this);
	}
	public void closeActivity(String name) {
		Activity a = activityMap.get(name);
		if (a != null) {
			Log.i("card", "被关闭掉的activity是"+a.getClass().getName());
			a.finish();
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		x.view().inject(this);
		noReq = true;
		myActivity = this;
		mContext = this;

		// Registers this screen with ScreenManager through pushActivity.
		ScreenManager.getScreenManager().pushActivity(myActivity);

	}

	@Override
	protected void onResume() {
		super.onResume();
		myActivity = this;
		
	}

	/**
	 * Public with a single View parameter, so a layout can name it as a click handler.
	 */
	public void goback(View v) {
		myActivity.finish();
	}

	BroadcastReceiver receiver2;
	protected Context mContext;
	public final int RequestLogin = 19;

	/**
	 * 隐藏键盘
	 *
	 */
	protected void hideSoftKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null && imm != null)
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * startActivity带动画
	 * 
	 * @param c
	 */
	public void animStartActivity(Class c) {
		startActivity(new Intent(myActivity, c));
		// overridePendingTransition only affects a transition when it is called right after
		// startActivity or finish, which is why each helper calls it straight after the start.
		myActivity.overridePendingTransition(R.anim.sl_fragment_enter,
				R.anim.sl_fragment_exit);
	}

	public void animStartActivityForResult(Class c, int requestCode) {
		startActivityForResult(new Intent(myActivity, c), requestCode);
		myActivity.overridePendingTransition(R.anim.sl_fragment_enter,
				R.anim.sl_fragment_exit);
	}

	public void animStartActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		myActivity.overridePendingTransition(R.anim.sl_fragment_enter,
				R.anim.sl_fragment_exit);
	}

	public void animStartActivity(Intent intent) {
		startActivity(intent);
		myActivity.overridePendingTransition(R.anim.sl_fragment_enter,
				R.anim.sl_fragment_exit);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes Back and closes through animFinish, so the pop animation plays instead of the
		// default exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			animFinish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 关闭activity，带返回动画
	 * 
	 */
	public void animFinish() {
		finish();
		// Uses the pop pair of animations, the reverse of the enter and exit pair used when
		// starting screens.
		myActivity.overridePendingTransition(R.anim.sl_fragment_pop_enter,
				R.anim.sl_fragment_pop_exist);
	}

	/**
	 * 获得EditText的String
	 * 
	 * @param etid
	 * @return
	 */
	public String getStrFrEdit(int etid) {
		return AACom.getStrFrEdit(myActivity, etid);
	}

	/**
	 * 获得Tv的String
	 * 
	 * @param tvid
	 * @return
	 */
	public String getStrFrTv(int tvid) {
		return AACom.getStrFrTv(myActivity, tvid);
	}

	/**
	 * 判断edittext是否为空
	 * 
	 * @param etid
	 * @return
	 */
	public boolean isEditEmpty(int etid) {
		return AACom.isEditEmpty(myActivity, etid);
	}

	/**
	 * 判断tv是否为空
	 * 
	 * @param etid
	 * @return
	 */
	public boolean isTvEmpty(int etid) {
		return AACom.isTvEmpty(myActivity, etid);
	}

	/**
	 * 显示toast
	 * 
	 * @param text
	 */
	public void toastShow(String text) {
		AAToast.toastShow(myActivity, text);
	}

	/**
	 * 显示自定义对话框
	 * 
	 * @param title
	 *            标题
	 * @param msg
	 *            内容
	 */
	public void showAlert(String title, String msg) {
		AAShowDialog.showAlert(myActivity, title, msg);
	}

	public void showAlert(String msg) {
		AAShowDialog.showAlert(myActivity, msg);
	}

	/**
	 *
	 * @param noFinish
	 * @param btn_text
	 *            按钮文本
	 * @param title
	 *            标题
	 * @param msg
	 *            内容
	 */
	public void showAlert(boolean noFinish, String btn_text, String title,
			String msg) {
		AAShowDialog.showAlert(noFinish, myActivity, btn_text, title, msg);
	}

	public Gson getGson() {
		return AACom.getGson();
	}

	/**
	 * 判断是否有必填的edittext为空，为空时toast其hint；hint不以请输入开头时自动添加该前缀
	 *
	 * @return 返回true，表示有必填项为空
	 */

	public boolean checkHaveEditEmpty(Integer[] ids) {
		boolean haveEmptyEdit = false;
		// Stops at the first empty field, so only one toast appears. For example, a hint of "手机号"
		// becomes "请输入手机号". An empty ids array returns false.
		for (int id : ids) {
			if (isEditEmpty(id)) {
				haveEmptyEdit = true;
				String hint = AAViewCom.getEt(myActivity, id).getHint()
						.toString();
				if (!hint.startsWith("请输入")) {
					hint = "请输入" + hint;
				}
				toastShow(hint);
				break;
			}
		}
		return haveEmptyEdit;
	}

	public void setEditUnEnabled(Integer[] ids) {
		for (int id : ids) {
			// Disables every listed EditText, looked up through myActivity.
			AAViewCom.getEt(myActivity, id).setEnabled(false);
		}
	}
    DecimalFormat df=new DecimalFormat("#0.00");

	/**
	 *
	 * @param color
	 *            颜色的资源id
	 * @param text
	 *            需要颜色的文本
	 * @return
	 */

	public String getColorHtmlText(int color, String text) {
		// A color resource read as a string has the form "#AARRGGBB", and substring(3) drops
		// "#AA". For example, "#ff3399cc" gives "<font color='#3399cc'>text</font>".
		return "<font color=" + "'#"
				+ (myActivity.getResources().getString(color)).substring(3)
				+ "'" + ">" + text + "</font>";
	}

	public String getColorHtmlTextArrow(int color, String text) {
		// Builds the same colored font tag as above, wrapped in bold and strong tags.
		return "<b><strong><font color=" + "'#"
				+ (myActivity.getResources().getString(color)).substring(3)
				+ "'" + ">" + text + "</font></strong></b>";

	}

	public Boolean judgeToLogin() {
		// When the stored login flag is false, opens LoginActivity with the slide animation and
		// returns false. Callers should stop what they were doing in that case.
		if (!PreferenceManager.getInstance().getIsLogn()) {
			animStartActivity(new Intent(this, LoginActivity.class));
			return false;
		}
		return true;
	}

	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Returns true only for the first Back event with repeat count 0, which stops a dialog
			// using this listener from being closed by that press.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			}
			return false;
		}
	};

	//一键联系卖家
	public void connectSeller(){
		// The stored mobile number is sent as both name and tel. The map is passed to the chat
		// SDK's intent builder, and the screen is started with no custom transition.
		HashMap<String, String> clientInfo = new HashMap<>();
		clientInfo.put("name", PreferenceManager.getInstance().getUserMobile());
		clientInfo.put("avatar", "https://s3.cn-north-1.amazonaws.com.cn/pics.meiqia.bucket/1dee88eabfbd7bd4");
		clientInfo.put("gender", PreferenceManager.getInstance().getUserGender());
		clientInfo.put("tel", PreferenceManager.getInstance().getUserMobile());

		Intent intent = new MQIntentBuilder(this)
				.setClientInfo(clientInfo)//设置用户资料
				.build();
		startActivity(intent);
	}
}

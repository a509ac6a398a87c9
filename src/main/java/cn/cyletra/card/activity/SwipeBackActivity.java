/*
 * Base activity that removes the title bar, locks the screen to portrait and keeps the soft
 * keyboard hidden when the window opens.
 */
package cn.cyletra.card.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

public class SwipeBackActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before any content is set, so subclasses should call super.onCreate before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Adds nothing beyond the superclass behaviour.
		super.onPostCreate(savedInstanceState);

	}
}

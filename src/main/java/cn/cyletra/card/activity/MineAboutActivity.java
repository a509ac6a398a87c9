/*
 * Shows the app name followed by the version name read from the package manager. The back icon
 * starts the settings screen and finishes this one.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.R;

public class MineAboutActivity extends BaseActivity {
	private TextView banben_tv;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_about);
		back = (ImageView) findViewById(R.id.about_back);
		banben_tv = (TextView) findViewById(R.id.banben_tv);
		// If the version lookup fails, getVersion returns null and the label shows the text "null"
		// after the name.
		banben_tv.setText("卡行部落"+getVersion());
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Starts the settings screen rather than just finishing, so back always lands
				// there.
				startActivity(new Intent(MineAboutActivity.this,MineSetttingActivity.class));
				finish();
			}
		});
	}


	/**
	 * 获取当前包的版本号
	 */
	public String getVersion() {
		// Stays null when getPackageInfo throws; the exception is only printed.
		String versionName = null;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
}

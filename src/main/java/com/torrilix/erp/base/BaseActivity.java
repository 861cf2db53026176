/*
 * Base for plain activities: it removes the title bar, registers the activity with the
 * application's shared list, and on API 19 or later makes the status bar translucent so a tint of
 * app_main_theme2 can be drawn behind it.
 */
package com.torrilix.erp.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torrilix.erp.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class BaseActivity extends Activity implements View.OnClickListener{
	private SystemBarTintManager tintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses call setContentView only after super.onCreate returns, so this request comes
		// before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ERPApplication.getInstance().addActivity(this);
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setTintResource(R.color.app_main_theme2);
	}

	
	/**
	 * Empty default, so subclasses such as the login screen can call super.onClick with no effect.
	 */
	@Override
	public void onClick(View v) {
	
	}

}

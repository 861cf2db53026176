/*
 * Main screen with three bottom radio tabs (home, messages, more) that switch fragments inside
 * main_content. Each fragment is created the first time its tab is selected and afterwards is only
 * hidden and shown, so its state survives tab changes. setTabSelection hides every existing
 * fragment before adding or showing the chosen one. Pressing back twice within two seconds exits:
 * the stored password is cleared unless remember was set, then all activities are finished and the
 * process is killed.
 */
package com.torrilix.erp.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.torrilix.erp.R;
import com.torrilix.erp.fragments.HomePageFragment;
import com.torrilix.erp.fragments.MessageFragment;
import com.torrilix.erp.fragments.MoreFragment;
import com.torrilix.erp.utils.DeviceUtils;
import com.torrilix.erp.utils.SharedPreferencesUtils;

/**
 * 
 * @描述:主页面
 */
public class MainActivity extends BaseFragmentActivity {
	private RadioButton homepagerLayout;
	private RadioButton moreLayout;
	private RadioButton msgLayout;

	private FragmentManager fragmentManager;
	/**
	 * Reassigned on each tab switch; a committed transaction cannot be reused, so setTabSelection
	 * begins a fresh one every time.
	 */
	private FragmentTransaction transaction;

	private HomePageFragment homePageFragment;
	private MessageFragment messageFragment;
	private MoreFragment moreFragment;
	
	/**
	 * Starting at 0 means the first back press always counts as a first press, since the current
	 * time is far above 2000 ms.
	 */
	private long lastOnBackTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		initView();
		initListener();
		setTabSelection(0);
		getServerData();
		Log.e("myTag", "屏幕高度："+DeviceUtils.getDeviceHeight(this)+"   宽度"+DeviceUtils.getDeviceWidth(this));
	}
	
	private void getServerData(){
	}

	private void initListener() {
		homepagerLayout.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
	}

	private void initView() {
		homepagerLayout = (RadioButton) findViewById(R.id.main_bottom_tabs_home_ll);
		msgLayout = (RadioButton) findViewById(R.id.main_bottom_tabs_message_ll);
		moreLayout = (RadioButton) findViewById(R.id.main_bottom_tabs_more_ll);
		fragmentManager = getSupportFragmentManager();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_bottom_tabs_home_ll:
			setTabSelection(0);
			break;
		case R.id.main_bottom_tabs_message_ll:
			setTabSelection(1);
			break;
		case R.id.main_bottom_tabs_more_ll:
			setTabSelection(2);
			break;
		default:
			break;
		}
	}

	private void setTabSelection(int index) {
		clearSelection();
		transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		// Any index other than 0 or 1 falls into default and selects the more tab.
		switch (index) {
		case 0:
			homepagerLayout.setChecked(true);
			if (null == homePageFragment) {
				homePageFragment = new HomePageFragment();
				// Home is attached with replace while the other tabs use add. Replace clears
				// whatever is in main_content, which holds nothing from this screen here because
				// onCreate selects tab 0 first.
				transaction.replace(R.id.main_content, homePageFragment);
			} else {
				transaction.show(homePageFragment);
			}
			break;
		case 1:
			msgLayout.setChecked(true);
			if (null == messageFragment) {
				messageFragment = new MessageFragment();
				transaction.add(R.id.main_content, messageFragment);
			}else {
				transaction.show(messageFragment);
			}
			break;
		default:
			moreLayout.setChecked(true);
			if (null == moreFragment) {
				moreFragment = new MoreFragment();
				transaction.add(R.id.main_content, moreFragment);
			}else {
				transaction.show(moreFragment);
			}
			break;
		}
		transaction.commit();
	}

	private void clearSelection() {
		
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (null != messageFragment) {
			transaction.hide(messageFragment);
		}
		if (null != homePageFragment) {
			transaction.hide(homePageFragment);
		}
		if (null != moreFragment) {
			transaction.hide(moreFragment);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Example: a press at t=10,000 ms shows the toast and records that time. A press at
			// 11,500 ms is 1,500 ms later, not over 2000, so exit runs. A press at 12,500 ms
			// instead would show the toast again.
			if(System.currentTimeMillis() - lastOnBackTime > 2000){
				Toast.makeText(MainActivity.this, "双击退出！", Toast.LENGTH_SHORT).show();
				lastOnBackTime = System.currentTimeMillis();
			}else {
			   exit();
			}
			// Back is always consumed, so the default back handling never finishes this activity;
			// other keys return false without reaching the superclass.
			return true;
		}
		return false;
	}
	
	private void exit(){
		
		// remember_user is written only on a successful login. If remembering was off, the saved
		// password is blanked so it is not prefilled next time.
		boolean isRember = SharedPreferencesUtils.getBoolean(MainActivity.this, "remember_user");
		if(!isRember){
			SharedPreferencesUtils.putString(MainActivity.this, "user_password", "");
		}
		
		// This kills the process, so nothing placed after it in this method would run.
		ERPApplication.getInstance().finishAllActivities();
	}
}

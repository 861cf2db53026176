/*
 * Process-wide application object that holds a static reference to itself, the lists of registered
 * activities and the image loader setup. Base activities register themselves here when they are
 * created. finishAllActivities later finishes both lists and kills the process, while restartApp
 * and reloginWhenSessionExpired schedule a fresh login screen. onCreate must run before any
 * activity registers, because it creates the lists that addActivity appends to.
 */
package com.torrilix.erp.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.torrilix.erp.R;
import com.torrilix.erp.utils.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ERPApplication extends Application {

	private static ERPApplication instance;
	/**
	 * Registered activities, split by type. The base activities append to these lists, and the
	 * finish methods only read them.
	 */
	private ArrayList<Activity> activityList;
	private ArrayList<FragmentActivity> fragmentActivityList;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		activityList = new ArrayList<Activity>();
		fragmentActivityList = new ArrayList<FragmentActivity>();
		initImageLoader(getApplicationContext());
	}

	public static ERPApplication getInstance() {
		if (null == instance) {
			instance = new ERPApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void addActivity(FragmentActivity activity) {
		fragmentActivityList.add(activity);
	}

	/**
	 * Finishes only the plain activities, so fragment activities such as the main screen stay open
	 * and the process keeps running.
	 */
	public void finishProgram() {
		for (Activity activity : activityList) {
			if (null != activity) {
				activity.finish();
			}
		}
	}

	public void finishAllActivities() {
		for (Activity activity : activityList) {
			if (null != activity) {
				activity.finish();
			}
		}
		for (FragmentActivity activity : fragmentActivityList) {
			if (null != activity) {
				activity.finish();
			}
		}
		// Ends the process right after the finish requests are made.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Schedules LoginActivity to launch one second from now through an RTC alarm; it does not
	 * itself finish any activity or end the process.
	 */
	public void restartApp() {
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), LoginActivity.class.getName());
		// NEW_TASK is needed because the launch comes from an alarm rather than from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent restartIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, intent, 0);
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
				restartIntent);
	}

	/**
	 * Acts only when this app's process is listed with foreground importance: it then shows the
	 * session-timeout toast and schedules the login restart. In the background nothing happens.
	 */
	public void reloginWhenSessionExpired(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					ToastHelper.showMessage(getApplicationContext(),
							R.string.session_timeout_relogin);
					restartApp();
				}
			}
		}
	}

	private void initImageLoader(Context context) {
		// Both empty and failed image URIs show loading_pic, and images are cached in memory and
		// on disk by default.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.loading_pic)
				.showImageOnFail(R.drawable.loading_pic).cacheInMemory(true)
				.cacheOnDisc(true).build();
		String cachePath = Environment.getExternalStorageDirectory()
				+ "/cache";
		File cacheDir = new File(cachePath);
		// Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2). The memory cache is capped
		// at 5 * 1024 * 1024 = 5,242,880 bytes and evicts the least frequently used entries. Disk
		// files are named by the MD5 of the URI in an unbounded cache folder on external storage,
		// and LIFO order makes the newest request load first.
		ImageLoaderConfiguration loaderConfiguration = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(5 * 1024 * 1024))
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCache(new UnlimitedDiscCache(cacheDir))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(loaderConfiguration);
	}
}

package com.torrilix.erp.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Both overloads use LENGTH_SHORT; the int overload takes a string resource id, not a number to
 * show.
 */
public class ToastHelper {

	/**
	 * 显示Toast
	 * 
	 * @param mContext
	 * @param message
	 */
	public static void showMessage(Context mContext, String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示Toast
	 * 
	 * @param mContext
	 * @param resId
	 */
	public static void showMessage(Context mContext, int resId) {
		Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
	}
}

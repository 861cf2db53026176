/*
 * Reads the display size in pixels from the context's resources; the values follow the current
 * orientation.
 */
package com.torrilix.erp.utils;

import android.content.Context;

/**
 * Screen size of the device, in pixels.
 */
public class DeviceUtils {

	public static int getDeviceHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getDeviceWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}

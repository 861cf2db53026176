/*
 * Formats dates as text in the default time zone, with a new SimpleDateFormat per call, so calls
 * share no formatter.
 */
package com.torrilix.erp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式工具类
 */
public class TimeUtil {

	/**
	 * 当前系统时间，列表“最后更新时间”的文字
	 */
	public static String getCurrentSystemTime() {
		// Reads the clock on each call, so each refresh gets its own label.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 日期转为 yyyy-MM-dd，与报表页面选择日期的格式相同
	 */
	public static String parseDateToString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}

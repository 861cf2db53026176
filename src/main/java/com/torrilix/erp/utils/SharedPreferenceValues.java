/*
 * Key strings for the login flag, the remembered-user flag, user id and password.
 */
package com.torrilix.erp.utils;

public class SharedPreferenceValues {

	public final static String HAS_LOGINED = "has_logined";

	public final static String	REMEMBER_USER	= "remember_user";
	public final static String	USER_ID			= "user_id";
	public final static String	USER_PASSWARD	= "user_password";
}

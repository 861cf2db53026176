/*
 * Base handler for async HTTP calls. A success body is decoded with the handler's charset; if it
 * holds both an error node and needRelogin, the application's relogin runs instead of the subclass
 * callback, otherwise the text goes to onSuccess(String). Failures are only logged.
 */
package com.torrilix.erp.utils;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torrilix.erp.base.ERPApplication;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public abstract class WiseAsyncHttpResponseHandler extends
		AsyncHttpResponseHandler {

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			// A null body stays null; isGoodJson rejects it, so subclasses receive
			// onSuccess(null).
			String response = responseBody == null ? null : new String(
					responseBody, getCharset());
			Log.e("WiseAsyncHttpResponseHandler", "response" + response);
			if (JsonHelper.checkErrorNodeExists(response)
					&& JsonHelper.checkNodeExists(response, "needRelogin")) {
				ERPApplication.getInstance().reloginWhenSessionExpired(
						ERPApplication.getInstance()
								.getApplicationContext());
			} else {
				Log.e("WiseAsyncHttpResponseHandler", "response success");
				onSuccess(response);
			}
		} catch (UnsupportedEncodingException e) {
			Log.e("WiseAsyncHttpResponseHandler UnsupportedEncodingException",
					e.toString());
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// With no Throwable nothing is logged, and subclasses get no failure callback in either
		// case.
		if (null == error) {
			return;
		}

		error.printStackTrace();

		Log.e("WiseAsyncHttpResponseHandler onFailure, statusCode is: ",
				statusCode + "");

		if (null != responseBody) {
			Log.e("WiseAsyncHttpResponseHandler onFailure, responseBody is: ",
					new String(responseBody));
		}

		Log.e("WiseAsyncHttpResponseHandler onFailure", error.getMessage() == null ? "" : error.getMessage());
	}

	public abstract void onSuccess(String response);
}

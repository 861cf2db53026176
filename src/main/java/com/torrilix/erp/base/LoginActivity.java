/*
 * Login screen that prefills the account and password from shared preferences and posts them to
 * applogin.htm. On a status of 1 it stores the credentials according to the remember-password
 * toggle, then opens the main screen. The toggle lives in isChecked, which the remember row flips
 * and which is read only when a login succeeds, so changing it afterwards has no effect until the
 * next success. The login button stays disabled while a request is in flight.
 */
package com.torrilix.erp.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.torrilix.erp.R;
import com.torrilix.erp.model.ResultBean;
import com.torrilix.erp.utils.AsyncHttpClientHelper;
import com.torrilix.erp.utils.JsonHelper;
import com.torrilix.erp.utils.SharedPreferencesUtils;
import com.torrilix.erp.utils.ToastHelper;
import com.torrilix.erp.utils.WiseAsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 
 * @描述:登陆页面
 */
public class LoginActivity extends BaseActivity {
	private Button clickBtn;
	private EditText phoneNumberEdt, passwordEdt;
	private LinearLayout rememberPasswordLayout;
	private ImageView rememberPasswordImg;
	/**
	 * Starts true, so a user who never taps the row has the password saved.
	 */
	private boolean isChecked = true;// 是否记住密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		clickBtn = (Button) findViewById(R.id.login_click_btn);
		phoneNumberEdt = (EditText) findViewById(R.id.login_phone_number_edt);
		passwordEdt = (EditText) findViewById(R.id.login_password_edt);
		rememberPasswordLayout = (LinearLayout) findViewById(R.id.login_remember_pw_layout);
		rememberPasswordImg = (ImageView) findViewById(R.id.login_remember_pw_img);
		clickBtn.setOnClickListener(this);
		rememberPasswordLayout.setOnClickListener(this);
		// These values come from a previous successful login. The password is empty when
		// remembering was off, or after MainActivity blanks it on exit.
		phoneNumberEdt.setText(SharedPreferencesUtils.getString(LoginActivity.this,"user_id"));
		passwordEdt.setText(SharedPreferencesUtils.getString(LoginActivity.this,"user_password"));
	}

	@Override
	public void onClick(View v) {
		// The base handler is empty, so this call has no effect.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_remember_pw_layout:
			judgeRememberState();
			break;
		case R.id.login_click_btn:
			TryClickLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * 尝试点击btn
	 */
	private void TryClickLogin() {
		final String phoneNumStr = phoneNumberEdt.getText().toString().trim();
		final String passwordStr = passwordEdt.getText().toString().trim();

		// The check uses the trimmed text, so an entry of only spaces such as "  " counts as empty
		// and no request is sent.
		if("".equals(phoneNumStr)||"".equals(passwordStr)){
			ToastHelper.showMessage(LoginActivity.this, "账号或者密码不能为空");
			return;
		}
		
		RequestParams params = new RequestParams();
		params.put("adminno", phoneNumStr);
		params.put("password", passwordStr);
		
		// Disabling the button blocks repeat taps; onSuccess and onFailure both re-enable it, so
		// each completed request frees the button.
		clickBtn.setEnabled(false);
		AsyncHttpClientHelper.post("applogin.htm", params,
				new WiseAsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						clickBtn.setEnabled(true);
						ResultBean bean = JsonHelper.jsonToType(response,
								new TypeToken<ResultBean>() {
								});
						// With a null bean nothing more happens; the button was already re-enabled
						// above.
						if(null != bean){
							ToastHelper.showMessage(LoginActivity.this,bean.getMessage());
							if(bean.getStatus().intValue() == 1){
								SharedPreferencesUtils.putBoolean(
										LoginActivity.this,
										"remember_user", isChecked);
								Log.e("TryClickLogin", "isChecked---->" + isChecked);

								SharedPreferencesUtils.putString(
										LoginActivity.this,
										"user_id",
										phoneNumStr);
								// With remembering off, an empty string overwrites any saved
								// password, so the next prefill shows a blank password field.
								SharedPreferencesUtils.putString(
										LoginActivity.this,
										"user_password",
										isChecked ? passwordStr : "");

								// This activity is not finished, so it stays in the back stack
								// under the main screen.
								startActivity(new Intent(LoginActivity.this,
										MainActivity.class));
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBytes, Throwable error) {
						clickBtn.setEnabled(true);
						// Passes the failure on to the base handler once the button is usable
						// again.
						super.onFailure(statusCode, headers, responseBytes,
								error);
					}
				});
	}

	/**
	 * Flips isChecked and swaps the icon to match. The icon's starting state comes from the
	 * layout, not from this field.
	 */
	private void judgeRememberState() {
		if (isChecked) {
			isChecked = false;
			rememberPasswordImg.setImageResource(R.drawable.unremember_password);
		} else {
			isChecked = true;
			rememberPasswordImg.setImageResource(R.drawable.remember_password);
		}
	}
}

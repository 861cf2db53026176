/*
 * Shows the sales report for one day and lets the user pick another day. onCreate binds the views,
 * then setDateTime seeds mYear, mMonth and mDay from today and calls updateDateDisplay, which
 * writes the date into saleTimeTV and posts it to order/appsalereport.htm. The response is parsed
 * into saleReport, and setSaleData copies its figures into the labels. Tapping the time button
 * sends SHOW_DATAPICK to dateandtimeHandler, which opens the date dialog; a chosen date goes back
 * through updateDateDisplay and triggers a new request.
 */
package com.torrilix.erp.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.torrilix.erp.R;
import com.torrilix.erp.base.BaseActivity;
import com.torrilix.erp.model.SaleReport;
import com.torrilix.erp.utils.AsyncHttpClientHelper;
import com.torrilix.erp.utils.JsonHelper;
import com.torrilix.erp.utils.TimeUtil;
import com.torrilix.erp.utils.WiseAsyncHttpResponseHandler;
import com.torrilix.erp.view.GoogleIconTextView;

import java.util.Calendar;

import org.apache.http.Header;

public class SaleDetailActivity extends BaseActivity {

	private ImageView backImg;// 返回按钮
	private GoogleIconTextView chooseTimeImg;// 选择时间按钮
	private TextView saleTimeTV;// 销售时间
	private TextView saleMoneyTV;// 销售额
	private TextView grossProfitTV;// 毛利润
	private TextView saleNumTV;// 商品数量
	private TextView outNumTV;// 出库商品数量
	private TextView haveReceiveTV;// 已收金额
	private TextView noReceiveTV;// 未收金额
	private SaleReport saleReport;// 销售报表
	/**
	 * SHOW_DATAPICK is the handler message code and DATE_DIALOG_ID the managed dialog id; both
	 * must match the switch cases below.
	 */
	private final int SHOW_DATAPICK = 0;
	private final int DATE_DIALOG_ID = 1;
	/**
	 * Selected date; mMonth is zero-based as in Calendar and DatePicker, so the display adds 1.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Stays true until the first response comes back, whether it succeeds or fails; while it is
	 * true, getSaleData sends no saleTime.
	 */
	private boolean isFirstCome = true;
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};// 日期监听器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_detail_view);
		initView();
		setDateTime();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		saleTimeTV = (TextView) findViewById(R.id.sale_detail_sale_time_tv);
		saleMoneyTV = (TextView) findViewById(R.id.sale_detail_sale_money_tv);
		grossProfitTV = (TextView) findViewById(R.id.sale_detail_gross_profit_tv);
		saleNumTV = (TextView) findViewById(R.id.sale_detail_sale_num_tv);
		outNumTV = (TextView) findViewById(R.id.sale_detail_out_num_tv);
		haveReceiveTV = (TextView) findViewById(R.id.sale_detail_have_receive_money_tv);
		noReceiveTV = (TextView) findViewById(R.id.sale_detail_no_receive_money_tv);
		chooseTimeImg = (GoogleIconTextView) findViewById(R.id.sale_detail_choose_time);
		backImg = (ImageView) findViewById(R.id.sale_detail_back_img);
		chooseTimeImg.setOnClickListener(this);
		backImg.setOnClickListener(this);
	}

	/**
	 * A null report clears the six figure labels but keeps saleTimeTV, so the chosen date stays
	 * shown; a report instead overwrites saleTimeTV with its own sale time.
	 */
	protected void setSaleData() {
		if (saleReport == null) {
			saleMoneyTV.setText("");
			grossProfitTV.setText("");
			saleNumTV.setText("");
			outNumTV.setText("");
			haveReceiveTV.setText("");
			noReceiveTV.setText("");
		} else {
			saleTimeTV.setText(TimeUtil.parseDateToString(saleReport
					.getSaleTime()));
			saleMoneyTV.setText("" + saleReport.getSaleAmount());
			grossProfitTV.setText("" + saleReport.getGrossAmount());
			saleNumTV.setText("" + saleReport.getCount());
			outNumTV.setText("" + saleReport.getOutCount());
			haveReceiveTV.setText("" + saleReport.getPayAmount());
			noReceiveTV.setText("" + saleReport.getWaitPayAmount());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sale_detail_back_img:
			finish();
			break;
		case R.id.sale_detail_choose_time:
			// The dialog is not opened here; the message makes dateandtimeHandler call showDialog
			// when the main looper next handles it.
			Message msg = new Message();
			msg.what = SHOW_DATAPICK;
			dateandtimeHandler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置日期和时间
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		updateDateDisplay();
	}

	/**
	 * 更新日期显示
	 */
	private void updateDateDisplay() {
		StringBuilder mBuilder = new StringBuilder();
		// Month and day are padded to two digits: mMonth 2 and mDay 5 end in -03-05, and mMonth 10
		// and mDay 21 end in -11-21.
		saleTimeTV.setText(mBuilder.append(mYear).append("-").append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
				.append(mDay < 10 ? "0" + mDay : mDay));
		// The request date is read back from the label, so what is shown and what is sent match.
		getSaleData(saleTimeTV.getText().toString().trim());// 每次更新显示的时候获取数据
	}

	/**
	 * 获取报表数据
	 */
	private void getSaleData(String time) {
		RequestParams params = new RequestParams();
		if (!isFirstCome) {
			params.put("saleTime", time);
		}
		AsyncHttpClientHelper.post("order/appsalereport.htm", params,
				new WiseAsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						isFirstCome = false;
						// An empty body leaves saleReport null, which makes setSaleData blank the
						// figures.
						if (response == null || "".equals(response)) {
							saleReport = null;
						} else {
							saleReport = JsonHelper.jsonToType(response,
									new TypeToken<SaleReport>() {
									});
						}
						setSaleData();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Clearing the flag here too means the next chosen date is sent even when
						// the first request failed.
						isFirstCome = false;
						super.onFailure(statusCode, headers, responseBody,
								error);
					}
				});
	}

	/**
	 * 创建对话框
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// showDialog builds the dialog here only the first time; only DATE_DIALOG_ID yields a
		// dialog, and any other id returns null.
		switch (id) {
		case DATE_DIALOG_ID:// 时间对话框
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		}
		return dialog;
	}

	/**
	 * 准备对话框
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:// 时间对话框
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	/**
	 * 处理显示日期选择对话框的消息
	 */
	Handler dateandtimeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:// 显示时间选择Dialog
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	};

	/**
	 * 销毁页面时清空Handler
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending SHOW_DATAPICK message so showDialog is not called after the activity is
		// gone.
		dateandtimeHandler.removeCallbacksAndMessages(null);// 清除所有回调函数和消息
	}
}

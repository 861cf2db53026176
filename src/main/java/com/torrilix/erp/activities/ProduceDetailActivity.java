/*
 * Shows a production report for one chosen day. On create, the date fields are set to today, and
 * updateDateDisplay formats them as year-month-day, shows that text and posts it to the server.
 * The response is parsed into produceReport, and setProduceData writes the counts. Tapping the
 * calendar icon sends a handler message that opens a managed date-picker dialog; picking a date
 * updates the fields and sends the same request again. mYear, mMonth and mDay are shared by the
 * display, the dialog's creation and its later showings.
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
import com.torrilix.erp.model.ProduceReport;
import com.torrilix.erp.utils.AsyncHttpClientHelper;
import com.torrilix.erp.utils.JsonHelper;
import com.torrilix.erp.utils.TimeUtil;
import com.torrilix.erp.utils.WiseAsyncHttpResponseHandler;
import com.torrilix.erp.view.GoogleIconTextView;

import java.util.Calendar;

/**
 * 生产明细
 *
 */
public class ProduceDetailActivity extends BaseActivity {

	/**
	 * initView must run before setDateTime, because updateDateDisplay writes to produceTimeTV
	 * straight away.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.produce_detail_view);
		initView();
		setDateTime();  //设置时间
	}
	private TextView produceTimeTV; //生产时间选择
	private TextView haveFinishTV;  //已完成
	private TextView produceSumTV;  //生产计划
	private TextView enterWarehouseTV;  //入库计划
	private GoogleIconTextView chooseTimeImg;  //时间选择
	private ImageView backImg; //返回键
	
	protected ProduceReport produceReport;//生产走动报表（进度）
	
	private void initView() {
		produceTimeTV = (TextView) findViewById(R.id.produce_detail_produce_time_tv);
		haveFinishTV = (TextView) findViewById(R.id.produce_detail_have_finish_tv);
		produceSumTV = (TextView) findViewById(R.id.produce_detail_produce_sum_tv);
		enterWarehouseTV = (TextView) findViewById(R.id.produce_detail_enter_warehouse_tv);
		chooseTimeImg = (GoogleIconTextView) findViewById(R.id.produce_detail_choose_time);
		backImg = (ImageView) findViewById(R.id.produce_detail_back_img);
		chooseTimeImg.setOnClickListener(this);
		backImg.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.produce_detail_back_img:
			finish();
			break;
		case R.id.produce_detail_choose_time:
			// The dialog is opened through a handler message, so it appears on a later pass of the
			// main looper instead of inside the click callback.
			Message msg = new Message();
			msg.what=SHOW_DATAPICK;
			dateandtimeHandler.sendMessage(msg);
			break;
		}
	}
	/**
	 * SHOW_DATAPICK is a message code and DATE_DIALOG_ID a managed-dialog id; the two are used in
	 * separate switches.
	 */
	private final int SHOW_DATAPICK = 0;
	private final int DATE_DIALOG_ID = 1;
	private int mYear;
	/**
	 * Zero-based, as both Calendar.MONTH and DatePicker use it; 1 is added only when the date is
	 * shown.
	 */
	private int mMonth;
	private int mDay;
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();

		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		updateDateDisplay();
	}
	
	private void updateDateDisplay() {
		StringBuilder mBuilder = new StringBuilder();
		// Month and day are padded to two digits, so a month index of 2 and day 5 give "-03-05"
		// after the year, while day 12 stays "12".
		produceTimeTV.setText(mBuilder.append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay));
		
		//更新生产进度走动报表
		getProduceData(produceTimeTV.getText().toString().trim());
	}
	
	/**
	 * 根据选中的时间获得生产进度信息
	 * @param time
	 */
	private void getProduceData(String time){
		RequestParams params = new RequestParams();
		params.put("produceTime", time);
		AsyncHttpClientHelper.post("produce/appproducereport.htm", params, new WiseAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// The parsed report replaces the previous one, and setProduceData shows it at
				// once.
				produceReport=JsonHelper.jsonToType(response, new TypeToken<ProduceReport>(){});
				setProduceData();
			}
		});
	}
	
	protected void setProduceData() {
		// With no report, the three counts are blanked and the date text stays as the user picked
		// it.
		if(produceReport == null){
			haveFinishTV.setText("");
			produceSumTV.setText("");
			enterWarehouseTV.setText("");
		}else{
			// With a report, the date text is replaced by the report's own time formatted by
			// TimeUtil, so the date shown comes from the server's value.
			produceTimeTV.setText(TimeUtil.parseDateToString(produceReport.getProduceTime()));
			haveFinishTV.setText(produceReport.getFinishCount()+"");
			produceSumTV.setText(produceReport.getTotalCount()+"");
			enterWarehouseTV.setText(produceReport.getInCount()+"");
		}
	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// monthOfYear is zero-based like mMonth, so it is stored without adjustment.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};
	/**
	 * The managed dialog is built once per id with the date as it is at that moment;
	 * onPrepareDialog refreshes it before each later showing.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		// Any other id gets no dialog.
		return null;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}
	
	/* 消息传递类Handler */
	Handler dateandtimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued show-dialog message so it cannot open the picker after the activity is
		// destroyed.
		dateandtimeHandler.removeCallbacksAndMessages(null);
	}
}

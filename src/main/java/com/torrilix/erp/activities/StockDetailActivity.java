/*
 * Shows one inventory item passed as the InventoryInfo extra and lists its stock per warehouse.
 * initView must run before initData, which writes the name, code and count into the views and then
 * posts the code as proNo to inventoryinfo/applistinventory.htm. Each entry in the response
 * becomes one inflated stock_detail_item row, holding the warehouse name and count, appended to
 * containerLayout. With no intent or no extra, no fields are filled in and no request is made.
 */
package com.torrilix.erp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.torrilix.erp.R;
import com.torrilix.erp.base.BaseActivity;
import com.torrilix.erp.model.InventoryInfo;
import com.torrilix.erp.utils.AsyncHttpClientHelper;
import com.torrilix.erp.utils.JsonHelper;
import com.torrilix.erp.utils.WiseAsyncHttpResponseHandler;

import java.util.ArrayList;

public class StockDetailActivity extends BaseActivity {

	private TextView proNameTV;
	private TextView codeTV;
	private TextView numberTV;
	private ImageView backImg;// 返回按钮
	private LinearLayout containerLayout;
	private InventoryInfo inventoryInfo;
	/**
	 * Holds the last response; its rows are added to containerLayout without clearing earlier
	 * ones.
	 */
	protected ArrayList<InventoryInfo> stockList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_detail_view);
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		backImg = (ImageView) findViewById(R.id.stock_detail_back_img);
		codeTV = (TextView) findViewById(R.id.stock_detail_code_tv);
		proNameTV = (TextView) findViewById(R.id.stock_detail_proName_tv);
		numberTV = (TextView) findViewById(R.id.stock_detail_number_tv);
		containerLayout = (LinearLayout) findViewById(R.id.stock_detail_container_ll);
		backImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.stock_detail_back_img: // 返回上一页
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent mIntent = getIntent();
		if (mIntent != null) {
			inventoryInfo = (InventoryInfo) mIntent
					.getSerializableExtra("InventoryInfo");
			if (inventoryInfo != null) {
				proNameTV.setText(inventoryInfo.getName());
				// The product code is both shown and used as the filter for the per-warehouse
				// request.
				codeTV.setText(inventoryInfo.getProNo());
				numberTV.setText("" + inventoryInfo.getNumInventory());
				getInventoryInfoFromServer(inventoryInfo.getProNo());
			}
		}
	}

	/**
	 * 从服务器获取数据
	 */
	private void getInventoryInfoFromServer(String proNo) {
		RequestParams params = new RequestParams();
		params.put("proNo", proNo);
		AsyncHttpClientHelper.post("inventoryinfo/applistinventory.htm",
				params, new WiseAsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						stockList = JsonHelper.jsonToType(response,
								new TypeToken<ArrayList<InventoryInfo>>() {
								});
						// Rows are appended in response order; an empty list adds none.
						for (int i = 0; i < stockList.size(); i++) {
							addWarehouseStockToContainer(containerLayout,
									stockList.get(i));
						}
					}
				});
	}

	/**
	 * 添加一条仓库库存信息到容器
	 * 
	 * @param container
	 */
	private void addWarehouseStockToContainer(LinearLayout container,
			InventoryInfo inventoryInfo) {
		// Inflating with a null parent drops the item root's layout attributes, so addView applies
		// the container's default layout params.
		View containerView = getLayoutInflater().inflate(
				R.layout.stock_detail_item, null);
		TextView whNameTV = (TextView) containerView
				.findViewById(R.id.stock_detail_item_whname);
		TextView numTV = (TextView) containerView
				.findViewById(R.id.stock_detail_item_num);
		whNameTV.setText(inventoryInfo.getWhname());
		numTV.setText("库存：" + inventoryInfo.getNumInventory());
		container.addView(containerView);
	}
}

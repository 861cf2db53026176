/*
 * Lists inventory items from inventoryinfo/applistinventory.htm in pages of mLoadDataCount rows
 * inside a pull-to-refresh list, with a keyword filter. Pulling down sets mCurIndex to 0 and
 * mIsStart to true, so getData replaces stockList; loading more keeps mCurIndex, so the next page
 * is appended. Typing in the keyword box filters stockList into searchList and puts an adapter
 * over it; the next successful load puts an adapter over stockList back. Tapping a row opens
 * StockDetailActivity with that item as the InventoryInfo extra.
 */
package com.torrilix.erp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.torrilix.erp.R;
import com.torrilix.erp.base.BaseActivity;
import com.torrilix.erp.model.InventoryInfo;
import com.torrilix.erp.pullrefresh.PullToRefreshBase;
import com.torrilix.erp.pullrefresh.PullToRefreshListView;
import com.torrilix.erp.utils.AsyncHttpClientHelper;
import com.torrilix.erp.utils.JsonHelper;
import com.torrilix.erp.utils.TimeUtil;
import com.torrilix.erp.utils.WiseAsyncHttpResponseHandler;

import java.util.ArrayList;

public class StockActivity extends BaseActivity {

	private ListView stockListView;// 列表
	private EditText keyWordEdt;// 关键字编辑
	private ImageView backImg;// 返回按钮
	private ImageView searchImg;// 搜索按钮
	/**
	 * Tracks whether the keyword bar is showing; the search button toggles it and swaps its icon.
	 */
	private boolean isOpen = false;// 判断是否打开条件选择控件
	private StockAdapter stockAdapter;// 列表适配器
	private LinearLayout keyWordLayout;// 关键字搜索布局
	private PullToRefreshListView mPullListView;
	/**
	 * stockList holds every loaded row, dynamicList the last page received and searchList the rows
	 * matching the keyword.
	 */
	private ArrayList<InventoryInfo> stockList = new ArrayList<InventoryInfo>();
	private ArrayList<InventoryInfo> dynamicList = new ArrayList<InventoryInfo>();
	private ArrayList<InventoryInfo> searchList = new ArrayList<InventoryInfo>();
	/**
	 * Set by the refresh listener before each getData; onSuccess reads it to choose between
	 * replacing and appending.
	 */
	private boolean mIsStart = true;// 当前是否为下拉刷新
	/**
	 * Offset sent as index; a refresh sets it to the number of rows held, and an append advances
	 * it by the rows received, capped at mLoadDataCount.
	 */
	private int mCurIndex = 0;// 当前第几条
	private final int mLoadDataCount = 15;// 每次加载多少条

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_view_activity);
		initView();
	}

	/**
	 * 获取数据报表
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		// Example: after a full refresh and one full append, the request carries index 30 and
		// pagesize 15.
		params.put("index", mCurIndex);
		params.put("pagesize", mLoadDataCount);
		AsyncHttpClientHelper.post("inventoryinfo/applistinventory.htm",
				params, new WiseAsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						dynamicList.clear();
						dynamicList = JsonHelper.jsonToType(response,
								new TypeToken<ArrayList<InventoryInfo>>() {
								});
						// Only a short appended page turns this false; a refresh always reports
						// more data.
						boolean hasMoreData = true;
						Log.e("onSuccess", "onSuccess: dynamicList.size()"
								+ dynamicList.size());
						// Refresh rows replace the list and mCurIndex becomes the total held. A
						// refresh with 15 rows gives mCurIndex 15.
						if (mIsStart) { // 下拉刷新时用新数据替换列表
							stockList.clear();
							stockList.addAll(0, dynamicList);
							mCurIndex = stockList.size();
							Log.e("onSuccess", "if: stockList.size()"
									+ stockList.size());
						} else {
							int start = mCurIndex;// 当前从第几个加载数据
							int end = mCurIndex + mLoadDataCount;// 加载到第几个结束
							// Fewer than 15 rows mean the end is reached. Example: mCurIndex 30
							// with 9 rows gives end 39 and hasMoreData false.
							if (end > (start + dynamicList.size())) {
								end = mCurIndex + dynamicList.size();
								hasMoreData = false;
							}
							// New rows go after the held ones; with mCurIndex 15 and 15 rows
							// received, end stays 30 and mCurIndex becomes 30.
							stockList.addAll(dynamicList);
							mCurIndex = end;
							Log.e("onSuccess", "else: stockList.size()"
									+ stockList.size());
						}
						// A keyword-filtered adapter is replaced by one over stockList; an
						// adapter already on stockList stays, so the list keeps its scroll position.
						if (stockAdapter == null || stockAdapter.stockList != stockList) {
							stockAdapter = new StockAdapter(stockList);
							stockListView.setAdapter(stockAdapter);
						}
						stockAdapter.notifyDataSetChanged();
						// Both completion calls are made because either gesture may have started
						// this request.
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						mPullListView.setHasMoreData(hasMoreData);
						setLastUpdateTime();
					}
				});
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		backImg = (ImageView) findViewById(R.id.stock_view_backImg);
		searchImg = (ImageView) findViewById(R.id.stock_view_searchImg);
		mPullListView = (PullToRefreshListView) findViewById(R.id.stock_view_listview);
		keyWordLayout = (LinearLayout) findViewById(R.id.stock_view_key_word_layout);
		keyWordEdt = (EditText) findViewById(R.id.stock_view_key_word_edt);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		stockListView = mPullListView.getRefreshableView();
		stockListView.setDivider(null);// 隐藏分割线
		stockListView.setDividerHeight(5);
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						mIsStart = true;
						mCurIndex = 0;
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉加载
						mIsStart = false;
						getData();
					}
				});
		setLastUpdateTime();
		mPullListView.doPullRefreshing(true, 500);
		addKeyWordEdtListener();
		backImg.setOnClickListener(this);
		searchImg.setOnClickListener(this);
		stockList = new ArrayList<InventoryInfo>();
	}

	/**
	 * 添加关键字监听
	 */
	private void addKeyWordEdtListener() {
		keyWordEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Filtering runs after every edit, including deletion down to empty text, where
				// every row matches.
				findStockList();
			}
		});
	}

	/**
	 * 查询库存列表
	 */
	protected void findStockList() {
		// Matching is a case-sensitive substring test on product number or name; an empty keyword
		// matches every row because contains of an empty string is true, and a null number becomes
		// the text null.
		String keyWordString = keyWordEdt.getText().toString();
		searchList.clear();
		for (int i = 0; i < stockList.size(); i++) {
			String proNo = stockList.get(i).getProNo() + "";// 商品编码
			String proName = stockList.get(i).getName();// 商品名称

			// 编码或名称包含关键字即匹配
			if (proNo.contains(keyWordString)
					|| proName.contains(keyWordString)) {
				searchList.add(stockList.get(i));
			}
		}
		resetAdapter();
	}

	private void resetAdapter() {
		// This adapter over searchList stays until a successful getData sees that its list is not
		// stockList and replaces it.
		stockAdapter = new StockAdapter(searchList);
		stockListView.setAdapter(stockAdapter);
		stockAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.stock_view_backImg: // 返回上一页
			this.finish();
			break;

		case R.id.stock_view_searchImg: // 搜索按键
			// Hiding the bar only changes visibility; the keyword and the filtered adapter stay in
			// place.
			if (isOpen) {
				isOpen = false;
				searchImg.setImageResource(R.drawable.search_pic);
				keyWordLayout.setVisibility(View.GONE);
			} else {
				isOpen = true;
				searchImg.setImageResource(R.drawable.search_close_pic);
				keyWordLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 内部类 库存列表适配器
	 * 
	 */
	class StockAdapter extends BaseAdapter {

		/**
		 * onSuccess in the activity compares this reference by identity with its own stockList.
		 */
		private ArrayList<InventoryInfo> stockList;

		public StockAdapter(ArrayList<InventoryInfo> stockList) {
			this.stockList = stockList;
		}

		@Override
		public int getCount() {
			return stockList.size();
		}

		@Override
		public Object getItem(int position) {
			return stockList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			StockAdapter.ViewHolder mHolder = null;
			// A recycled row brings its ViewHolder in its tag, so the child lookups run only when
			// a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(StockActivity.this).inflate(
						R.layout.stock_listview_item, null);
				mHolder = new StockAdapter.ViewHolder();
				mHolder.proNameTV = (TextView) convertView
						.findViewById(R.id.stock_listview_item_proName_tv);
				mHolder.codeTV = (TextView) convertView
						.findViewById(R.id.stock_listview_item_code_tv);
				mHolder.numberTV = (TextView) convertView
						.findViewById(R.id.stock_listview_item_number_tv);
				convertView.setTag(mHolder);
			} else {
				mHolder = (StockAdapter.ViewHolder) convertView.getTag();
			}
			mHolder.proNameTV.setText(stockList.get(position)
					.getName());// 商品名称
			mHolder.codeTV.setText(stockList.get(position)
					.getProNo()
					+ "");// 编号
			mHolder.numberTV
					.setText("库存： " + stockList.get(position)
							.getNumInventory());// 库存
			// The listener is replaced on each bind, so a recycled row opens the item at its
			// current position in this adapter's list.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(StockActivity.this,
							StockDetailActivity.class);
					mIntent.putExtra("InventoryInfo", stockList.get(position));
					startActivity(mIntent);
				}
			});
			return convertView;
		}

		class ViewHolder { // 一个用来存放一个列表对象信息的类
			TextView proNameTV;
			TextView codeTV;
			TextView numberTV;
		}
	}

	/**
	 * 设置更新时间
	 */
	private void setLastUpdateTime() {
		// Runs once during setup and again after each successful load.
		String text = TimeUtil.getCurrentSystemTime();
		mPullListView.setLastUpdatedLabel(text);
	}
}

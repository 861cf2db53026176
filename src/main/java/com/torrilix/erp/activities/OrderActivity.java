/*
 * Shows a paged order list loaded from the server with pull-to-refresh, filters the rows already
 * loaded by keyword, and opens a detail screen for a tapped row. onCreate builds the views in
 * initView, which wires the refresh listener and asks the list to show a refresh at startup.
 * Before each request a pull-down or bottom-scroll sets mIsStart and mCurIndex, and
 * getOrderListFromServer reads both when the response arrives to merge the page into ordersList.
 * Typing in the keyword box rebuilds searchList from ordersList and points a new adapter at it, so
 * item clicks read from whichever list the current adapter holds.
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
import android.widget.AdapterView;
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
import com.torrilix.erp.model.Orders;
import com.torrilix.erp.pullrefresh.PullToRefreshBase;
import com.torrilix.erp.pullrefresh.PullToRefreshListView;
import com.torrilix.erp.utils.AsyncHttpClientHelper;
import com.torrilix.erp.utils.JsonHelper;
import com.torrilix.erp.utils.TimeUtil;
import com.torrilix.erp.utils.WiseAsyncHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单
 *
 */
public class OrderActivity extends BaseActivity {
	
	/**
	 * The layout must be set before initView, because initView looks up every view by id in it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_view_activity);
		initView();
	}
	
	private ImageView backImg;
	private ImageView searchImg;
	
	private PullToRefreshListView mPullListView;
	private ListView orderListView;
	
	//是否打开关键字搜索框
	private boolean isOpen = false;
	
	private LinearLayout keyWordLayout;
	private EditText keyWordEdt;//订单关键字输入框
	
	private ArrayList<Orders> ordersList = new ArrayList<Orders>();
	
	
	private OrderAdapter orderAdapter;
	/**
	 * Replaced by the parsed page on each response, so it only ever holds the latest page.
	 */
	private ArrayList<Orders> dynamicList = new ArrayList<Orders>(); //临时缓存动态列表
	
	/**
	 * Reused across searches and cleared on each keystroke; an adapter bound to it sees the new
	 * contents after notifyDataSetChanged.
	 */
	private ArrayList<Orders> searchList = new ArrayList<Orders>();//搜索到的订单集合
	
	private boolean mIsStart = true; //是否在刷新
	/**
	 * After a refresh this equals the number of rows loaded; after a load-more it moves forward by
	 * the rows the server actually returned.
	 */
	private int mCurIndex = 0; //List 当前开始位置
	private final int mLoadDataCount = 15; //每次加载数据大小 15条


    /**
     * Loads one page of up to 15 orders starting at mCurIndex. mIsStart decides where the rows go:
     * a refresh replaces the list with them, a load-more appends them. This callback serves both
     * directions, so it ends both refresh animations.
     */
    private void getOrderListFromServer(){
        final RequestParams params = new RequestParams();
        // The server receives the start index and page size, so after two full pages the next
        // load-more asks for index 30, pagesize 15.
        params.put("index",mCurIndex);
        Log.e("getOrderListFromServer","发送的: mCurIndex"+mCurIndex);
        params.put("pagesize",mLoadDataCount);
        AsyncHttpClientHelper.post("order/applistorders.htm", params, new WiseAsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                dynamicList.clear();
                dynamicList = JsonHelper.jsonToType(response, new TypeToken<ArrayList<Orders>>() {});
                Log.e("onSuccess", "onSuccess: dynamicList.size()" + dynamicList.size());
                boolean hasMoreData = true;
                // Example for a load-more at mCurIndex 15: start 15 and end 30. If the page holds
                // 6 rows, 30 > 21, so end becomes 21, hasMoreData is false and mCurIndex is set to
                // 21.
                int start = mCurIndex;
                int end = start + mLoadDataCount;
                if (mIsStart) {//刷新
                    // A refresh starts again with an empty list, and the next load-more starts
                    // after the last row received. A short first page still leaves hasMoreData
                    // true, because the short-page check only runs on the load-more branch.
                    ordersList.clear();
                    ordersList.addAll(0, dynamicList);
                    mCurIndex = ordersList.size();
                } else {//加载更多
                    // 返回的数据不足一页时表示没有更多数据
                    // 但还是需要正常显示
                    if (end > start + dynamicList.size()) {
                        end = start + dynamicList.size();
                        hasMoreData = false;
                    }
                    ordersList.addAll(dynamicList);
                    mCurIndex = end;
                }
                // A search result shown before is replaced by the whole list; an adapter already on
                // ordersList stays, so the list keeps its scroll position.
                if (orderAdapter == null || orderAdapter.ordersList != ordersList) {
                    orderAdapter = new OrderAdapter(ordersList);
                    orderListView.setAdapter(orderAdapter);
                }
                orderAdapter.notifyDataSetChanged();

                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
                // Passes on the result of the short-page check from the load-more branch; a
                // refresh always passes true.
                mPullListView.setHasMoreData(hasMoreData);
                setLastUpdateTime();
            }
        });
    }

	private void initView() {
		backImg = (ImageView) findViewById(R.id.order_view_backImg);
		searchImg = (ImageView) findViewById(R.id.order_view_searchImg);
		keyWordEdt = (EditText) findViewById(R.id.order_view_key_word_edt);
		keyWordLayout = (LinearLayout) findViewById(R.id.order_view_key_word_layout);
		mPullListView=(PullToRefreshListView)findViewById(R.id.order_view_listview);
		
		backImg.setOnClickListener(this);
		searchImg.setOnClickListener(this);
		addKeyWordEdtListener();
		
		// Replaces the field's first list before any request is sent, so the response handler and
		// the adapter both work on this instance.
		ordersList = new ArrayList<Orders>();
		
		//关闭上拉加载，启用滚动到底部自动加载
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		// The inner ListView gets the adapter, divider settings and item click listener; the pull
		// wrapper only handles the refresh gestures.
		orderListView=mPullListView.getRefreshableView();
		orderListView.setDivider(null);
		orderListView.setDividerHeight(5);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // mIsStart must be set before the request, because the response reads it to choose
                // between replace and append. A refresh starts again at the first row.
                mIsStart = true;
                mCurIndex = 0;
                getOrderListFromServer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // mCurIndex is left unchanged, so the next page starts where the last response
                // ended.
                mIsStart = false;
                getOrderListFromServer();
            }
        });

		setLastUpdateTime();
		// mIsStart starts as true, so a response arriving before any pull is treated as a refresh.
		mPullListView.doPullRefreshing(true, 500);
		
		//listview――item的点击事件
		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The order goes in as a Serializable extra under the key "orders", which
				// OrderDetailActivity reads back with the same key.
				Intent mIntent = new Intent(OrderActivity.this,OrderDetailActivity.class);
				//取当前显示列表（可能是搜索结果）中的订单
				mIntent.putExtra("orders", (Serializable) orderAdapter.getItem(position));
				startActivity(mIntent);
			}
		});
		
	}
	
	
	/**
	 * 搜索输入框内容变化监听事件
	 */
	private void addKeyWordEdtListener(){
		keyWordEdt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Filters after every edit, including a deletion down to empty text;
				// String.contains("") is true, so an empty keyword matches every loaded order.
				findOrderList();
			}
		});
	}
	
	/**
	 * 搜索查询订单列表的方法
	 */
	private void findOrderList(){
		String keyWordString = keyWordEdt.getText().toString();
		searchList.clear();
		// Matching is a case-sensitive substring test on the order id, phone and client name; for
		// example "138" matches every order whose phone contains "138".
		for(int i = 0;i < ordersList.size();i ++){
			String orderId = ordersList.get(i).getOrderId();
			String clientPhone = ordersList.get(i).getPhone();
			String clientName = ordersList.get(i).getClientName();
			if(orderId.contains(keyWordString) || clientPhone.contains(keyWordString) 
					|| clientName.contains(keyWordString)){
				searchList.add(ordersList.get(i));
			}
		}
		resetAdapter();
	}
	
	private void resetAdapter(){
		orderAdapter = new OrderAdapter(searchList);
		orderListView.setAdapter(orderAdapter);
		orderAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_view_backImg:
			finish();
			break;
		case R.id.order_view_searchImg:
			// Only toggles the icon and the box's visibility; hiding the box leaves the keyword
			// text and the list currently shown as they are.
			if(isOpen){
				isOpen = false;
				searchImg.setImageResource(R.drawable.search_pic);
				keyWordLayout.setVisibility(View.GONE);
			}else{
				isOpen = true;
				searchImg.setImageResource(R.drawable.search_close_pic);
				keyWordLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	
	/**
	 * 设置更新时间
	 */
	private void setLastUpdateTime() {
		String text = TimeUtil.getCurrentSystemTime();
		mPullListView.setLastUpdatedLabel(text);
	}
	
	/**
	 * Keeps a reference to the list it is given rather than a copy, so changes to that list show
	 * after notifyDataSetChanged.
	 */
	class OrderAdapter extends BaseAdapter{
		private ArrayList<Orders> ordersList;
		
		public OrderAdapter(ArrayList<Orders> ordersList) {
			super();
			this.ordersList = ordersList;
		}

		@Override
		public int getCount() {
			
			return ordersList.size();
		}

		@Override
		public Object getItem(int position) {
			return ordersList.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			// The row id is just the position, since the rows carry no separate key here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			// Inflates and caches the child views only for a new row; a recycled row reuses the
			// ViewHolder stored in its tag.
			if(convertView == null){
				convertView = LayoutInflater.from(OrderActivity.this).inflate(R.layout.order_listview_item, null);
				mHolder = new ViewHolder();
				mHolder.stateImg = (ImageView) convertView.findViewById(R.id.order_listview_item_state_img);
				//出库状态标志图片
				mHolder.orderCodeTv = (TextView) convertView.findViewById(R.id.order_listview_item_number_tv);
				mHolder.clientNameTv = (TextView) convertView.findViewById(R.id.order_listview_item_client_name_tv);
				//客户姓名
				mHolder.timeTv = (TextView) convertView.findViewById(R.id.order_listview_item_time_tv);
				//创建订单的时间
				convertView.setTag(mHolder);
			}else{
				mHolder = (ViewHolder) convertView.getTag();
			}
			//设置holder里面的数据
			if(1 == ordersList.get(position).getOutStatus()){
				mHolder.stateImg.setImageResource(R.drawable.out_stock);
				
			}else{
				mHolder.stateImg.setImageResource(R.drawable.no_out_stock);
			}
			mHolder.orderCodeTv.setText(ordersList.get(position).getOrderId());
			Log.e("OrderActivity", "ordersList.get(position).getClientName()---->"+ordersList.get(position).getClientName());
			mHolder.clientNameTv.setText(ordersList.get(position).getClientName());
			// A null sale time sets empty text, which also clears a time left over when a recycled
			// row showed a different order.
			if(ordersList.get(position).getSaleTime() != null){
				mHolder.timeTv.setText(TimeUtil.parseDateToString(ordersList.get(position).getSaleTime()));
			}else{
				mHolder.timeTv.setText("");
			}
			return convertView;
		}
		
		class ViewHolder{
			ImageView stateImg;//出库状态
			TextView orderCodeTv;//订单编号
			TextView clientNameTv;//客户名字
			TextView timeTv;//订单创建时间
		}
		
	}
}

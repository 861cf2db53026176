/*
 * Shows one order passed in the launching intent under the key "orders": its header fields fill
 * text views and its line items fill a list. onCreate sets the layout, then initView looks up the
 * views, then initData reads the order and writes to them, so initView must run first. If the
 * intent carries no order, the views keep their layout contents. An adapter is attached only when
 * the order has at least one line item, and that adapter reads the activity's orderDetailList
 * field directly.
 */
package com.torrilix.erp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrilix.erp.R;
import com.torrilix.erp.base.BaseActivity;
import com.torrilix.erp.model.OrderDetail;
import com.torrilix.erp.model.Orders;
import com.torrilix.erp.utils.TimeUtil;

import java.util.List;

/**
 * 订单详情界面
 *
 */
public class OrderDetailActivity extends BaseActivity {

	/**
	 * initData writes into the views found by initView, so the two calls must stay in this order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_view);
		initView();
		initData();
	}
	private TextView clientNameTV;//客户名字
	private TextView contactTV;//客户联系人
	private TextView phoneTV;//客户电话号码
	private TextView addressTV;//客户地址
	private TextView openPersonTV; //开单人
	private TextView openTimeTV;//开单时间
	private TextView remarkTV;//备注
	private TextView moneyTV;//总计
	private TextView receiveMoneyTV;//已收款
	private TextView statusTV;//出库状态
	private ImageView backImg;
	private TextView orderNumTV;//订单编号 ---文本
	private ListView orderDetailListView;//订单详情内容--listview
	
	private Orders order;//订单
	private List<OrderDetail> orderDetailList;//订单详情内容（包括商品名称货号和数量）
	private void initView() {
		clientNameTV = (TextView) findViewById(R.id.order_detail_cilent_name_tv);
		contactTV = (TextView) findViewById(R.id.order_detail_contact_tv);
		phoneTV = (TextView) findViewById(R.id.order_detail_phone_tv);
		addressTV = (TextView) findViewById(R.id.order_detail_address_tv);
		openPersonTV = (TextView) findViewById(R.id.order_detail_open_person_tv);
		openTimeTV = (TextView) findViewById(R.id.order_detail_open_time_tv);
		remarkTV = (TextView) findViewById(R.id.order_detail_remark_tv);
		moneyTV = (TextView) findViewById(R.id.order_detail_money_tv);
		receiveMoneyTV = (TextView) findViewById(R.id.order_detail_have_receive_money_tv);
		statusTV = (TextView) findViewById(R.id.order_detail_status_tv);
		backImg = (ImageView) findViewById(R.id.order_detail_back_img);
		orderNumTV = (TextView) findViewById(R.id.order_detail_orderId_tv);
		orderDetailListView = (ListView) findViewById(R.id.order_detail_listview);
		
		backImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_detail_back_img:
			finish();
			break;
		}
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent mIntent = getIntent();
		if(mIntent != null){
			// Expects the Orders object that OrderActivity puts under "orders"; order stays null
			// when the extra is absent.
			order = (Orders) mIntent.getSerializableExtra("orders");
		}
		if(order != null){
			clientNameTV.setText(order.getClientName());//客户名字
			contactTV.setText(order.getConsignee());//客户联系人
			phoneTV.setText(order.getPhone());//客户电话号码
			addressTV.setText(order.getReceiveAddress());//客户地址
			// Appending an empty string turns the value into text before it is passed to setText.
			openPersonTV.setText(order.getSalePerson()+""); //开单人
			openTimeTV.setText(TimeUtil.parseDateToString(order.getSaleTime()));//开单时间
			remarkTV.setText(order.getRemark());//备注
			// The total and received amounts are turned into text the same way, by appending an
			// empty string.
			moneyTV.setText(order.getMoney()+"");//总计
			receiveMoneyTV.setText(order.getPaymentMoney()+"");//已收款
			orderNumTV.setText(order.getOrderId());//订单编号
			// A status of 1 reads as shipped out of stock and any other value as not shipped, the
			// same rule the order list uses for its icon.
			if(1 == order.getOutStatus()){
				statusTV.setText("出库");
			}else{
				statusTV.setText("未出库");
			}
			orderDetailList = order.getoDetailList();//订单详情内容（包括商品名称货号和数量）
			
			// The adapter is set only for a non-null list with at least one item, so its getCount
			// never runs on a null list.
			if(orderDetailList != null && orderDetailList.size() > 0){
				orderDetailListView.setAdapter(new OrderDetailAdapter());
			}
			//强制listView显示从头开始显示
			orderDetailListView.setFocusable(false);
		}
	}
	
	/**
	 * 详情列表适配器
	 *
	 */
	class OrderDetailAdapter extends BaseAdapter{
		/**
		 * Reads the activity's orderDetailList field instead of keeping its own copy.
		 */
		@Override
		public int getCount() {
			return orderDetailList.size();
		}

		@Override
		public Object getItem(int position) {
			return orderDetailList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			// Inflates and caches the three text views only for a new row; recycled rows reuse the
			// holder from their tag.
			if(convertView == null){
				convertView = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.order_detail_listview_item, null);
				mHolder = new ViewHolder();
				mHolder.produceNumTV = (TextView) convertView.findViewById(R.id.order_detail_listview_item_num);
				mHolder.produceNameTV = (TextView) convertView.findViewById(R.id.order_detail_listview_item_produce_name);
				mHolder.moneyTV = (TextView) convertView.findViewById(R.id.order_detail_listview_item_money);
				convertView.setTag(mHolder);
			}else{
				mHolder = (ViewHolder) convertView.getTag();
			}
			//初始化holder里面每个对象的内容
			mHolder.produceNumTV.setText(orderDetailList.get(position).getPrNo());
			mHolder.produceNameTV.setText(orderDetailList.get(position).getPrName());
			//显示 单价 * 数量 = 金额
			String singleMoneyString = String.valueOf(orderDetailList.get(position).getSingleMoney());
			String countString = String.valueOf(orderDetailList.get(position).getCount());
			// The text shows the unit price, the count and their product, for example a price of 3
			// and a count of 4 give "3 * 4 = 12", with number formatting following the getters'
			// types.
			String moneyString = singleMoneyString + " * " + countString + " = " + orderDetailList.get(position).getCount() * orderDetailList.get(position).getSingleMoney();
			mHolder.moneyTV.setText(moneyString);
			return convertView;
		}
		
		class ViewHolder{
			TextView produceNumTV;//型号
			TextView produceNameTV;//名字
			TextView moneyTV;//单价 * 数量 = 金额
		}
	}
}

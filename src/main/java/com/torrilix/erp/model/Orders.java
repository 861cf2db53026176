/*
 * Holds one order and its detail lines, read-only through getters. Because it is Serializable,
 * writing an order also writes each OrderDetail in its list, so that class must be serializable
 * too.
 */
package com.torrilix.erp.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 订单模型(Orders)的实体封装类，订单详情在 oDetailList 中
 */
public class Orders implements Serializable {

	/**
	 * A fixed id keeps serialized orders readable as long as the fields stay compatible; changing
	 * it makes older serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String orderId;             //订单编号
	private String clientName;          //客户名字
	private String consignee;           //客户联系人
	private String phone;               //客户电话号码
	private String receiveAddress;      //客户地址
	private Integer salePerson;         //开单人
	private Date saleTime;              //开单时间
	private String remark;              //备注
	/**
	 * The money fields are boxed Floats, so a missing value is null and unboxing it throws.
	 */
	private Float money;                //总计
	private Float paymentMoney;         //已收款
	/**
	 * Only 1 has a stated meaning here; code should not read other values as shipped.
	 */
	private Integer outStatus;          //出库状态 1出库
	private List<OrderDetail> oDetailList;  //订单详情

	public String getOrderId() {
		return orderId;
	}

	public String getClientName() {
		return clientName;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getPhone() {
		return phone;
	}

	public String getReceiveAddress() {
		return receiveAddress;
	}

	public Integer getSalePerson() {
		return salePerson;
	}

	public Date getSaleTime() {
		return saleTime;
	}

	public String getRemark() {
		return remark;
	}

	public Float getMoney() {
		return money;
	}

	public Float getPaymentMoney() {
		return paymentMoney;
	}

	public Integer getOutStatus() {
		return outStatus;
	}

	/**
	 * Returns the field itself, so a caller that edits the list edits this order.
	 */
	public List<OrderDetail> getoDetailList() {
		return oDetailList;
	}
}

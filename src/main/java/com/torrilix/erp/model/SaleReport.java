/*
 * One day's sales figures, with amounts as Float and counts as Integer; every field is boxed, so
 * any of them may be null.
 */
package com.torrilix.erp.model;

import java.util.Date;

/**
 * 销售报表模型：一天的销售统计
 */
public class SaleReport {

	private Date saleTime;          //销售日期
	private Float saleAmount;       //销售额
	private Float grossAmount;      //毛利润
	private Integer count;          //商品数量
	private Integer outCount;       //出库商品数量
	/**
	 * The two amount fields are stored separately; nothing here keeps them consistent with
	 * saleAmount.
	 */
	private Float payAmount;        //已收金额
	private Float waitPayAmount;    //未收金额

	public Date getSaleTime() {
		return saleTime;
	}

	public Float getSaleAmount() {
		return saleAmount;
	}

	public Float getGrossAmount() {
		return grossAmount;
	}

	public Integer getCount() {
		return count;
	}

	public Integer getOutCount() {
		return outCount;
	}

	public Float getPayAmount() {
		return payAmount;
	}

	public Float getWaitPayAmount() {
		return waitPayAmount;
	}
}

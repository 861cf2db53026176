/*
 * Holds one line of an order as a serializable bean: the product bought, the quantity, price
 * texts, unit price, discount, total after discount, and payment and shipping status codes.
 * Nothing is computed or validated here. money, singleMoney, discount and count are stored
 * independently, so keeping them consistent is up to whoever fills the object.
 */
package com.torrilix.erp.model;

import java.io.Serializable;

/**
 * 订单详情模型(OrderDetail)的实体封装类
 */
public class OrderDetail implements Serializable {

	/**
	 * Fixed serial version; changing it breaks deserializing instances written under the old
	 * value.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;             //订单详情ID

	/**
	 * The order id is text, while this line's own id is numeric.
	 */
	private String orderId;         //订单ID

    private Integer productId;      //商品ID

    private Integer count;          //购买数量

    /**
     * No setter recomputes this from singleMoney, count and discount; it holds whatever was last
     * set.
     */
    private Float money;            //折扣后的总金额

    private Integer status;         //付款状态： 0未支付，1已支付，2退款

    private String prName;          //商品名称

    private String prNo;            //商品订单号

    /**
     * Prices arrive as text while singleMoney and money are Float, so combining them needs
     * parsing.
     */
    private String priceBid;        //市场价格

    private String priceSelling;    //销售价格

    private String pcOne;           //包装规格

    private String psNames;         //规格组群

    private Float singleMoney;      //单价

    /**
     * Read as a percentage of full price: 100 means no discount and 80 means paying 80 percent, so
     * a unit price of 10.0 for two items at 80 comes to 16.0.
     */
    private Integer discount;       //折扣  100就是10折

    /**
     * Shipping is tracked apart from status, which tracks payment, so a line can be paid and still
     * unshipped.
     */
    private Integer outStatus;      //发货状态  0未发货，1已发货，2已收货

    public Integer getOutStatus() {
        return outStatus;
    }

    public void setOutStatus(Integer outStatus) {
        this.outStatus = outStatus;
    }

    public String getPsNames() {
        return psNames;
    }

    public void setPsNames(String psNames) {
        this.psNames = psNames;
    }

    public Float getSingleMoney() {
        return singleMoney;
    }

    public void setSingleMoney(Float singleMoney) {
        this.singleMoney = singleMoney;
    }

    public Integer getDiscount() {
        return discount;
    }

    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

    public String getPriceBid() {
        return priceBid;
    }

    public void setPriceBid(String priceBid) {
        this.priceBid = priceBid;
    }

    public String getPriceSelling() {
        return priceSelling;
    }

    public void setPriceSelling(String priceSelling) {
        this.priceSelling = priceSelling;
    }

    public String getPcOne() {
        return pcOne;
    }

    public void setPcOne(String pcOne) {
        this.pcOne = pcOne;
    }

    public String getPrName() {
        return prName;
    }

    public void setPrName(String prName) {
        this.prName = prName;
    }

    public String getPrNo() {
        return prNo;
    }

    public void setPrNo(String prNo) {
        this.prNo = prNo;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Float getMoney() {
        return money;
    }

    public void setMoney(Float money) {
        this.money = money;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}

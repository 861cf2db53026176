/*
 * Holds one product's catalogue data read-only: names, two packing units and two spec units each
 * with an id, prices kept as text, barcode, supplier and brand. Callers read fields one by one
 * through the getters.
 */
package com.torrilix.erp.model;

/**
 * 商品信息，InventoryInfo.setProductInfo 从中复制商品的显示字段
 */
public class ProductInfo {

	private String name;            //名称
	private String prNo;            //商品编号
	private String pcOne;           //包装单位
	/**
	 * Each unit name is paired with the id field declared right after it, for both packing and
	 * spec units.
	 */
	private Integer pcOneId;
	private String pcTwo;
	private Integer pcTwoId;
	/**
	 * Both prices are Strings, so any arithmetic on them needs parsing first and must handle text
	 * that is not a number.
	 */
	private String priceBid;        //市场价格
	private String priceSelling;    //进货价格
	private String psOne;           //规格单位
	private Integer psOneId;
	private String psTwo;
	private Integer psTwoId;
	private String barCode;         //条形码
	/**
	 * Supplier and brand each come as a numeric id plus a display name.
	 */
	private Integer supplierId;     //供应商ID
	private String supplierName;
	private Integer pb_id;
	private String pb_name;         //品牌名称
	private String pic;

	public String getName() {
		return name;
	}

	public String getPrNo() {
		return prNo;
	}

	public String getPcOne() {
		return pcOne;
	}

	public Integer getPcOneId() {
		return pcOneId;
	}

	public String getPcTwo() {
		return pcTwo;
	}

	public Integer getPcTwoId() {
		return pcTwoId;
	}

	public String getPriceBid() {
		return priceBid;
	}

	public String getPriceSelling() {
		return priceSelling;
	}

	public String getPsOne() {
		return psOne;
	}

	public Integer getPsOneId() {
		return psOneId;
	}

	public String getPsTwo() {
		return psTwo;
	}

	public Integer getPsTwoId() {
		return psTwoId;
	}

	public String getBarCode() {
		return barCode;
	}

	public Integer getSupplierId() {
		return supplierId;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public Integer getPb_id() {
		return pb_id;
	}

	public String getPb_name() {
		return pb_name;
	}

	public String getPic() {
		return pic;
	}
}

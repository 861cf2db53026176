/*
 * Holds one inventory row as a serializable bean whose fields are all nullable boxed types or
 * text. The row covers the stock levels and status of a product at a warehouse location, the
 * source location of a transfer, audit ids and times, and a copy of the product's descriptive
 * data. Most setters store the value as given. The five that take cost text, warehouse names or
 * area coverage trim surrounding whitespace and keep null as null. setProductInfo fills the
 * product fields in one call from a ProductInfo and leaves the stock, location and audit fields
 * untouched.
 */
package com.torrilix.erp.model;

import java.io.Serializable;
import java.util.Date;

public class InventoryInfo implements Serializable {

	/**
	 * Fixed serial version; changing it makes instances serialized earlier fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;

    private Integer proId;                  //关联码库ID

    /**
     * Cost is kept as text rather than a number, so any arithmetic needs parsing first; its setter
     * trims, e.g. " 12.5 " is stored as "12.5".
     */
    private String costInventory;           //成本库存

    /**
     * numInventory and lowerInventory are boxed and may be null; unboxing a null one, for example
     * in a comparison between the two, throws NullPointerException.
     */
    private Integer numInventory;           //实际库存

    private Integer lowerInventory;         //下限库存

    /**
     * status and type are plain integer codes; nothing in this class checks them against the
     * listed values.
     */
    private Integer status;                 //状态 -1删除 0正常 1禁用 2报损

    private Integer type;                   //类型 0普通库存 1调拨记录 3出库记录 4报损库存 5入库单(收货单)

    /**
     * The source fields describe where a transferred item came from and mirror whid, whname,
     * areaCoverage, shelfRange and codeRange, which describe where it is now.
     */
    private Integer sourceWhid;             //调拨来源仓库ID

    private String sourceWhname;            //调拨来源仓库名称

    private Integer createId;               //创建人

    private Integer updateId;               //修改人

    private Date createTime;                //创建时间

    private Date updateTime;                //最近一次更新时间

    private String areaCoverage;            //区域覆盖

    private Integer shelfRange;             //货道数量

    private Integer codeRange;              //货位数量

    private Integer whid;                   //仓库ID

    private String whname;                  //仓库名称

    private String sourceAreaCoverage;      //调拨来源区域ID

    private Integer sourceShelfRange;       //调拨来源机便携货道ID

    private Integer sourceCodeRange;        //调拨来源货位ID

    private Integer logType;                //日志类型 0 调拨 1 出库

    private String name;                    //名称

    /**
     * Both prices are stored as text exactly as received, without the trimming that costInventory
     * gets.
     */
    private String priceBid;                //市场价格

    private String priceSelling;            //进货价格

    private String psOne;                   //规格单位

    private Integer psOneId;                //规格单位中间表ID

    private String psTwo;

    private Integer psTwoId;

    private String pcOne;                   //包装单位

    private Integer pcOneId;

    private String pcTwo;

    private Integer pcTwoId;

    private String barCode;                 //条形码

    private String proNo;

    private Integer supplierId;             //供应商ID

    private String supplierName;

    private Integer pb_id;

    private String pb_name;                 //品牌名称

    private String pic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProNo() {
        return proNo;
    }

    public void setProNo(String proNo) {
        this.proNo = proNo;
    }

    public String getPcOne() {
        return pcOne;
    }

    public void setPcOne(String pcOne) {
        this.pcOne = pcOne;
    }

    public Integer getPcOneId() {
        return pcOneId;
    }

    public void setPcOneId(Integer pcOneId) {
        this.pcOneId = pcOneId;
    }

    public String getPcTwo() {
        return pcTwo;
    }

    public void setPcTwo(String pcTwo) {
        this.pcTwo = pcTwo;
    }

    public Integer getPcTwoId() {
        return pcTwoId;
    }

    public void setPcTwoId(Integer pcTwoId) {
        this.pcTwoId = pcTwoId;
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

    public String getPsOne() {
        return psOne;
    }

    public void setPsOne(String psOne) {
        this.psOne = psOne;
    }

    public Integer getPsOneId() {
        return psOneId;
    }

    public void setPsOneId(Integer psOneId) {
        this.psOneId = psOneId;
    }

    public String getPsTwo() {
        return psTwo;
    }

    public void setPsTwo(String psTwo) {
        this.psTwo = psTwo;
    }

    public Integer getPsTwoId() {
        return psTwoId;
    }

    public void setPsTwoId(Integer psTwoId) {
        this.psTwoId = psTwoId;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public Integer getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(Integer supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public Integer getPb_id() {
        return pb_id;
    }

    public void setPb_id(Integer pb_id) {
        this.pb_id = pb_id;
    }

    public String getPb_name() {
        return pb_name;
    }

    public void setPb_name(String pb_name) {
        this.pb_name = pb_name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getProId() {
        return proId;
    }

    public void setProId(Integer proId) {
        this.proId = proId;
    }

    public String getCostInventory() {
        return costInventory;
    }

    public void setCostInventory(String costInventory) {
        // The null check lets null pass through, where trim() would otherwise throw
        // NullPointerException; "  5 " becomes "5", and an all-blank string becomes empty.
        this.costInventory = costInventory == null ? null : costInventory.trim();
    }

    public Integer getNumInventory() {
        return numInventory;
    }

    public void setNumInventory(Integer numInventory) {
        this.numInventory = numInventory;
    }

    public Integer getLowerInventory() {
        return lowerInventory;
    }

    public void setLowerInventory(Integer lowerInventory) {
        this.lowerInventory = lowerInventory;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getSourceWhid() {
        return sourceWhid;
    }

    public void setSourceWhid(Integer sourceWhid) {
        this.sourceWhid = sourceWhid;
    }

    public String getSourceWhname() {
        return sourceWhname;
    }

    public void setSourceWhname(String sourceWhname) {
        // Uses the same null-safe trimming as setCostInventory, so a name read back from
        // getSourceWhname never carries leading or trailing spaces.
        this.sourceWhname = sourceWhname == null ? null : sourceWhname.trim();
    }

    public Integer getCreateId() {
        return createId;
    }

    public void setCreateId(Integer createId) {
        this.createId = createId;
    }

    public Integer getUpdateId() {
        return updateId;
    }

    public void setUpdateId(Integer updateId) {
        this.updateId = updateId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getAreaCoverage() {
        return areaCoverage;
    }

    public void setAreaCoverage(String areaCoverage) {
        // Trimmed like the other location text, while the numeric shelfRange and codeRange are
        // stored unchanged.
        this.areaCoverage = areaCoverage == null ? null : areaCoverage.trim();
    }

    public Integer getShelfRange() {
        return shelfRange;
    }

    public void setShelfRange(Integer shelfRange) {
        this.shelfRange = shelfRange;
    }

    public Integer getCodeRange() {
        return codeRange;
    }

    public void setCodeRange(Integer codeRange) {
        this.codeRange = codeRange;
    }

    public Integer getWhid() {
        return whid;
    }

    public void setWhid(Integer whid) {
        this.whid = whid;
    }

    public String getWhname() {
        return whname;
    }

    public void setWhname(String whname) {
        // Trimming here and in setSourceWhname lets source and destination names be compared with
        // equals without stray spaces getting in the way.
        this.whname = whname == null ? null : whname.trim();
    }

    public String getSourceAreaCoverage() {
        return sourceAreaCoverage;
    }

    public void setSourceAreaCoverage(String sourceAreaCoverage) {
        // Trimmed; sourceShelfRange and sourceCodeRange, being numbers, are stored unchanged.
        this.sourceAreaCoverage = sourceAreaCoverage == null ? null : sourceAreaCoverage.trim();
    }

    public Integer getSourceShelfRange() {
        return sourceShelfRange;
    }

    public void setSourceShelfRange(Integer sourceShelfRange) {
        this.sourceShelfRange = sourceShelfRange;
    }

    public Integer getSourceCodeRange() {
        return sourceCodeRange;
    }

    public void setSourceCodeRange(Integer sourceCodeRange) {
        this.sourceCodeRange = sourceCodeRange;
    }

    public Integer getLogType() {
        return logType;
    }

    public void setLogType(Integer logType) {
        this.logType = logType;
    }

    /**
     * Copies eighteen product fields from productInfo through the ordinary setters, overwriting
     * whatever was there, including with null when the product lacks a value. A null productInfo
     * throws NullPointerException at the first call. id, proId, the stock counts, status, type,
     * warehouse, transfer and audit fields keep their values, so proId is not derived from the
     * product here and has to be set separately.
     */
    public void setProductInfo(ProductInfo productInfo){
        setName(productInfo.getName());
        // ProductInfo's prNo is stored under this class's proNo name.
        setProNo(productInfo.getPrNo());
        setPcOne(productInfo.getPcOne());
        setPcOneId(productInfo.getPcOneId());
        setPcTwo(productInfo.getPcTwo());
        setPcTwoId(productInfo.getPcTwoId());
        setPriceBid(productInfo.getPriceBid());
        setPriceSelling(productInfo.getPriceSelling());
        setPsOne(productInfo.getPsOne());
        setPsOneId(productInfo.getPsOneId());
        setPsTwo(productInfo.getPsTwo());
        setPsTwoId(productInfo.getPsTwoId());
        setBarCode(productInfo.getBarCode());
        setSupplierId(productInfo.getSupplierId());
        setSupplierName(productInfo.getSupplierName());
        setPb_id(productInfo.getPb_id());
        setPb_name(productInfo.getPb_name());
        // None of the setters used for the copy trim, so product text is kept exactly as
        // ProductInfo returns it.
        setPic(productInfo.getPic());
    }
}

/*
 * Carries one production report entry: a date with its total output, finished count and count
 * stored into inventory; unlike the other models it is not Serializable.
 */
package com.torrilix.erp.model;

import java.util.Date;

/**
 * 生产报表模型
 */
public class ProduceReport {

    /**
     * All counts are boxed and start as null, so unboxing one before it is set throws
     * NullPointerException.
     */
    private Integer totalCount;     //总产量
    private Date produceTime;       //生成日期
    private Integer finishCount;    //完成量
    private Integer inCount;        //入库完成量

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Date getProduceTime() {
        return produceTime;
    }

    public void setProduceTime(Date produceTime) {
        this.produceTime = produceTime;
    }

    public Integer getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(Integer finishCount) {
        this.finishCount = finishCount;
    }

    public Integer getInCount() {
        return inCount;
    }

    public void setInCount(Integer inCount) {
        this.inCount = inCount;
    }
}

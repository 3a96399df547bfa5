/*
 * Carries one chosen red packet as three strings, stored unchecked with nulls allowed.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

/**
 * 订单确认页选中的红包
 */
public class ResultInfo implements Serializable {
    /**
     * 红包id
     */
    private String pkid;
    /**
     * 红包名
     */
    private String name;
    /**
     * 商家id
     */
    private String commodityId;

    /**
     * All three accessors are plain pass-throughs, so equality or lookup by pkid must be done by
     * the caller.
     */
    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }
}

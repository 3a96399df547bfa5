/*
 * Pairs a red-packet id with a merchant id as two plain strings; nothing ties them together,
 * checks their format or rejects null.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

/**
 * 已选红包(红包id + 商家id)
 */
public class CommodityElseIdInfo implements Serializable {
    /**
     * 红包id
     */
    private String pkid;
    /**
     * 商家id
     */
    private String fk_id;

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getFk_id() {
        return fk_id;
    }

    public void setFk_id(String fk_id) {
        this.fk_id = fk_id;
    }
}

/*
 * Serializable holder for a single goods name; the setter accepts any string, including null.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;

/**
 * 商品信息
 */
public class GoodsInfo implements Serializable {
    /**
     * 商品名
     */
    private String goodsName;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}

/*
 * Bundles a list of chosen red packets with an int position into one serializable object.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单确认页传给可用红包页的已选红包
 */
public class Results implements Serializable {
    /**
     * 商家所在位置
     */
    private int id;
    private List<ResultInfo> list;

    /**
     * Returns 0 when never set, which cannot be told apart from an explicit 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ResultInfo> getList() {
        return list;
    }

    public void setList(List<ResultInfo> list) {
        this.list = list;
    }
}

/*
 * Holds the claimable red-packet list without any paging fields, unlike the paged list wrappers
 * beside it.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 可领取红包列表
 */
public class Coupons implements Serializable {
    private List<CouponsInfo> list;

    public List<CouponsInfo> getList() {
        return list;
    }

    public void setList(List<CouponsInfo> list) {
        this.list = list;
    }
}

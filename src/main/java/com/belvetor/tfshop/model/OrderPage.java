/*
 * Generic page wrapper whose element type E is chosen by the caller; the list, page number and
 * total page count match the other page wrappers.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单分页列表（普通、团租、个人定制、售后订单共用，E 为订单类型）
 */
public class OrderPage<E> implements Serializable {
    /**
     * Elements of type E for this page; null until set.
     */
    private List<E> list;
    /**
     * 当前页码
     */
    private int pageNumber;
    /**
     * 总页数
     */
    private int totalPage;

    public List<E> getList() {
        return list;
    }

    public void setList(List<E> list) {
        this.list = list;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}

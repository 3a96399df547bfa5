/*
 * Holds one page of invoice records with its page number and total page count, kept as boxed
 * Integers rather than ints.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 发票分页列表
 */
public class Invoice implements Serializable {
    private List<InvoiceInfo> list;
    /**
     * 当前页码
     */
    private Integer pageNumber;
    /**
     * 总页数
     */
    private Integer totalPage;

    public List<InvoiceInfo> getList() {
        return list;
    }

    public void setList(List<InvoiceInfo> list) {
        this.list = list;
    }

    /**
     * Returns null when never set, so unboxing the result into an int throws NullPointerException.
     */
    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }
}

/*
 * Wraps one page of tender notices with the current page number and total page count, each an int
 * defaulting to 0.
 */
package com.belvetor.tfshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 招标信息分页列表
 */
public class Tenders implements Serializable {
    /**
     * Notices on this page; null until setList is called.
     */
    private List<TenderInfo> list;
    /**
     * 当前页码
     */
    private int pageNumber;
    /**
     * 总页数
     */
    private int totalPage;

    public List<TenderInfo> getList() {
        return list;
    }

    public void setList(List<TenderInfo> list) {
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
